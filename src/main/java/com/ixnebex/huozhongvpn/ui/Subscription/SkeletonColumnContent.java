/*
 * Column body for loading placeholders. When invoked with a column scope, composer and change
 * flags, it passes the stored scale and enabled flag to the header skeleton for variant 0, or to
 * the plan skeleton for any other variant.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import functions.ComposableFunction3;

public final class SkeletonColumnContent implements ComposableFunction3 {
    public final int variant;
    public final float scale;
    public final boolean enabled;

    /**
     * Unlike most callbacks in this package, the variant comes first in the constructor.
     */
    public SkeletonColumnContent(int variant, float scale, boolean enabled) {
        this.variant = variant;
        this.scale = scale;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object flags) {
        // Fields and arguments are read and cast before the switch, so a wrong argument type fails
        // before any branch is chosen.
        int variant = this.variant;
        float scale = this.scale;
        boolean enabled = this.enabled;
        ColumnScope columnScope = (ColumnScope) scope;
        Composer composerArg = (Composer) composer;
        int flagsValue = ((Integer) flags).intValue();
        switch (variant) {
            case 0:
                return SubscriptionSkeletonLoadingKt.headerSkeletonColumn(scale, enabled, columnScope, composerArg, flagsValue);
            default:
                return SubscriptionSkeletonLoadingKt.planSkeletonColumn(scale, enabled, columnScope, composerArg, flagsValue);
        }
    }
}
