/*
 * Binds a SoftwareKeyboardController to one of two authentication-screen keyboard functions so the
 * pair can be passed around as a no-argument action. Variant 0 calls hideKeyboard, and every other
 * value calls hideKeyboardOnClick.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import v3.NoArgAction;

public final class KeyboardControllerAction implements NoArgAction {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    public final SoftwareKeyboardController keyboardController;

    public KeyboardControllerAction(SoftwareKeyboardController softwareKeyboardController, int variant) {
        this.variant = variant;
        this.keyboardController = softwareKeyboardController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AuthenticationScreenKt.hideKeyboard(this.keyboardController);
            default:
                return AuthenticationScreenKt.hideKeyboardOnClick(this.keyboardController);
        }
    }
}
