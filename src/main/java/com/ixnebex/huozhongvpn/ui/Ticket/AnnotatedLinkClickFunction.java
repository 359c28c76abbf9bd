/*
 * Click-at-offset callback shared by three chat bubble kinds. It keeps the annotated text, a URI
 * handler and a mutable state, and on each call passes them with the tapped Offset to the link
 * opener of the bubble chosen by selector. Every branch uses the same fields; only the target
 * helper changes.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.UriHandler;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

public final class AnnotatedLinkClickFunction implements Function1 {
    public final int selector;
    public final AnnotatedString annotated;
    public final UriHandler uriHandler;
    public final MutableState state;

    public AnnotatedLinkClickFunction(AnnotatedString annotatedString, UriHandler uriHandler, MutableState state, int sel) {
        this.selector = sel;
        this.annotated = annotatedString;
        this.uriHandler = uriHandler;
        this.state = state;
    }

    @Override
    public Object invoke(Object newValue) {
        // Selector 0 targets AI message bubbles and 1 pending AI bubbles; any other value, such as
        // 2, targets the user message bubble.
        switch (selector) {
            case 0 -> {
                return ChatPanelAIMessagesKt$ChatPanelAIMessageBubble$1$1$1$2$1.openLinkAt(this.annotated, this.uriHandler, this.state, (Offset) newValue);
            }
            case 1 -> {
                return ChatPanelAIMessagesKt$ChatPanelAIPendingMessageBubble$1$1$4$1$1.openPendingLinkAt(this.annotated, this.uriHandler, this.state, (Offset) newValue);
            }
            default -> {
                return ChatPanelUserMessageBubbleKt$ChatPanelUserMessageBubble$1$1$8$1$1.openUrlAtOffset(this.annotated, this.uriHandler, this.state, (Offset) newValue);
            }
        }
    }
}
