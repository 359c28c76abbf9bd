/*
 * A no-argument action that navigates from the invite-and-earn screen with the captured
 * NavController. Kind 0 goes to the poster system, 1 to the credit system, and any other value to
 * the referral terms and conditions.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.navigation.NavController;

import v3.NoArgAction;

public final class NavControllerThunk implements NoArgAction {
    public final int kind;
    public final NavController navController;

    public NavControllerThunk(NavController navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return InviteAndEarnScreenKt.navigateToPosterSystem(this.navController);
            case 1:
                return InviteAndEarnScreenKt.navigateToCreditSystem(this.navController);
            default:
                return InviteAndEarnScreenKt.navigateToReferralTnC(this.navController);
        }
    }
}
