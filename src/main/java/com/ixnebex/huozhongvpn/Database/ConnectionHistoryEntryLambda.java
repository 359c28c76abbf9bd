/*
 * Binds a connection history DAO and one UserConnectionHistory entry into a Function1. Given an
 * SQLiteConnection, it runs either the upsert or the delete helper on that entry, chosen by the
 * opcode passed last to the constructor.
 */
package com.ixnebex.huozhongvpn.Database;

import androidx.sqlite.SQLiteConnection;

import com.ixnebex.huozhongvpn.Network.UserConnectionHistory;

import kotlin.jvm.functions.Function1;

public final class ConnectionHistoryEntryLambda implements Function1 {
    public final int $opcode;
    public final ConnectionHistoryDao_Impl this$0;
    public final UserConnectionHistory value;

    public ConnectionHistoryEntryLambda(ConnectionHistoryDao_Impl connectionHistoryDao_Impl, UserConnectionHistory userConnectionHistory, int i) {
        this.$opcode = i;
        this.this$0 = connectionHistoryDao_Impl;
        this.value = userConnectionHistory;
    }

    @Override
    public final Object invoke(Object _connection) {
        // Only opcode 0 deletes. Every other value, not just 1, upserts.
        if (this.$opcode != 0) {
            return ConnectionHistoryDao_Impl.upsertHistoryTransaction$lambda$5(this.this$0, this.value, (SQLiteConnection) _connection);
        }
        return ConnectionHistoryDao_Impl.deleteHistoryTransaction$lambda$6(this.this$0, this.value, (SQLiteConnection) _connection);
    }
}
