/*
 * Wraps a NavController in a no-argument action that performs one of two navigation helpers,
 * chosen by the selector.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.navigation.NavController;

import v3.NoArgAction;

public final class SwitchableNavAction implements NoArgAction {
    public final int selector;
    public final NavController navController;

    public SwitchableNavAction(NavController navController, int selector) {
        this.selector = selector;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Selector 0 calls navigateToSubscription; any other value, such as 1, calls
        // navigateToPosterSystem.
        switch (this.selector) {
            case 0: {
                return HuoAIMessageListKt.navigateToSubscription(this.navController);
            }
            default: {
                return HuoAIMessageListKt.navigateToPosterSystem(this.navController);
            }

        }

    }
}
