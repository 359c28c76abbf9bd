/*
 * Adapts four boolean setters of the main content to Function1, each writing into the same
 * captured MutableState; invoke unboxes the argument and the variant picks the setter, with any
 * value outside 0 to 2 going to the header flag setter.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

// Writes a boolean into a main content state, chosen by variant.
public final class BooleanStateSetter implements Function1 {
    public final int variant;
    public final MutableState state;

    public BooleanStateSetter(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        int variant = this.variant;
        // Unboxing happens before the switch, so a null or non-Boolean argument fails here for
        // every variant.
        boolean value = (Boolean) arg;
        switch (variant) {
            case 0:
                return MainContentKt.setFlagValue(state, value);
            case 1:
                return MainContentKt.setExpandedFlag(state, value);
            case 2:
                return MainContentKt.setLoadingFlag(state, value);
            default:
                return MainContentKt.setHeaderFlag(state, value);
        }
    }
}
