/*
 * Defers one of three calls with the same two int arguments: list state for selector 0, grid state
 * for 1, staggered-grid state for any other value.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridStateKt;

import v3.NoArgAction;

public final class m_2 implements NoArgAction {
    public final int a;
    public final int b;
    public final int c;

    /**
     * Takes the selector last: new m_2(5, 2, 1) calls LazyGridStateKt.a(5, 2).
     */
    public m_2(int i, int i2, int i3) {
        this.a = i3;
        this.b = i;
        this.c = i2;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return LazyListStateKt.c(this.b, this.c);
            case 1:
                return LazyGridStateKt.a(this.b, this.c);
            default:
                return LazyStaggeredGridStateKt.a(this.b, this.c);
        }
    }
}
