/*
 * Defers a list or grid state call that takes a LazyLayoutCacheWindow and two ints; selector 0
 * picks the list helper and any other value the grid helper.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;

import v3.NoArgAction;

public final class o_2 implements NoArgAction {
    public final int a;
    public final LazyLayoutCacheWindow b;
    public final int c;
    public final int d;

    /**
     * The selector is the last argument, after the window and its two ints.
     */
    public o_2(LazyLayoutCacheWindow lazyLayoutCacheWindow, int i, int i2, int i3) {
        this.a = i3;
        this.b = lazyLayoutCacheWindow;
        this.c = i;
        this.d = i2;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return LazyListStateKt.a(this.b, this.c, this.d);
            default:
                return LazyGridStateKt.b(this.b, this.c, this.d);
        }
    }
}
