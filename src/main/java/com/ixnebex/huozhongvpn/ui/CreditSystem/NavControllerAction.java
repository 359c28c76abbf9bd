/*
 * Wraps a MutableState and a NavController as a no-argument callback. It forwards both, state
 * first, to one of three screen functions picked by the variant given at construction.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import v3.NoArgAction;

public final class NavControllerAction implements NoArgAction {
    // Selects which screen callback this instance forwards to.
    public final int variant;
    public final NavController navController;
    public final MutableState state;

    public NavControllerAction(NavController navController, MutableState mutableState, int i) {
        this.variant = i;
        this.navController = navController;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        MutableState mutableState = this.state;
        NavController navController = this.navController;
        // Variant 0 goes to the fan club navigation action, 1 to the fan club terms back press,
        // and any other value to the my-credit back click.
        switch (i) {
            case 0:
                return FanClubScreenKt.stateNavigationAction(mutableState, navController);
            case 1:
                return FanClubTermsAndServiceKt.handleBackPress(mutableState, navController);
            default:
                return MyCreditScreenKt.onBackClick(mutableState, navController);
        }
    }
}
