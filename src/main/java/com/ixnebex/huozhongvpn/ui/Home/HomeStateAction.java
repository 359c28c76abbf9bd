/*
 * Wraps a State in a no-argument action whose invoke returns what one of two helpers, picked by
 * kind, computes from that State.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import io.github.alexzhirkevich.compottie.LottieAnimationState;

import v3.NoArgAction;

public final class HomeStateAction implements NoArgAction {
    public final int kind;
    public final State state;

    /**
     * The state's runtime type must fit kind: a MutableState for 0 and a LottieAnimationState for
     * any other value, since invoke casts it before the call.
     */
    public HomeStateAction(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VPNWorldMapKt$VPNWorldMap$3$1.readRegionId((MutableState) this.state);
            default:
                return HomeTopBarKt.getAnimationProgress((LottieAnimationState) this.state);
        }
    }
}
