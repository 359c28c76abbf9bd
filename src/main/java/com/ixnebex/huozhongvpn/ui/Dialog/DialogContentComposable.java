/*
 * Holds a scale, two actions, a boolean and a State. When invoked with a Composer and an int, it
 * forwards them to one of fourteen dialog content or body functions picked by the variant tag.
 * Every target receives the same five captured values in the order scale, firstAction,
 * secondAction, flag, state, followed by the composer and the int. Four constructors differ in
 * parameter order. Two take the variant from the caller, and two fix it at 5
 * (iosAlertDialogContent) or 6 (iosAlertDialogBody).
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.MyAccount.ChangeUsernameKt;
import com.ixnebex.huozhongvpn.ui.Nodes.UpgradeFunctionDialogKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class DialogContentComposable implements ComposableFunction2 {
    /**
     * Indexes the switch in invoke. Values 0 to 12 pick a named function, and any other value
     * falls to upgradeFunctionDialogContent.
     */
    public final int variant;
    public final float scale;
    public final NoArgAction firstAction;
    public final NoArgAction secondAction;
    public final boolean flag;
    /**
     * Never read here; it is only forwarded as the fifth argument.
     */
    public final State state;

    /**
     * The variant is chosen by the caller. Example: variant 3 makes invoke call
     * balanceEmptyDialogBody.
     */
    public DialogContentComposable(float scale, NoArgAction firstAction, NoArgAction secondAction, boolean flag, State state, int variant) {
        this.variant = variant;
        this.scale = scale;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.flag = flag;
        this.state = state;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        // The casts of obj to Composer and obj2 to Integer happen inside each case. A wrong type
        // fails only when invoke runs, with ClassCastException, and a null obj2 fails with
        // NullPointerException.
        switch (this.variant) {
            // The content and body functions of one dialog sit on adjacent variants: 0/1 for age,
            // 2/3 for balance-empty, 5/6 for the iOS alert, 7/8 for plan-expired and 9/10 for
            // used-up plan.
            case 0:
                return AgeDialogKt.ageDialogContent(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return AgeDialogKt.ageDialogBody(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return BalanceEmptyDialogKt.balanceEmptyDialogContent(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return BalanceEmptyDialogKt.balanceEmptyDialogBody(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return ConnectionFailedTripOffDialogKt.connectionFailedTripOffDialogContent(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return IosAlertDialogKt.iosAlertDialogContent(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return IosAlertDialogKt.iosAlertDialogBody(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return PlanExpiredDialogKt.planExpiredDialogContent(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return PlanExpiredDialogKt.planExpiredDialogBody(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 9:
                return UsedUpPlanDialogKt.usedUpPlanDialogContent(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 10:
                return UsedUpPlanDialogKt.usedUpPlanDialogBody(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 11:
                return WindowsOutdatedDialogKt.windowsOutdatedDialogContent(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            case 12:
                return ChangeUsernameKt.changeUsernameDialogContent(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
            // Covers variant 13 and every out-of-range value, such as 20 or -1.
            default:
                return UpgradeFunctionDialogKt.upgradeFunctionDialogContent(this.scale, this.firstAction, this.secondAction, this.flag, this.state, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Fixes the variant at 5, so invoke always calls iosAlertDialogContent.
     */
    public DialogContentComposable(float scale, boolean flag, State state, NoArgAction firstAction, NoArgAction secondAction) {
        this.variant = 5;
        this.scale = scale;
        this.flag = flag;
        this.state = state;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    /**
     * Fixes the variant at 6, so invoke calls iosAlertDialogBody. It differs from the previous
     * constructor's signature only by putting the boolean before the float.
     */
    public DialogContentComposable(boolean flag, float scale, State state, NoArgAction firstAction, NoArgAction secondAction) {
        this.variant = 6;
        this.flag = flag;
        this.scale = scale;
        this.state = state;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    /**
     * Another parameter order for the same fields. The variant still comes from the caller.
     */
    public DialogContentComposable(float scale, NoArgAction firstAction, boolean flag, NoArgAction secondAction, State state, int variant) {
        this.variant = variant;
        this.scale = scale;
        this.firstAction = firstAction;
        this.flag = flag;
        this.secondAction = secondAction;
        this.state = state;
    }

    /**
     * Boolean-first overload with a caller-chosen variant. It sets the same six fields as the
     * other constructors.
     */
    public DialogContentComposable(boolean flag, float scale, NoArgAction firstAction, NoArgAction secondAction, State state, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.scale = scale;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.state = state;
    }
}
