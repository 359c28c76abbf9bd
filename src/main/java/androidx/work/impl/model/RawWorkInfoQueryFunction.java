/*
 * Holds a RawWorkInfoDao_Impl and an SQLiteConnection. For each query object given to invoke(), it
 * calls RawWorkInfoDao_Impl.e (id 0) or RawWorkInfoDao_Impl.a (any other id) with them.
 */
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class RawWorkInfoQueryFunction implements Function1 {
    public final int $r8$classId;
    public final SQLiteConnection f$0;
    public final RawWorkInfoDao_Impl f$1;

    /**
     * The dao goes into f$1 and the connection into f$0, yet invoke() passes the dao first.
     */
    public RawWorkInfoQueryFunction(RawWorkInfoDao_Impl dao, SQLiteConnection connection, int i) {
        this.$r8$classId = i;
        this.f$1 = dao;
        this.f$0 = connection;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return RawWorkInfoDao_Impl.e(this.f$1, this.f$0, (r.WorkInfoQuery) obj);
            default:
                return RawWorkInfoDao_Impl.a(this.f$1, this.f$0, (r.WorkInfoQuery) obj);
        }
    }
}
