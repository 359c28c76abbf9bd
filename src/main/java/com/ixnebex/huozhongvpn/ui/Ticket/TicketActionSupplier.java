/*
 * Stateless supplier that returns an initial value from one of five factories across the AI
 * message, create-ticket dialog and ticket list screens. Selectors 0 to 3 pick specific factories,
 * and any other value, including negatives, picks TicketListScreenKt.createOtherInitialState.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import v3.NoArgAction;

public final class TicketActionSupplier implements NoArgAction {
    public final int selector;

    public TicketActionSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0 -> {
                return ChatPanelAIMessagesKt.createInitialState();
            }
            case 1 -> {
                return CreateTicketDialogKt.createInitialState();
            }
            case 2 -> {
                return CreateTicketDialogKt.createOtherInitialState();
            }
            case 3 -> {
                return TicketListScreenKt.createInitialState();
            }
            default -> {
                return TicketListScreenKt.createOtherInitialState();
            }
        }
    }
}
