/*
 * No-argument supplier over one untyped target. Variant 0 reads the current page from a
 * PagerState, 1 runs the manage click with a Function1, and any other value derives the plan page
 * count from a List. The target's runtime type must match the variant, or the cast fails.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.foundation.pager.PagerState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PagerSupplier implements functions.NoArgAction {
    public final int variant;
    public final Object target;

    public PagerSupplier(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return SubscriptionPlanScreenKt$SubscriptionPlanScreen$3$1.currentPage((PagerState) this.target);
            case 1:
                return CurrentSubscriptionSectionKt.onManageClick((Function1) this.target);
            default:
                return SubscriptionPlanScreenKt.planPageCount((List) this.target);
        }
    }
}
