/*
 * Wraps one captured MutableState in a no-argument action whose invoke returns what a chat item
 * reader yields for it: variant 0 uses the primary reader and any other value the secondary one.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents;

import androidx.compose.runtime.MutableState;

import v3.NoArgAction;

// Reads a chat item state, chosen by variant.
public final class StateSupplier implements NoArgAction {
    public final int variant;
    public final MutableState state;

    public StateSupplier(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return ChatItemKt.readPrimaryState(state);
            default:
                return ChatItemKt.readSecondaryState(state);
        }
    }
}
