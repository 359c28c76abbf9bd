/*
 * Zero-argument callback that passes its wrapped action to one of two recaptcha dialog helpers:
 * variant 0 runs it as the login action, and any other value runs it as the dismiss handler.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import app.compose.NoArgAction;

public final class CaptchaCallback implements NoArgAction {
    public final int variant;
    public final NoArgAction action;

    public CaptchaCallback(int variant, NoArgAction action) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return RacaptchaDialogKt.invokeLoginAction(this.action);
            default:
                return RacaptchaDialogKt.invokeDismiss(this.action);
        }
    }
}
