/*
 * Adapts three skeleton plan-item composables to a four-argument function for lazy lists. Only the
 * spacing and the kind that picks the target are stored; everything else arrives through invoke.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

// 按 kind 分派到 CreditSystemMainScreenKt 的列表项可组合函数
public final class LazyItemComposable4 implements Function4 {
    public final float spacing;
    public final int kind;

    public LazyItemComposable4(float f, int i) {
        this.kind = i;
        this.spacing = f;
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2, Object paramComplete) {
        // All four arguments are cast before the switch, so a wrong argument type fails before
        // kind is checked. p0 must be a LazyItemScope, p1 a non-null Integer unboxed into index,
        // p2 the Composer, and the last argument a non-null Integer.
        int i = this.kind;
        LazyItemScope lazyItem = (LazyItemScope) p0;
        int index = (Integer) p1;
        Composer composer = (Composer) p2;
        int p4 = (Integer) paramComplete;
        switch (i) {
            case 0: {
                return CreditSystemMainScreenKt.showSkeletonPlanItem(spacing,lazyItem, index, composer, p4);
            }
            case 1: {
                return CreditSystemMainScreenKt.showSkeletonPlanItemLoading(spacing,lazyItem, index, composer, p4);
            }
            // Kinds other than 0 and 1, including negative ones, draw the placeholder item.
            default:
                return CreditSystemMainScreenKt.showSkeletonPlanItemPlaceholder(spacing,lazyItem, index, composer, p4);
        }
    }
}
