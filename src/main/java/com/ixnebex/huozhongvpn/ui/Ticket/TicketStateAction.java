/*
 * No-argument action holding one MutableState, which it passes to a state helper picked by
 * selector. The helpers clear an image bitmap, set or clear bubble flags, show or hide a share
 * menu, and open or hide a ticket list dialog.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.runtime.MutableState;

import v3.NoArgAction;

public final class TicketStateAction implements NoArgAction {
    public final MutableState source;
    public final int selector;

    public TicketStateAction(MutableState state, int sel) {
        this.source = state;
        this.selector = sel;
    }

    @Override
    public Object invoke() {
        // Selectors 0 to 6 map to distinct helpers; 7 and any other value hide the ticket list
        // dialog.
        switch (selector) {
            case 0 -> {
                return ChatPanelKt.clearImageBitmap(this.source);
            }
            case 1 -> {
                return ChatPanelUserMessageBubbleKt.clearActionFlag(this.source);
            }
            case 2 -> {
                return ChatPanelUserMessageBubbleKt.setDialogFlag(this.source);
            }
            case 3 -> {
                return ChatPanelUserMessageBubbleKt.clearErrorFlag(this.source);
            }
            case 4 -> {
                return FullScreenOverlayKt.showShareMenu(this.source);
            }
            case 5 -> {
                return FullScreenOverlayKt.hideShareMenu(this.source);
            }
            case 6 -> {
                return TicketListScreenKt.openDialog(this.source);
            }
            default -> {
                return TicketListScreenKt.hideDialog(this.source);
            }
        }
    }
}
