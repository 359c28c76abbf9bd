/*
 * Adapts the drag-start handlers of two list composables to Function1, passing the captured
 * callback together with the Offset where the drag began.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

// Drag start handler of the list content, chosen by variant.
public final class ContentLoadingCallback implements Function1 {
    public final int variant;
    public final Function1 callback;

    public ContentLoadingCallback(Function1 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object arg) {
        // Variant 0 selects the empty-or-loading content handler; any other value selects the
        // ticket list content handler.
        switch (variant) {
            case 0:
                return ContentSectionKt$EmptyOrLoadingContent$1$1.onDragStart(callback, (Offset) arg);
            default:
                return TicketListContentKt$TicketListContent$1$1.onDragStart(callback, (Offset) arg);
        }
    }
}
