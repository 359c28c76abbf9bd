/*
 * Adapts a two-argument callback taking a Boolean and a String into a call on one of three sign-in
 * login-state updaters, each also given the captured AuthenticationViewModel; the variant fixed at
 * construction picks which updater runs.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel;

import v3.ComposableFunction2;

public final class AuthViewModelCallback implements ComposableFunction2 {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    public final AuthenticationViewModel viewModel;

    public AuthViewModelCallback(AuthenticationViewModel authenticationViewModel, int variant) {
        this.variant = variant;
        this.viewModel = authenticationViewModel;
    }

    @Override
    public final Object invoke(Object flag, Object message) {
        int variant = this.variant;
        // Both arguments are cast before the switch, whichever variant is chosen. A null flag
        // throws NullPointerException on unboxing, and a non-Boolean or non-String argument throws
        // ClassCastException.
        boolean booleanValue = ((Boolean) flag).booleanValue();
        String text = (String) message;
        switch (variant) {
            case 0:
                return SignInScreenKt$SignInButton$1$1$1.updateLoginState(this.viewModel, booleanValue, text);
            case 1:
                return SignInScreenKt$SignInScreen$3$1.updateLoginState(this.viewModel, booleanValue, text);
            default:
                return SignInScreenKt$SignInScreen$4$4$1$1.updateLoginState(this.viewModel, booleanValue, text);
        }
    }
}
