/*
 * Single-argument callback that pairs one captured MutableState with the value supplied at call
 * time and forwards both to a state-updating helper. The helpers live on the overlay, chat panel,
 * message bubble and ticket list screens. The selector decides both the helper and the expected
 * argument type: an Animatable, TextLayoutResult, TextFieldValue or List.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.input.TextFieldValue;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TicketOverlayStateFunction implements Function1 {
    public final MutableState source;
    public final int selector;

    public TicketOverlayStateFunction(MutableState mutableState, int sel) {
        this.source = mutableState;
        this.selector = sel;
    }

    @Override
    public Object invoke(Object object) {
        // There are nine branches. 0 and 1 update overlay offsets from an Animatable; 2, 3, 6 and
        // 7 store a text layout; 4 and the default handle text field values; and 5 takes a list of
        // image data. Selector 8 or any unlisted value reaches onTitleChanged.
        switch (selector) {
            case 0 -> {
                MutableState state = this.source;
                return FullScreenOverlayKt$FullScreenOverlay$4$1$2.updateOffsetY(state, (Animatable) object);
            }
            case 1 -> {
                MutableState state = this.source;
                return FullScreenOverlayKt$FullScreenOverlay$4$1$2$1.updateOffsetX(state, (Animatable) object);
            }
            case 2 -> {
                MutableState state = this.source;
                return ChatPanelAIMessagesKt.storePendingTextLayout(state, (TextLayoutResult) object);
            }
            case 3 -> {
                MutableState state = this.source;
                return ChatPanelAIMessagesKt.storeBubbleTextLayout(state, (TextLayoutResult) object);
            }
            case 4 -> {
                MutableState state = this.source;
                return ChatPanelKt.onTextValueChange(state, (TextFieldValue) object);
            }
            case 5 -> {
                MutableState state = this.source;
                // The List is passed as a raw type, so its element types are not checked here.
                return ChatPanelKt.onImageDataListUpdated(state, (List) object);
            }
            case 6 -> {
                MutableState state = this.source;
                return ChatPanelKt.onTextLayout(state, (TextLayoutResult) object);
            }
            case 7 -> {
                MutableState state = this.source;
                return ChatPanelUserMessageBubbleKt.updateTextLayout(state, (TextLayoutResult) object);
            }
            default -> {
                MutableState state = this.source;
                return TicketListScreenKt.onTitleChanged(state, (TextFieldValue) object);
            }
        }
    }
}
