/*
 * A drag callback that takes a PointerInputChange and a boxed Float drag amount. It passes them,
 * together with the captured limit, State and drag MutableState, to the invite-and-earn screen's
 * drag adjustment.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputChange;

import v3.ComposableFunction2;

public final class PointerDragLambda implements ComposableFunction2 {
    public final MutableState dragState;
    public final State state;
    public final float limit;

    public PointerDragLambda(float limit, MutableState dragState, State state) {
        this.limit = limit;
        this.state = state;
        this.dragState = dragState;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object arg1, Object arg2) {
        // arg2 must be a non-null Float, because it is unboxed before the call.
        return InviteAndEarnScreenKt$InviteAndEarnScreen$1$1$3$1$1.dragAdjust(this.limit, this.state, this.dragState, (PointerInputChange) arg1, ((Float) arg2).floatValue());
    }
}
