/*
 * Packages a width, an action, a flag and a State so that one of eight dialog bodies can be
 * composed later through invoke(composer, changed). The branch field, fixed at construction, picks
 * the target. Three constructors set branch 1, 2 or 5 from the order of their parameters alone,
 * and the constructor with a fifth argument accepts any other value. Every target receives the
 * same four captured values in the same order, followed by the composer and the unboxed integer.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.MyAccount.ChangePasswordSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.Subscription.IosDisableDialogKt;

public final class DialogContentLambda implements v3.ComposableFunction2 {
    public final int branch;
    public final float widthArg;
    public final v3.NoArgAction actionArg;
    public final boolean flagArg;
    public final State stateArg;

    public DialogContentLambda(float widthArg, v3.NoArgAction actionArg, boolean flagArg, State stateArg) {
        // The parameter order (float, action, boolean, State) is what selects branch 5, the
        // system-tray column; the field assignments themselves do not depend on it.
        this.branch = 5;
        this.widthArg = widthArg;
        this.actionArg = actionArg;
        this.flagArg = flagArg;
        this.stateArg = stateArg;
    }

    public DialogContentLambda(boolean flagArg, float widthArg, State stateArg, v3.NoArgAction actionArg) {
        this.branch = 2;
        this.flagArg = flagArg;
        this.widthArg = widthArg;
        this.stateArg = stateArg;
        this.actionArg = actionArg;
    }

    public DialogContentLambda(float widthArg, boolean flagArg, State stateArg, v3.NoArgAction actionArg) {
        this.branch = 1;
        this.widthArg = widthArg;
        this.flagArg = flagArg;
        this.stateArg = stateArg;
        this.actionArg = actionArg;
    }

    /**
     * This is the only way to reach branches 0, 3, 4, 6 or the default; any value outside 0 to 6
     * falls through to the iOS-disable card.
     */
    public DialogContentLambda(boolean flagArg, float widthArg, v3.NoArgAction actionArg, State stateArg, int branch) {
        this.branch = branch;
        this.flagArg = flagArg;
        this.widthArg = widthArg;
        this.actionArg = actionArg;
        this.stateArg = stateArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int branchValue = branch;
        Composer composer = (Composer) composerArg;
        switch (branchValue) {
            case 0:
                // Unboxing throws NullPointerException if changed is null and ClassCastException
                // if it is not an Integer, so callers must always pass a boxed int.
                int intValue8 = (Integer) changedArg;
                return ConnectionPermissionFailedDialogKt.dialogContent(widthArg, actionArg, flagArg, stateArg, composer, intValue8);
            case 1:
                int intValue = (Integer) changedArg;
                return IosAlertDialogKt.renderRetryColumn(widthArg, actionArg, flagArg, stateArg, composer, intValue);
            case 2:
                int intValue2 = (Integer) changedArg;
                return IosAlertDialogKt.renderRetrySurface(widthArg, actionArg, flagArg, stateArg, composer, intValue2);
            case 3:
                int intValue3 = (Integer) changedArg;
                return SubmitFeedbackSuccessDialogKt.submitFeedbackSuccessContent(widthArg, actionArg, flagArg, stateArg, composer, intValue3);
            case 4:
                int intValue4 = (Integer) changedArg;
                return SystemTrayDialogKt.trayDialogSurface(widthArg, actionArg, flagArg, stateArg, composer, intValue4);
            case 5:
                int intValue5 = (Integer) changedArg;
                return SystemTrayDialogKt.trayDialogColumn(widthArg, actionArg, flagArg, stateArg, composer, intValue5);
            case 6:
                int intValue6 = (Integer) changedArg;
                return ChangePasswordSuccessPopUpKt.changePasswordSuccessContent(widthArg, actionArg, flagArg, stateArg, composer, intValue6);
            default:
                int intValue7 = (Integer) changedArg;
                return IosDisableDialogKt.invokeIosDisableCard(widthArg, actionArg, flagArg, stateArg, composer, intValue7);
        }
    }
}
