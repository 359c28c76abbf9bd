/*
 * Holds a size and a text and, when invoked inside a Row with the Composer and change flags,
 * forwards them to one of eleven button or label builders. The builders come from the chat,
 * payment, split tunneling and ticket screens. Only the kind chooses the target; size and text
 * pass through unchanged.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsKt;
import com.ixnebex.huozhongvpn.ui.SplitTunneling.SplitTunnelScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelUserMessageBubbleKt;

import v3.ComposableFunction3;

// Composable row-scope wrapper for screen-local button builders.
public final class RowBubbleComposable

implements ComposableFunction3 {
    public final int kind;
    public final float size;
    /**
     * Label text handed unchanged to whichever builder the kind selects.
     */
    public final String text;

    /**
     * Fixes kind to 9, which selects copyReportLabel.
     */
    public RowBubbleComposable(String text, float size) {
        this.kind = 9;
        this.size = size;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The casts run before the switch, so a wrong argument type fails with ClassCastException
        // whatever the kind, and a null p3 fails on unboxing.
        RowScope scope = (RowScope) p1;
        Composer composer = (Composer) p2;
        int changed = ((Integer) p3).intValue();
        switch (this.kind) {
            case 0:
                return ManageChatsKt.confirmButtonLabel(this.size, this.text, scope, composer, changed);
            case 1:
                return ManageChatsKt.cancelButtonLabel(this.size, this.text, scope, composer, changed);
            case 2:
                return PaymentDialogsKt.successViewInfoButton(this.size, this.text, scope, composer, changed);
            case 3:
                return PaymentDialogsKt.successConnectNodesButton(this.size, this.text, scope, composer, changed);
            case 4:
                return PaymentDialogsKt.pendingButton(this.size, this.text, scope, composer, changed);
            case 5:
                return PaymentDialogsKt.failedRetryButton(this.size, this.text, scope, composer, changed);
            case 6:
                return PaymentDialogsKt.failedChangeOptionButton(this.size, this.text, scope, composer, changed);
            case 7:
                return SplitTunnelScreenKt.actionButtonLabel(this.size, this.text, scope, composer, changed);
            case 8:
                return SplitTunnelScreenKt.secondaryButtonLabel(this.size, this.text, scope, composer, changed);
            case 9:
                return ChatPanelUserMessageBubbleKt.copyReportLabel(this.size, this.text, scope, composer, changed);
            // Kinds above 9 or below 0 land here and render the close button label.
            default:
                return ChatPanelUserMessageBubbleKt.closeButtonLabel(this.size, this.text, scope, composer, changed);
        }
    }

    /**
     * Takes the kind explicitly; text comes before size here as well.
     */
    public RowBubbleComposable(String text, float size, int kind) {
        this.kind = kind;
        this.text = text;
        this.size = size;
    }
}
