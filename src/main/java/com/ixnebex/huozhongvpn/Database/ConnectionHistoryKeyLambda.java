/*
 * Wraps a String and a connection history DAO into a Function1 that runs one of three query
 * helpers against the SQLiteConnection it is given, returning that helper's result.
 */
package com.ixnebex.huozhongvpn.Database;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class ConnectionHistoryKeyLambda implements Function1 {
    public final int $opcode;
    public final ConnectionHistoryDao_Impl this$0;
    public final String value;

    /**
     * The String comes first in both the constructor and each helper call, ahead of the DAO.
     */
    public ConnectionHistoryKeyLambda(String str, ConnectionHistoryDao_Impl connectionHistoryDao_Impl, int i) {
        this.$opcode = i;
        this.value = str;
        this.this$0 = connectionHistoryDao_Impl;
    }

    @Override
    public final Object invoke(Object _connection) {
        // Opcode 0 uses the latest-entry query and 1 the sync variant. Any other value, including
        // negatives, runs getAllHistoryQuery.
        switch (this.$opcode) {
            case 0:
                return ConnectionHistoryDao_Impl.getLatestConnectionHistoryQuery(this.value, this.this$0, (SQLiteConnection) _connection);
            case 1:
                return ConnectionHistoryDao_Impl.getAllHistorySyncQuery(this.value, this.this$0, (SQLiteConnection) _connection);
            default:
                return ConnectionHistoryDao_Impl.getAllHistoryQuery(this.value, this.this$0, (SQLiteConnection) _connection);
        }
    }
}
