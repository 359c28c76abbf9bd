/*
 * Zero-argument action that binds a verification view model to an email address. Mode 0 calls the
 * resend-OTP handler, and any other mode calls the verify-and-set-email handler.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel;

import v3.NoArgAction;

public final class OtpAction implements NoArgAction {
    public final String email;
    public final VerifyOtpViewModel model;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return OTPVerificationForEmailKt.resendOtpIfAllowed(this.model, this.email);
            }
            default: {
                return OTPVerificationForEmailKt.verifyOtpAndSetEmail(this.model, this.email);
            }
        }
    }

    /**
     * model comes before email here, the same order both handlers take.
     */
    public OtpAction(final VerifyOtpViewModel model, final String email, final int mode) {
        this.mode = mode;
        this.model = model;
        this.email = email;
    }
}
