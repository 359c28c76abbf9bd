/*
 * Bundles a software keyboard controller, a NavController and a MutableState into a no-argument
 * action that passes all three to one of two HuoAIKt helpers, picked by the selector.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import v3.NoArgAction;

public final class SwitchableNavigationAction implements NoArgAction {
    public final int selector;
    public final SoftwareKeyboardController keyboardController;
    public final NavController navController;
    public final MutableState state;

    public SwitchableNavigationAction(SoftwareKeyboardController keyboardController, NavController navController, MutableState state, int selector) {
        this.selector = selector;
        this.keyboardController = keyboardController;
        this.navController = navController;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Only selector 0 reaches openManageChats; every other value runs navigateToManageChats
        // with the same three captured objects, in the same order.
        switch (this.selector) {
            case 0: {
                return HuoAIKt.openManageChats(this.keyboardController, this.navController, this.state);
            }
            default: {
                return HuoAIKt.navigateToManageChats(this.keyboardController, this.navController, this.state);
            }
        }

    }
}
