/*
 * Supplies cursors to the Android SQLite framework. Each newCursor request is forwarded, with
 * database, driver, table string and query unchanged, to one of two FrameworkSQLiteDatabase
 * helpers along with a stored object.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class FrameworkCursorFactory implements SQLiteDatabase.CursorFactory {
    public final int $r8$classId;
    /**
     * Typed as Object, so its type is checked only by the cast in newCursor. Id 0 needs a
     * SupportSQLiteQuery and any other id needs the other type; otherwise a ClassCastException is
     * thrown.
     */
    public final Object f$0;

    public FrameworkCursorFactory(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String str, SQLiteQuery query) {
        switch (this.$r8$classId) {
            case 0:
                return FrameworkSQLiteDatabase.l((SupportSQLiteQuery) this.f$0, database, driver, str, query);
            default:
                return FrameworkSQLiteDatabase.k((androidx.compose.ui.text.platform.a_2) this.f$0, database, driver, str, query);
        }
    }
}
