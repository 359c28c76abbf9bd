/*
 * No-argument callback bound to one MutableState. Variant 0 runs the plan screen's drag-end
 * handler on it, and any other variant runs the plan selector's toggle handler on the same state.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.runtime.MutableState;

public final class MutableStateSupplier implements functions.NoArgAction {
    public final int variant;
    public final MutableState state;

    public MutableStateSupplier(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return SubscriptionPlanScreenKt$SubscriptionPlanScreen$9$1$1.onDragEnd(this.state);
            default:
                return PlanSelectorSectionKt.onToggleClick(this.state);
        }
    }
}
