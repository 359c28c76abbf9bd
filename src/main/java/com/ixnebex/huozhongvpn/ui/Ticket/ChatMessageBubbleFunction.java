/*
 * Three-argument composable callback that renders message text inside a box-with-constraints
 * scope, for either a pending AI message or a sent message. It captures a label, a size, the
 * annotated text, a clipboard, a URI handler, a mutable state and the message. At call time it
 * adds the scope, Composer and an Integer, then forwards everything to the renderer picked by
 * selector.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.UriHandler;
import androidx.compose.ui.text.AnnotatedString;

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage;
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelPendingMessage;

import v3.ComposableFunction3;

public final class ChatMessageBubbleFunction implements ComposableFunction3 {
    public final String tag;
    /**
     * Holds the message object, whose concrete type must match the selector:
     * ChatPanelPendingMessage for 0 and ChatPanelMessage otherwise, or invoke throws
     * ClassCastException.
     */
    public final Object state;
    public final float size;
    public final ClipboardManager clipboard;
    public final AnnotatedString annotated;
    public final String label;
    public final UriHandler uriHandler;
    public final MutableState state2;
    public final int selector;

    public ChatMessageBubbleFunction(String str, float size, AnnotatedString annotatedString, ClipboardManager clipboardManager, Object message, String tag, UriHandler uriHandler, MutableState state2, int selector) {
        this.selector = selector;
        this.label = str;
        this.size = size;
        this.annotated = annotatedString;
        this.clipboard = clipboardManager;
        this.state = message;
        this.tag = tag;
        this.uriHandler = uriHandler;
        this.state2 = state2;
    }

    @Override
    public Object invoke(Object object, Object object2, Object object3) {
        // Both branches pass their arguments in the same order; only the cast of state and the
        // target renderer differ.
        switch (selector) {
            case 0 -> {
                return ChatPanelAIMessagesKt.renderPendingMessageText(this.label, this.size, this.annotated, this.clipboard, (ChatPanelPendingMessage) this.state, this.tag, this.uriHandler, this.state2, (BoxWithConstraintsScope) object, (Composer) object2, (Integer) object3);
            }
            default -> {
                return ChatPanelUserMessageBubbleKt.messageTextContent(this.label, this.size, this.annotated, this.clipboard, (ChatPanelMessage) this.state, this.tag, this.uriHandler, this.state2, (BoxWithConstraintsScope) object, (Composer) object2, (Integer) object3);
            }
        }
    }
}
