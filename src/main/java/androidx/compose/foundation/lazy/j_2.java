/*
 * Captures a MutableState, two lists and a flag for a placement callback and, when called with a
 * Placeable.PlacementScope, forwards all five to the list helper for selector 0 or the grid helper
 * for any other selector.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class j_2 implements Function1 {
    public final int a;
    public final MutableState b;
    public final List c;
    public final List d;
    public final boolean e;

    public j_2(MutableState state, List list, List list2, boolean z, int i) {
        this.a = i;
        this.b = state;
        this.c = list;
        this.d = list2;
        this.e = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a PlacementScope; the cast throws otherwise.
        switch (this.a) {
            case 0:
                return LazyListMeasureKt.d(this.b, this.c, this.d, this.e, (Placeable.PlacementScope) obj);
            default:
                return LazyGridMeasureKt.c(this.b, this.c, this.d, this.e, (Placeable.PlacementScope) obj);
        }
    }
}
