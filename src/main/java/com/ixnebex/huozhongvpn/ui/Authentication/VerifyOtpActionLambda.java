/*
 * Zero-argument click action bound to a VerifyOtpViewModel that calls the verify email screen's
 * verify handler for variant 0 and its resend handler for any other variant.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel;

import app.compose.NoArgAction;

public final class VerifyOtpActionLambda implements NoArgAction {
    public final int variant;
    public final VerifyOtpViewModel viewModel;

    public VerifyOtpActionLambda(VerifyOtpViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return VerifyEmailScreenKt.onVerifyClick(this.viewModel);
            default:
                return VerifyEmailScreenKt.onResendClick(this.viewModel);
        }
    }
}
