/*
 * Binds a flag and a PendingMessage to a graphics-layer function, so invoke hands the layer scope
 * and both stored values to one of two alpha routines.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.ui.graphics.GraphicsLayerScope;

import com.ixnebex.huozhongvpn.ViewModels.PendingMessage;

import kotlin.jvm.functions.Function1;

// Graphics-layer callback for a pending message bubble, chosen by kind.
public final class MessageLayerAction

implements Function1 {
    public final int kind;
    public final boolean flag;
    public final PendingMessage message;

    public MessageLayerAction(boolean flag, PendingMessage msg, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.message = msg;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 uses the uploading variant; every other kind uses the general bubble alpha.
        switch (this.kind) {
            case 0:
                return AIMessagesKt.applyUploadingBubbleAlpha(this.flag, this.message, (GraphicsLayerScope) obj);
            default:
                return AIMessagesKt.applyBubbleAlpha(this.flag, this.message, (GraphicsLayerScope) obj);
        }
    }
}
