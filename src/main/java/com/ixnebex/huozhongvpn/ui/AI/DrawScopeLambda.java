/*
 * Turns a captured Compose State into a one-argument drawing callback. invoke casts its argument
 * to DrawScope and passes the state and scope to AIMessagesKt.drawShimmer for kind 0, or to
 * ImageGenerationBubbleKt.drawHalftoneDots for any other kind, returning that call's result.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

public final class DrawScopeLambda implements Function1 {

    // Selects which drawing function invoke forwards to.
    public final int kind;
    public final State state;

    public DrawScopeLambda(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object drawScope) {
        int kind = this.kind;
        State state = this.state;
        DrawScope it = (DrawScope) drawScope;
        switch (kind) {
            case 0:
                return AIMessagesKt.drawShimmer(state, it);
            default:
                return ImageGenerationBubbleKt.drawHalftoneDots(state, it);
        }
    }
}
