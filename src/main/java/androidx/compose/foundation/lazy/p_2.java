/*
 * Wraps one captured object and a selector into a one-argument function; invoke() casts both the
 * captured object and the call argument to its branch's types and forwards them, captured object
 * first.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;

public final class p_2 implements Function1 {
    public final int a;
    public final Object b;

    /**
     * Selector last; 0 to 4 have their own branches, and any other value reaches the cache-window
     * call.
     */
    public p_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return ParentSizeNode.a((Placeable) this.b, (Placeable.PlacementScope) obj);
            case 1:
                return LazyListCacheWindowScope.a((ComposableFunction2) this.b, (LazyListPrefetchResultScope) obj);
            case 2:
                return LazyListMeasureKt.c((LazyListMeasuredItemProvider) this.b, (Integer) obj);
            case 3:
                return LazyListState.d((LazyListState) this.b, (Float) obj);
            case 4:
                // Branch 4 and the default both take a List but differ in the captured object's
                // type.
                return LazyListState.Companion.d((LazyListPrefetchStrategy) this.b, (List) obj);
            default:
                return LazyListState.Companion.b((LazyLayoutCacheWindow) this.b, (List) obj);
        }
    }
}
