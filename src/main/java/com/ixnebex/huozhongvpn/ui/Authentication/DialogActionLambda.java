/*
 * Zero-argument callback that holds two actions and forwards both to one of four dialog helpers
 * chosen by variant. These are the combined handlers of the recaptcha and upgrade dialogs, and the
 * sign-out-succeeded and dismiss-and-sign-out handlers of the deregistration cancel pop-up.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationCancelPopUpKt;
import com.ixnebex.huozhongvpn.ui.Nodes.UpgradeFunctionDialogKt;

import app.compose.NoArgAction;

public final class DialogActionLambda implements NoArgAction {
    public final int variant;
    public final NoArgAction action;
    public final NoArgAction otherAction;

    public DialogActionLambda(NoArgAction action, NoArgAction otherAction, int variant) {
        this.variant = variant;
        this.action = action;
        this.otherAction = otherAction;
    }

    @Override
    public final Object invoke() {
        // Any variant other than 0, 1 or 2 reaches the upgrade dialog helper.
        switch (this.variant) {
            case 0:
                return RacaptchaDialogKt.invokeBothActions(this.action, this.otherAction);
            case 1:
                return AccountDeregistrationCancelPopUpKt.onSignOutSucceeded(this.action, this.otherAction);
            case 2:
                return AccountDeregistrationCancelPopUpKt.dismissAndSignOut(this.action, this.otherAction);
            default:
                return UpgradeFunctionDialogKt.invokeBothActions(this.action, this.otherAction);
        }
    }
}
