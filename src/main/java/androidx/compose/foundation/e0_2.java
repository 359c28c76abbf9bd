/*
 * Packs the values that five unrelated call sites need into one Function1, so a later argument can
 * reach a static helper: scroll placement, lazy-list prefetch, IME edit commands, recompose scopes
 * and a Room database operation. The form in field a decides how c and d are cast and what
 * argument type invoke expects, so a mismatched argument throws ClassCastException.
 */
package androidx.compose.foundation;

import android.content.ContentValues;

import androidx.compose.foundation.lazy.LazyListMeasureResult;
import androidx.compose.foundation.lazy.LazyListState$prefetchScope$1;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;
import androidx.compose.runtime.Composition;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.layout.Placeable;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

import kotlin.jvm.functions.Function1;

import recompose.RecomposeCallback;

public final class e0_2 implements Function1 {
    public final int a;
    public final Object c;
    public final int b;
    public final Object d;

    /**
     * The general constructor takes the int first and the form second, so e0_2(i, 3, scope,
     * callback) builds form 3.
     */
    public e0_2(int i, int i2, Object obj, Object obj2) {
        this.a = i2;
        this.c = obj;
        this.b = i;
        this.d = obj2;
    }

    /**
     * The String and List constructor always builds form 2, the IME edit form.
     */
    public e0_2(String str, int i, List list) {
        this.a = 2;
        this.c = str;
        this.d = list;
        this.b = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return ScrollNode.d((ScrollNode) this.c, this.b, (Placeable) this.d, (Placeable.PlacementScope) obj);

            case 1:
                return LazyListState$prefetchScope$1.a((Function1) this.c, this.b, (LazyListMeasureResult) this.d, (LazyLayoutPrefetchState.PrefetchResultScope) obj);

            case 2:
                return ImeEditCommand_androidKt.a((String) this.c, (List) this.d, this.b, (TextFieldBuffer) obj);

            case 3:
                return RecomposeScopeImpl.a((RecomposeScopeImpl) this.c, this.b, (RecomposeCallback) this.d, (Composition) obj);

            // Form 4 and any higher form go to the database helper.
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.k((String) this.c, this.b, (ContentValues) this.d, (SupportSQLiteDatabase) obj);

        }
    }
}
