/*
 * Wraps a NavController as a no-argument action that, when invoked, runs one of three navigation
 * helpers picked by kind.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import androidx.navigation.NavController;

import v3.NoArgAction;

public final class HomeNavAction implements NoArgAction {
    public final int kind;
    public final NavController navController;

    public HomeNavAction(NavController navController, int kind) {
        // 0 calls openSubscriptionPlan, 1 calls navigateToInviteAndEarn, and any other value calls
        // navigateToHuoAI.
        this.kind = kind;
        this.navController = navController;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HomeScreenKt.openSubscriptionPlan(this.navController);
            case 1:
                return HomeTopBarKt.navigateToInviteAndEarn(this.navController);
            default:
                return HomeTopBarKt.navigateToHuoAI(this.navController);
        }
    }
}
