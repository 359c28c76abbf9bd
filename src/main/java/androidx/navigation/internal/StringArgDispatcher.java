/*
 * Turns a stored string into a one-argument function. Each instance keeps a string and a branch
 * id, and invoke() passes the string first and the call's argument second to the static method the
 * id selects. The argument type expected depends on the branch: ids 0 and 1 take a String, id 2
 * takes a SupportSQLiteDatabase, and every other id takes an SQLiteConnection. The selected
 * method's result is returned as is, and the fields never change after construction.
 */
package androidx.navigation.internal;

import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkNameDao_Impl;
import androidx.work.impl.model.WorkProgressDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.model.WorkTagDao_Impl;

import kotlin.jvm.functions.Function1;

public final class StringArgDispatcher implements Function1 {
    /**
     * Chooses the branch in invoke(). Ids 0 through 28 are listed, and any other value uses the
     * WorkTagDao_Impl.d default.
     */
    public final int $r8$classId;
    /**
     * Fixed first argument for every branch, reused unchanged on each invoke() call.
     */
    public final String f$0;

    /**
     * Takes the string first and the branch id second, the reverse of the field order.
     */
    public StringArgDispatcher(String str, int i) {
        this.$r8$classId = i;
        this.f$0 = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast only here, so a wrong type is accepted at construction and raises
        // ClassCastException only when invoke() runs. A null argument passes every cast and
        // reaches the target as null.
        switch ($r8$classId) {
            case 0:
                // Example: new StringArgDispatcher("a", 0).invoke("b") returns
                // NavControllerImpl.a("a", "b").
                return NavControllerImpl.a(this.f$0, (String) obj);
            case 1:
                return NavControllerImpl.c(this.f$0, (String) obj);
            case 2:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.u(this.f$0, (SupportSQLiteDatabase) obj);
            case 3:
                return DependencyDao_Impl.c(this.f$0, (SQLiteConnection) obj);
            case 4:
                return DependencyDao_Impl.a(this.f$0, (SQLiteConnection) obj);
            case 5:
                return DependencyDao_Impl.d(this.f$0, (SQLiteConnection) obj);
            case 6:
                return DependencyDao_Impl.e(this.f$0, (SQLiteConnection) obj);
            case 7:
                return PreferenceDao_Impl.b(this.f$0, (SQLiteConnection) obj);
            case 8:
                return PreferenceDao_Impl.a(this.f$0, (SQLiteConnection) obj);
            case 9:
                return SystemIdInfoDao_Impl.b(this.f$0, (SQLiteConnection) obj);
            case 10:
                return WorkNameDao_Impl.b(this.f$0, (SQLiteConnection) obj);
            case 11:
                return WorkNameDao_Impl.a(this.f$0, (SQLiteConnection) obj);
            case 12:
                return WorkProgressDao_Impl.b(this.f$0, (SQLiteConnection) obj);
            case 13:
                return WorkProgressDao_Impl.a(this.f$0, (SQLiteConnection) obj);
            case 14:
                return WorkSpecDao_Impl.O(this.f$0, (SQLiteConnection) obj);
            case 15:
                return WorkSpecDao_Impl.F(this.f$0, (SQLiteConnection) obj);
            case 16:
                return WorkSpecDao_Impl.e(this.f$0, (SQLiteConnection) obj);
            case 17:
                return WorkSpecDao_Impl.p(this.f$0, (SQLiteConnection) obj);
            case 18:
                return WorkSpecDao_Impl.j(this.f$0, (SQLiteConnection) obj);
            case 19:
                return WorkSpecDao_Impl.U(this.f$0, (SQLiteConnection) obj);
            case 20:
                return WorkSpecDao_Impl.T(this.f$0, (SQLiteConnection) obj);
            case 21:
                return WorkSpecDao_Impl.r(this.f$0, (SQLiteConnection) obj);
            case 22:
                return WorkSpecDao_Impl.o(this.f$0, (SQLiteConnection) obj);
            case 23:
                return WorkSpecDao_Impl.D(this.f$0, (SQLiteConnection) obj);
            case 24:
                return WorkSpecDao_Impl.h(this.f$0, (SQLiteConnection) obj);
            case 25:
                return WorkSpecDao_Impl.u(this.f$0, (SQLiteConnection) obj);
            case 26:
                return WorkSpecDao_Impl.k(this.f$0, (SQLiteConnection) obj);
            case 27:
                return WorkTagDao_Impl.c(this.f$0, (SQLiteConnection) obj);
            case 28:
                return WorkTagDao_Impl.b(this.f$0, (SQLiteConnection) obj);
            // Any id above 28 or below 0 lands here, so a wrong id is not reported.
            default:
                return WorkTagDao_Impl.d(this.f$0, (SQLiteConnection) obj);
        }
    }
}
