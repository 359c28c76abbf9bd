/*
 * Wraps an owner object and a kind into a one-argument function. invoke forwards its argument,
 * either a graphics-layer scope or a disposable-effect scope, together with the owner to the
 * builder the kind selects.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ViewModels.PendingMessage;

import kotlin.jvm.functions.Function1;

// Kind 0: graphics-layer callback for a pending message; otherwise a disposable effect on the AI view model.
public final class LayerOrEffectAction implements Function1 {
    public final int kind;
    /**
     * Holds a PendingMessage for kind 0 and an AIViewModel for any other kind; the cast in invoke
     * enforces that pairing.
     */
    public final Object owner;

    public LayerOrEffectAction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                return AIMessagesKt.applyFailedBubbleAlpha((PendingMessage) this.owner, (GraphicsLayerScope) p1);
            default:
                return ManageChatsKt.loadChatsOnEntry((AIViewModel) this.owner, (DisposableEffectScope) p1);
        }
    }
}
