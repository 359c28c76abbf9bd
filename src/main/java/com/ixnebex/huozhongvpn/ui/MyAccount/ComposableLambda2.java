/*
 * Two-argument composable callback that captures a width and a State. When invoked with a Composer
 * and an int, it renders the email placeholder text in mode 0 and the full-screen overlay's
 * share-button content in any other mode.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.Ticket.FullScreenOverlayKt;

import v3.TwoArgFunction;

public final class ComposableLambda2 implements TwoArgFunction {
    public final float width;
    public final State state;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        final int mode = this.mode;
        final Composer composer = (Composer)p0;
        // p1 is unboxed from Integer, so a null second argument throws NullPointerException before
        // either branch runs.
        final int intValue = (int)p1;
        switch (mode) {
            case 0: {
                return AddEmailAddressPopUpKt.emailPlaceholderText(this.width, this.state, composer, intValue);
            }
            default: {
                return FullScreenOverlayKt.shareButtonContent(this.width, this.state, composer, intValue);
            }
        }
    }

    /**
     * mode is not range-checked, so any value other than 0 renders the share-button content.
     */
    public ComposableLambda2(final float width, final State state, final int mode) {
        this.mode = mode;
        this.width = width;
        this.state = state;
    }
}
