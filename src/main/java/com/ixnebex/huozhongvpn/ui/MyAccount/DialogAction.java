/*
 * Zero-argument action that pairs a callback with a MutableState and forwards both to one of five
 * dialog-closing helpers chosen by mode. Mode 0 goes to the add-email OTP dismissal, 1 to the OTP
 * verification close, 2 and 3 to the two remove-device hide variants, and any other value to the
 * verify-email dismissal.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.MutableState;

import v3.NoArgAction;

public final class DialogAction implements NoArgAction {
    public final NoArgAction action;
    public final MutableState state;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return AddEmailAddressPopUpKt.dismissOtpDialog(this.action, this.state);
            }
            case 1: {
                return OTPVerificationForEmailKt.closeAndInvoke(this.action, this.state);
            }
            case 2: {
                return RemoveDevicePopUpKt.hideAndDismissAlt(this.action, this.state);
            }
            case 3: {
                return RemoveDevicePopUpKt.hideAndDismiss(this.action, this.state);
            }
            default: {
                return VerifyEmailKt.dismissAndInvoke(this.action, this.state);
            }
        }
    }

    /**
     * There is no range check, so any mode above 3, or any negative mode, falls to the
     * verify-email helper.
     */
    public DialogAction(final NoArgAction action, final MutableState state, final int mode) {
        this.mode = mode;
        this.action = action;
        this.state = state;
    }
}
