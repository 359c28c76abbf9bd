/*
 * Single-argument callback that, by variant, forwards either layout coordinates to the benefits
 * section together with the held callback, or a drag offset to the plan screen together with the
 * held mutable state.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function1;

public final class LayoutCallbackLambda implements Function1 {
    public final int variant;
    public final Object target;

    public LayoutCallbackLambda(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.variant) {
            case 0:
                return BenefitsComparisonSectionKt.onBenefitsLayoutPositioned((Function1) this.target, (LayoutCoordinates) argument);
            default:
                // Any variant other than 0 takes this branch, so target must be a MutableState and
                // the argument a Float.
                return SubscriptionPlanScreenKt.onDragOffsetChanged((MutableState) this.target, (Float) argument);
        }
    }
}
