/*
 * Binds a FilteredAppDao_Impl and one AppInfo into a Function1 that writes or removes that app on
 * the SQLiteConnection passed to invoke.
 */
package com.ixnebex.huozhongvpn.Database;

import androidx.sqlite.SQLiteConnection;

import com.ixnebex.huozhongvpn.Network.AppInfo;

import kotlin.jvm.functions.Function1;

public final class FilteredAppLambda implements Function1 {
    public final int $opcode;
    public final FilteredAppDao_Impl this$0;
    public final AppInfo value;

    public FilteredAppLambda(FilteredAppDao_Impl filteredAppDao_Impl, AppInfo appInfo, int i) {
        this.$opcode = i;
        this.this$0 = filteredAppDao_Impl;
        this.value = appInfo;
    }

    @Override
    public final Object invoke(Object _connection) {
        // Opcode 0 upserts and every nonzero value deletes. This is the reverse of the connection
        // history entry lambda, where 0 deletes.
        if (this.$opcode != 0) {
            return FilteredAppDao_Impl.deleteAppWith$lambda$1(this.this$0, this.value, (SQLiteConnection) _connection);
        }
        return FilteredAppDao_Impl.upsertAppWith$lambda$1(this.this$0, this.value, (SQLiteConnection) _connection);
    }
}
