/*
 * Column body that renders a list of loading placeholders: it forwards its stored scale, item
 * count and enabled flag, with the column scope, composer and flags it receives, to the items
 * skeleton function.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import functions.ComposableFunction3;

public final class SkeletonColumnLambda implements ComposableFunction3 {
    public final float scale;
    public final int count;
    public final boolean enabled;

    /**
     * The count is taken first although it is stored after the scale; it reaches
     * itemsSkeletonColumn unchanged.
     */
    public SkeletonColumnLambda(int count, float scale, boolean enabled) {
        this.scale = scale;
        this.count = count;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object flags) {
        float scale = this.scale;
        boolean enabled = this.enabled;
        return SubscriptionSkeletonLoadingKt.itemsSkeletonColumn(scale, this.count, enabled, (ColumnScope) scope, (Composer) composer, ((Integer) flags).intValue());
    }
}
