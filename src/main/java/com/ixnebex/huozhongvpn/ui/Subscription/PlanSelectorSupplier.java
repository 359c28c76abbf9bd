/*
 * Binds a plan id, an action, a read-only state and the selected-plan mutable state into one click
 * callback for the plan selector. Variant 0 invokes the plan-selected handler, and every other
 * value invokes the plan-card click handler. Both handlers receive the same four arguments in the
 * same order, so only the variant tells the two callbacks apart.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class PlanSelectorSupplier implements functions.NoArgAction {
    public final int variant;
    public final String planId;
    public final functions.NoArgAction action;
    public final State state;
    public final MutableState selectedPlan;

    public PlanSelectorSupplier(String planId, functions.NoArgAction action, State state, MutableState selectedPlan, int variant) {
        this.variant = variant;
        this.planId = planId;
        this.action = action;
        this.state = state;
        this.selectedPlan = selectedPlan;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PlanSelectorSectionKt.onPlanSelected(this.planId, this.action, this.state, this.selectedPlan);
            default:
                return PlanSelectorSectionKt.onPlanCardClick(this.planId, this.action, this.state, this.selectedPlan);
        }
    }
}
