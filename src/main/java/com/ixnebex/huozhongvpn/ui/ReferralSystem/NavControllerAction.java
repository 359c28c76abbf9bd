/*
 * A no-argument action holding a NavController and a MutableState that handles the navigation
 * click on three referral screens. kind picks the screen: 0 for invite-and-earn, 1 for the poster
 * system, and any other value for referral terms and conditions. Each handler receives the state
 * before the controller.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import v3.NoArgAction;

public final class NavControllerAction implements NoArgAction {
    public final int kind;
    public final NavController navController;
    public final MutableState state;

    public NavControllerAction(NavController navController, MutableState state, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.state = state;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (kind) {
            case 0:
                return InviteAndEarnScreenKt.onNavigationClick(this.state, this.navController);
            case 1:
                return PosterSystemScreenKt.onNavigationClick(this.state, this.navController);
            default:
                return ReferralTermsAndConditionKt.onNavigationClick(this.state, this.navController);
        }
    }
}
