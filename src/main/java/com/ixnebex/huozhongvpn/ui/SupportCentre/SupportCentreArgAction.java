/*
 * Wraps one captured object and a selector into a no-argument action for the support centre
 * screen. invoke casts the object to the type the chosen helper needs and returns that helper's
 * result. The caller must pair the selector with a matching object, or the cast throws
 * ClassCastException.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre;

import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import io.github.alexzhirkevich.compottie.LottieAnimationState;

import v3.NoArgAction;

public final class SupportCentreArgAction implements NoArgAction {
    public final Object argument;
    public final int selector;

    public SupportCentreArgAction(Object argument, int selector) {
        this.argument = argument;
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        // Selector 0 expects a keyboard controller and 1 a NavController; any other value, such as
        // 2 or -1, falls to the animation branch.
        switch (selector) {
            case 0 -> {
                SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) this.argument;
                return SupportCentreScreenKt.hideKeyboardAction(keyboardController);
            }
            case 1 -> {
                NavController navController = (NavController) this.argument;
                return SupportCentreScreenKt.createTicketAction(navController);
            }
            default -> {
                //Lottie
                return SupportCentreScreenKt.lottieProgress(
                        (LottieAnimationState) this.argument);
            }
        }
    }
}
