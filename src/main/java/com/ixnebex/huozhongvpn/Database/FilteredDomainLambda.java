/*
 * Binds a FilteredDomainDao_Impl and one Domain into a Function1 that upserts or deletes that
 * domain on the SQLiteConnection passed to invoke.
 */
package com.ixnebex.huozhongvpn.Database;

import androidx.sqlite.SQLiteConnection;

import com.ixnebex.huozhongvpn.Network.Domain;

import kotlin.jvm.functions.Function1;

public final class FilteredDomainLambda implements Function1 {
    public final int $opcode;
    public final FilteredDomainDao_Impl this$0;
    public final Domain value;

    public FilteredDomainLambda(FilteredDomainDao_Impl filteredDomainDao_Impl, Domain domain, int i) {
        this.$opcode = i;
        this.this$0 = filteredDomainDao_Impl;
        this.value = domain;
    }

    @Override
    public final Object invoke(Object _connection) {
        // Opcode 0 upserts and any nonzero value deletes, matching the app and data usage lambdas.
        if (this.$opcode != 0) {
            return FilteredDomainDao_Impl.runDeleteDomain$lambda$1(this.this$0, this.value, (SQLiteConnection) _connection);
        }
        return FilteredDomainDao_Impl.runUpsertDomain$lambda$1(this.this$0, this.value, (SQLiteConnection) _connection);
    }
}
