/*
 * No-argument action spanning the chat panel, create-ticket, delete-confirmation and overlay
 * screens. It holds three generic captured objects that each branch casts back to its own types,
 * so the selector picks the helper and also fixes what each field must hold.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ClipboardManager;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import v3.NoArgAction;

public final class TicketCopyAction implements NoArgAction {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int selector;

    public TicketCopyAction(Object first, Object second, Object third, int selector) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.selector = selector;
    }

    /**
     * Fixes selector 0. The clipboard goes to third and the second string to second, matching how
     * the copy branch reads them, so argument order differs from field order.
     */
    public TicketCopyAction(String str, ClipboardManager clipboardManager, String str2) {
        this.selector = 0;
        this.first = str;
        this.third = clipboardManager;
        this.second = str2;
    }

    @Override
    public Object invoke() {
        // For example, selector 1 needs a CoroutineScope first followed by two states, while 3
        // needs a callback, a ticket response and an action.
        switch (selector) {
            case 0 -> {
                return ChatPanelKt.copyTicketId((String) this.first, (ClipboardManager) this.third, (String) this.second);
            }
            case 1 -> {
                return ChatPanelKt.resetStatesInScope((CoroutineScope) this.first, (MutableState) this.second, (MutableState) this.third);
            }
            case 2 -> {
                return CreateTicketDialogKt.clearTitleAndRun((String) this.first, (Function1) this.second, (NoArgAction) this.third);
            }
            case 3 -> {
                return DeleteConfirmationDialogKt.confirmDeleteClick((Function1) this.first, (CreateTicketResponse) this.second, (NoArgAction) this.third);
            }
            default -> {
                return FullScreenOverlayKt.dismissOverlay((CoroutineScope) this.first, (NoArgAction) this.second, (MutableState) this.third);
            }
        }

    }
}
