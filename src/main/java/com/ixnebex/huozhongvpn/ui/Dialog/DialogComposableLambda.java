/*
 * Captures two actions, a boolean and an int, and when invoked with a Composer and an int, passes
 * them to one of seven dialog recompose functions chosen by the variant tag. Every target receives
 * firstAction, secondAction, flag and changedFlags, then the composer and the incoming int, in
 * that order. Three constructors differ in parameter order, and the last of them always fixes the
 * variant at 1.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Home.BatteryOptimizationDialogKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.ChangeUsernameKt;
import com.ixnebex.huozhongvpn.ui.Nodes.UpgradeFunctionDialogKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class DialogComposableLambda implements ComposableFunction2 {
    public final int variant;
    public final NoArgAction firstAction;
    public final NoArgAction secondAction;
    public final boolean flag;
    /**
     * Passed unchanged as the fourth argument to whichever recompose function runs; this class
     * never reads or changes it.
     */
    public final int changedFlags;

    /**
     * The caller supplies the variant. Values 0 to 5 pick a named dialog, and anything else,
     * including negatives, falls through to the upgrade-function dialog.
     */
    public DialogComposableLambda(boolean flag, NoArgAction firstAction, NoArgAction secondAction, int changedFlags, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changedFlags = changedFlags;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        // Each case casts obj to Composer and obj2 to Integer at call time. A mismatched type
        // throws ClassCastException, and a null obj2 throws NullPointerException.
        switch (this.variant) {
            case 0:
                return AgeDialogKt.recomposeAgeDialog(this.firstAction, this.secondAction, this.flag, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return IosAlertDialogKt.recomposeIosAlertDialog(this.firstAction, this.secondAction, this.flag, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return PlanExpiredDialogKt.recomposePlanExpiredDialog(this.firstAction, this.secondAction, this.flag, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return UsedUpPlanDialogKt.recomposeUsedUpPlanDialog(this.firstAction, this.secondAction, this.flag, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return BatteryOptimizationDialogKt.recomposeBatteryOptimizationDialog(this.firstAction, this.secondAction, this.flag, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return ChangeUsernameKt.recomposeChangeUsernameDialog(this.firstAction, this.secondAction, this.flag, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            // Catches variant 6 and any out-of-range value, for example 9 or -1. A mistyped
            // variant therefore renders this dialog instead of failing.
            default:
                return UpgradeFunctionDialogKt.recomposeUpgradeFunctionDialog(this.firstAction, this.secondAction, this.flag, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Sets the same fields as the first constructor with a different parameter order. The order
     * only selects the overload, and the variant still comes from the caller.
     */
    public DialogComposableLambda(NoArgAction firstAction, boolean flag, NoArgAction secondAction, int changedFlags, int variant) {
        this.variant = variant;
        this.firstAction = firstAction;
        this.flag = flag;
        this.secondAction = secondAction;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes the variant at 1, so instances built this way always route to recomposeIosAlertDialog.
     */
    public DialogComposableLambda(NoArgAction firstAction, NoArgAction secondAction, boolean flag, int changedFlags) {
        this.variant = 1;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.flag = flag;
        this.changedFlags = changedFlags;
    }
}
