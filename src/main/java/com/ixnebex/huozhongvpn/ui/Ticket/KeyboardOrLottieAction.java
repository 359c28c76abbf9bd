/*
 * No-argument chat panel action holding one object whose type depends on selector. Selector 0
 * treats it as a keyboard controller and hides the keyboard; any other value treats it as an
 * animation state and returns its progress through getLottieProgress. A mismatched object throws
 * ClassCastException.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import io.github.alexzhirkevich.compottie.LottieAnimationState;

import v3.NoArgAction;

public final class KeyboardOrLottieAction implements NoArgAction {
    public final Object obj;
    public final int selector;

    public KeyboardOrLottieAction(Object obj, int selector) {
        this.obj = obj;
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0 -> {
                return ChatPanelKt.hideKeyboard((SoftwareKeyboardController) this.obj);
            }
            default -> {
                return ChatPanelKt.getLottieProgress(
                        (LottieAnimationState) this.obj);
            }
        }
    }
}
