/*
 * Wraps one AuthenticationViewModel as a no-argument action, so a single class can stand for
 * several authentication-screen callbacks. The integer given at construction decides which static
 * screen function invoke() hands the view model to, and that function's result is returned
 * unchanged.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel;

import v3.NoArgAction;

public final class AuthViewModelAction implements NoArgAction {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    public final AuthenticationViewModel viewModel;

    public AuthViewModelAction(AuthenticationViewModel authenticationViewModel, int variant) {
        this.variant = variant;
        this.viewModel = authenticationViewModel;
    }

    @Override
    public final Object invoke() {
        // Values 0 to 4 pick a named case; any other value, negative ones included, falls to the
        // default and calls SignInScreenKt.onPasswordVisibilityToggled.
        switch (this.variant) {
            case 0:
                return AuthenticationScreenKt.onDeregisterDismiss(this.viewModel);
            case 1:
                return AuthenticationScreenKt.dismissCaptchaDialog(this.viewModel);
            case 2:
                return AuthenticationScreenKt.loadRecaptchaImage(this.viewModel);
            case 3:
                return AuthenticationScreenKt.onTosChecked(this.viewModel);
            case 4:
                return RegisterScreenKt.onViewModelAction(this.viewModel);
            default:
                return SignInScreenKt.onPasswordVisibilityToggled(this.viewModel);
        }
    }
}
