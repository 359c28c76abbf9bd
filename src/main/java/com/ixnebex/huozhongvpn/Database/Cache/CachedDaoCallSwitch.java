/*
 * Defers a paged message query until a SQLiteConnection is supplied: the selector, two ints and a
 * long are captured, and invoke passes them with the connection to the AI message DAO or the chat
 * panel message DAO query.
 */
package com.ixnebex.huozhongvpn.Database.Cache;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class CachedDaoCallSwitch implements Function1 {
    /**
     * Selects the target DAO: 0 routes to the AI message query, and any other value, negatives
     * included, routes to the chat panel message query.
     */
    public final int third;
    public final int first;
    public final long second;
    public final int fourth;

    /**
     * Parameter order differs from field names: the third parameter is the selector and the long
     * comes last, so (a, b, 1, n) calls the chat panel query with (a, n, b, connection).
     */
    public CachedDaoCallSwitch(int first, int fourth, int third, long second) {
        this.third = third;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
    }

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.third) {
            case 0:
                {
                    int fourth = this.fourth;
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    return CachedAIMessageDao_Impl.queryMessagesPage(this.first, this.second, fourth, connection);
                }
            default:
                {
                    int fourth = this.fourth;
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    return CachedChatPanelMessageDao_Impl.queryMessagesPage(this.first, this.second, fourth, connection);
                }
        }
    }
}
