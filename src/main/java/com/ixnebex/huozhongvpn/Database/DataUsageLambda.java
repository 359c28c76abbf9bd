/*
 * Binds a DataUsageDao_Impl and one DataUsage into a Function1. Given an SQLiteConnection, it
 * upserts that record for opcode 0 and deletes it for any other opcode.
 */
package com.ixnebex.huozhongvpn.Database;

import androidx.sqlite.SQLiteConnection;

import com.ixnebex.huozhongvpn.Network.DataUsage;

import kotlin.jvm.functions.Function1;

public final class DataUsageLambda implements Function1 {
    public final int $opcode;
    public final DataUsageDao_Impl this$0;
    public final DataUsage value;

    /**
     * Argument order differs from the key-based history lambda: DAO first, entity second, opcode
     * last.
     */
    public DataUsageLambda(DataUsageDao_Impl dataUsageDao_Impl, DataUsage dataUsage, int i) {
        this.$opcode = i;
        this.this$0 = dataUsageDao_Impl;
        this.value = dataUsage;
    }

    @Override
    public final Object invoke(Object _connection) {
        if (this.$opcode != 0) {
            return DataUsageDao_Impl.deleteDataUsageWith$lambda$1(this.this$0, this.value, (SQLiteConnection) _connection);
        }
        return DataUsageDao_Impl.upsertDataUsageWith$lambda$1(this.this$0, this.value, (SQLiteConnection) _connection);
    }
}
