/*
 * Binds a NavController and a kind into a no-argument action that, when run, passes the controller
 * to one of three screen navigation handlers chosen by kind.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.navigation.NavController;

import v3.NoArgAction;

/**
 * kind 0 -> ResetPasswordRequestScreenKt.onNavigate(NavController)
 * kind 1 -> ResetPasswordScreenKt.onNavigate(NavController)
 * kind 2 -> VerifyEmailScreenKt.onNavigate(NavController)
 */
public final class NavControllerAction implements NoArgAction {

    public final int kind;
    public final NavController navController;

    public NavControllerAction(NavController navController, int kind) {
        this.navController = navController;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return ResetPasswordRequestScreenKt.onNavigate(navController);
            case 1:
                return ResetPasswordScreenKt.onNavigate(navController);
            // Every kind other than 0 and 1, not only 2, reaches the verify-email handler.
            default:
                return VerifyEmailScreenKt.onNavigate(navController);
        }
    }
}
