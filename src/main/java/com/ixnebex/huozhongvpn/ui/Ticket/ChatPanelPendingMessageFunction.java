/*
 * Graphics-layer callback for a pending AI message. It keeps a visibility flag and the pending
 * message, and on each call passes them with the GraphicsLayerScope to one of two alpha helpers:
 * selector 0 uses applyPendingAlpha, and any other value uses applyUploadAlpha.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.ui.graphics.GraphicsLayerScope;

import com.ixnebex.huozhongvpn.ViewModels.ChatPanelPendingMessage;

import kotlin.jvm.functions.Function1;

public final class ChatPanelPendingMessageFunction implements Function1 {
    public final boolean visible;
    public final ChatPanelPendingMessage pending;
    public final int selector;

    public ChatPanelPendingMessageFunction(boolean visible, ChatPanelPendingMessage pending, int selector) {
        this.visible = visible;
        this.pending = pending;
        this.selector = selector;
    }

    @Override
    public Object invoke(Object objBegin) {
        return switch (selector) {
            case 0 -> ChatPanelAIMessagesKt.applyPendingAlpha(
                    visible,
                    pending,
                    (GraphicsLayerScope) objBegin);
            default -> ChatPanelAIMessagesKt.applyUploadAlpha(
                    visible,
                    pending,
                    (GraphicsLayerScope) objBegin);
        };
    }
}
