/*
 * Pairs a NavController with a State and forwards both to a forgot-password navigation handler
 * when invoked. Variant 0 uses the sign-in screen's handler, and any other value uses the
 * account-deregistration password screen's handler.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationPasswordScreenKt;

import v3.NoArgAction;

public final class NavControllerAction2 implements NoArgAction {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    public final NavController navController;
    /**
     * The State object itself is handed on, so its value is not fixed at construction.
     */
    public final State state;

    public NavControllerAction2(NavController navController, State state, int variant) {
        this.variant = variant;
        this.navController = navController;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return SignInScreenKt.onForgotPasswordClicked(this.navController, this.state);
            default:
                return AccountDeregistrationPasswordScreenKt.navigateToForgotPassword(this.navController, this.state);
        }
    }
}
