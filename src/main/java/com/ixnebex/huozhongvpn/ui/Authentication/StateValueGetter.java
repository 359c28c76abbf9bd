/*
 * Wraps a MutableState in a no-argument action that, when run, passes the state to one of two
 * AddInvitationButtonKt helpers chosen by kind.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.MutableState;

import v3.NoArgAction;

/**
 * kind 0 -> AddInvitationButtonKt.markEmailInteracted(MutableState)
 * kind 1 -> AddInvitationButtonKt.clearEmailInteracted(MutableState)
 */
public final class StateValueGetter implements NoArgAction {

    public final int kind;
    public final MutableState state;

    public StateValueGetter(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return AddInvitationButtonKt.markEmailInteracted(state);
            // Every kind other than 0 selects clearEmailInteracted, so a wrong id silently runs
            // the clearing call.
            default:
                return AddInvitationButtonKt.clearEmailInteracted(state);
        }
    }
}
