/*
 * Adapts thirteen single-argument handlers from the ticket screens to Kotlin's Function1, so one
 * class can stand in for many lambdas. The constructor fixes an integer variant, and invoke casts
 * its argument to the type that variant's handler expects before delegating. Nothing else is
 * stored, so an instance carries no state beyond its variant.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage;
import com.ixnebex.huozhongvpn.Network.QuickMessage;

import kotlin.jvm.functions.Function1;

// Single-argument callbacks of the ticket screens, chosen by variant.
public final class BooleanResultLambda implements Function1 {
    /**
     * Selects the handler: 0 to 11 each name one handler, and every other value, including
     * negatives, goes to the toggle handler.
     */
    public final int variant;

    public BooleanResultLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument's runtime type must match the chosen case; for example variant 4 given an
        // Offset fails with ClassCastException at the cast, before any handler runs.
        switch (variant) {
            case 0:
                return ChatPanelKt$ChatPanel$16$1$2$1.onTap((Offset) arg);
            case 1:
                return TicketListScreenKt$TicketListScreen$6$1$1.configureNavOptions((NavOptionsBuilder) arg);
            case 2:
                return TicketListScreenKt$TicketListScreen$6$1$1.configurePopUpTo((PopUpToBuilder) arg);
            case 3:
                return ChatPanelKt.applyGraphicsLayer((GraphicsLayerScope) arg);
            case 4:
                return ChatPanelKt.slideInOffset((Integer) arg);
            case 5:
                return ChatPanelKt.slideOutOffset((Integer) arg);
            case 6:
                return ChatPanelKt.initialOffset((Integer) arg);
            case 7:
                return ChatPanelKt.handleQuickMessage((QuickMessage) arg);
            case 8:
                return ChatPanelKt.configurePopUpTo((PopUpToBuilder) arg);
            case 9:
                return ChatPanelKt.configureAlternatePopUpTo((PopUpToBuilder) arg);
            case 10:
                return ChatPanelKt.handleChatMessage((ChatPanelMessage) arg);
            case 11:
                return CreateTicketDialogKt.onTextChanged((TextFieldValue) arg);
            default:
                return TicketListScreenKt.handleToggle((Boolean) arg);
        }
    }
}
