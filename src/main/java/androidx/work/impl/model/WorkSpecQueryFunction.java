/*
 * Holds a WorkSpecDao_Impl and an SQLiteConnection and applies them to each query object given to
 * invoke(). It calls WorkSpecDao_Impl.q for id 0 and WorkSpecDao_Impl.n for any other id.
 */
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class WorkSpecQueryFunction implements Function1 {
    public final int $r8$classId;
    public final WorkSpecDao_Impl f$0;
    public final SQLiteConnection f$1;

    public WorkSpecQueryFunction(WorkSpecDao_Impl dao, SQLiteConnection connection, int i) {
        this.$r8$classId = i;
        this.f$0 = dao;
        this.f$1 = connection;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to r.WorkInfoQuery only here, so any other type fails with
        // ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                return WorkSpecDao_Impl.q(this.f$0, this.f$1, (r.WorkInfoQuery) obj);
            default:
                return WorkSpecDao_Impl.n(this.f$0, this.f$1, (r.WorkInfoQuery) obj);
        }
    }
}
