/*
 * Bundles the state for one auth screen button into a two-argument composable callback. Each call
 * recomposes either the register button or the sign-in button, passing the captured flag, view
 * model, text and value first and the Composer and Integer it receives last.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel;

import app.compose.ComposableFunction2;

public final class AuthSwitchComposable implements ComposableFunction2 {
    public final int variant;
    public final boolean flag;
    public final AuthenticationViewModel viewModel;
    public final String text;
    public final int value;

    public AuthSwitchComposable(boolean flag, AuthenticationViewModel viewModel, String text, int value, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.viewModel = viewModel;
        this.text = text;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 selects the register button; every other variant, negative ones included, falls
        // through to the sign-in button.
        switch (this.variant) {
            case 0:
                return RegisterScreenKt.recomposeRegisterButton(this.flag, this.viewModel, this.text, this.value, (Composer) obj, (Integer) obj2);
            default:
                return SignInScreenKt.recomposeSignInButton(this.flag, this.viewModel, this.text, this.value, (Composer) obj, (Integer) obj2);
        }
    }
}
