/*
 * A one-argument callback bound to a single MutableState, where kind picks which screen helper
 * receives the state and the argument. Kind 0 sets the invite-and-earn selected tab from an
 * Integer, and kind 1 records a layout width from LayoutCoordinates. Kinds 2 and 4 store an
 * IntSize for the QR code or the poster, kind 3 applies alpha in a graphics layer, and any other
 * value sets the current poster page.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

public final class MutableStateLambda implements Function1 {
    public final int kind;
    public final MutableState state;

    public MutableStateLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return InviteAndEarnScreenKt.setSelectedTab(this.state, ((Integer) obj).intValue());
            case 1:
                return InviteAndEarnScreenKt.recordLayoutWidth(this.state, (LayoutCoordinates) obj);
            case 2:
                return PosterSystemScreenKt.storeQrCodeSize(this.state, (IntSize) obj);
            case 3:
                return PosterSystemScreenKt.applyAlphaFromState(this.state, (GraphicsLayerScope) obj);
            case 4:
                return PosterSystemScreenKt.storePosterSize(this.state, (IntSize) obj);
            // This branch casts the state to MutableIntState, so a creator using any kind other
            // than 0 to 4 must pass one.
            default:
                return PosterSystemScreenKt.setCurrentPage((MutableIntState) this.state, (Integer) obj);
        }
    }
}
