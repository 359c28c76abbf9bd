/*
 * No-argument action bound to a NavHostController; kind 0 calls popBackRoute and any other kind
 * calls navHostSetup, and the helper's result is returned.
 */
package com.ixnebex.huozhongvpn;

import androidx.navigation.NavHostController;

import functions.NoArgAction;

public final class NavControllerLambda
    implements NoArgAction {

    public final int kind;
    public final NavHostController navController;

    public NavControllerLambda(NavHostController navHostController, int i) {
        this.kind = i;
        this.navController = navHostController;
    }

    @Override
    public final Object invoke() {
        // Any non-zero kind goes to navHostSetup, not only 1.
        switch (this.kind) {
            case 0:
                return AppKt.popBackRoute(this.navController);
            default:
                return AppKt.navHostSetup(this.navController);
        }
    }
}
