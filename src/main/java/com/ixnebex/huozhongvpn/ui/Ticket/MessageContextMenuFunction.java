/*
 * Offset callback that copies a message's text for one of three bubble kinds. It stores a
 * clipboard, the message and a string key, and forwards them with the tapped Offset to the copy
 * helper chosen by selector.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.ClipboardManager;

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage;
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelPendingMessage;

import kotlin.jvm.functions.Function1;

public final class MessageContextMenuFunction implements Function1 {
    public final int selector;
    public final ClipboardManager clipboard;
    /**
     * Holds the whole message object, not plain text: ChatPanelMessage for selectors 0 and 1, and
     * ChatPanelPendingMessage for any other value.
     */
    public final Object text;
    public final String key;

    public MessageContextMenuFunction(ClipboardManager clipboardManager, Object message, String str, int sel) {
        this.selector = sel;
        this.clipboard = clipboardManager;
        this.text = message;
        this.key = str;
    }

    @Override
    public Object invoke(Object newValue) {
        // Selector 0 is the AI bubble, 1 the user bubble, and the default the pending AI bubble.
        switch (selector) {
            case 0 -> {
                return ChatPanelAIMessagesKt$ChatPanelAIMessageBubble$1$1$1$2$1.copyMessageText(this.clipboard, (ChatPanelMessage) this.text, this.key, (Offset) newValue);
            }
            case 1 -> {
                return ChatPanelUserMessageBubbleKt$ChatPanelUserMessageBubble$1$1$8$1$1.copyMessageAtOffset(this.clipboard, (ChatPanelMessage) this.text, this.key, (Offset) newValue);
            }
            default -> {
                return ChatPanelAIMessagesKt$ChatPanelAIPendingMessageBubble$1$1$4$1$1.copyPendingMessageText(this.clipboard, (ChatPanelPendingMessage) this.text, this.key, (Offset) newValue);
            }
        }
    }
}
