/*
 * Turns two MutableState objects into a one-argument function that takes a DisposableEffectScope
 * and forwards all three to an effect body. Kind 0 goes to initiatingDisposableEffect in
 * PaymentDialogsKt, and any other kind goes to registerDisposableEffect in SupportCentreScreenKt.
 * The target's result is returned unchanged.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;

import kotlin.jvm.functions.Function1;

public final class PaymentDisposableEffect implements Function1 {
    // Selects which effect invoke() delegates to.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    /**
     * refreshing is stored as firstState and loadingProtocolInfo as secondState, and both targets
     * receive them in that order; startInExpandedState becomes the kind.
     */
    public PaymentDisposableEffect(MutableState refreshing, MutableState loadingProtocolInfo, int startInExpandedState) {
        this.kind = startInExpandedState;
        this.firstState = refreshing;
        this.secondState = loadingProtocolInfo;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                MutableState protocolInfo = this.secondState;
                DisposableEffectScope incomingData = (DisposableEffectScope) p1;
                return PaymentDialogsKt.initiatingDisposableEffect(firstState, protocolInfo, incomingData);
            }
            default: {
                MutableState protocolInfo = this.secondState;
                DisposableEffectScope incomingData = (DisposableEffectScope) p1;
                return SupportCentreScreenKt.registerDisposableEffect(firstState, protocolInfo, incomingData);
            }
        }
    }
}
