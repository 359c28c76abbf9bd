/*
 * Binds two strings to a later poster-image DAO call: invoke receives a SQLiteConnection and, by
 * kind, runs a poster query, a poster delete or a list-by-type query, each time passing sqlPart1,
 * then sqlPart2, then the connection.
 */
package com.ixnebex.huozhongvpn.Database.RenderedPoster;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class PosterImageDaoCallSwitch implements Function1 {
    /**
     * 0 selects the query, 1 the delete, and any other value, negatives included, the list-by-type
     * call.
     */
    public final int kind;
    /**
     * Stored as given, null included; this class neither checks nor combines the two strings
     * before forwarding them.
     */
    public final String sqlPart1;
    public final String sqlPart2;

    public PosterImageDaoCallSwitch(int kind, String sqlPart1, String sqlPart2) {
        this.kind = kind;
        this.sqlPart1 = sqlPart1;
        this.sqlPart2 = sqlPart2;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                {
                    String sqlPart2 = this.sqlPart2;
                    SQLiteConnection sQLiteConnection = (SQLiteConnection) object;
                    return CachedPosterImageDao_Impl.runPosterQuery(sqlPart1, sqlPart2, sQLiteConnection);
                }
            case 1:
                {
                    String sqlPart2 = this.sqlPart2;
                    SQLiteConnection sQLiteConnection = (SQLiteConnection) object;
                    return CachedPosterImageDao_Impl.runPosterDelete(sqlPart1, sqlPart2, sQLiteConnection);
                }
            default:
                {
                    String sqlPart2 = this.sqlPart2;
                    SQLiteConnection sQLiteConnection = (SQLiteConnection) object;
                    return CachedPosterImageDao_Impl.runPosterListByType(sqlPart1, sqlPart2, sQLiteConnection);
                }
        }
    }
}
