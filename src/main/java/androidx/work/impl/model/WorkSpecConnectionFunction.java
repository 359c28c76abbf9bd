/*
 * Captures a string and a WorkSpecDao_Impl. When invoked with an SQLiteConnection, it passes the
 * string, the dao and the connection, in that order, to the WorkSpecDao_Impl static method picked
 * by the branch id, and returns what that method returns.
 */
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class WorkSpecConnectionFunction implements Function1 {
    public final int $r8$classId;
    public final WorkSpecDao_Impl f$0;
    public final String f$1;

    public WorkSpecConnectionFunction(String str, WorkSpecDao_Impl dao, int i) {
        this.$r8$classId = i;
        this.f$0 = dao;
        this.f$1 = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Ids 0 to 5 are listed; every other id, negatives included, runs WorkSpecDao_Impl.S. So
        // new WorkSpecConnectionFunction("x", dao, 9) calls S("x", dao, connection).
        switch (this.$r8$classId) {
            case 0:
                return WorkSpecDao_Impl.N(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 1:
                return WorkSpecDao_Impl.G(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 2:
                return WorkSpecDao_Impl.Q(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 3:
                return WorkSpecDao_Impl.P(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 4:
                return WorkSpecDao_Impl.J(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 5:
                return WorkSpecDao_Impl.m(this.f$1, this.f$0, (SQLiteConnection) obj);
            default:
                return WorkSpecDao_Impl.S(this.f$1, this.f$0, (SQLiteConnection) obj);
        }
    }
}
