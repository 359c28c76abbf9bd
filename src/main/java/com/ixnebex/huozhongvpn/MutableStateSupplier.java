/*
 * No-argument action bound to one MutableState, which calls toggleState, resetState or
 * onSplashFinished on it depending on kind.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.runtime.MutableState;

import functions.NoArgAction;

public final class MutableStateSupplier
    implements NoArgAction {

    public final int kind;
    public final MutableState state;

    public MutableStateSupplier(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 toggles and kind 1 resets. Kind 2, or any other value, runs the splash-finished
        // handler.
        switch (this.kind) {
            case 0:
                return AppKt.toggleState(this.state);
            case 1:
                return AppKt.resetState(this.state);
            default:
                return MainActivity.onSplashFinished(this.state);
        }
    }
}
