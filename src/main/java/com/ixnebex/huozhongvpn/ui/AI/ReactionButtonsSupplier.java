/*
 * Binds a coroutine scope, a state and a composable to one of two click handlers and runs it on
 * each no-argument invoke. Variant 0 runs invokeLikeClick and any other value runs
 * invokeDislikeClick, both with the same four captured arguments.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

public final class ReactionButtonsSupplier implements v3.NoArgAction {
    public final CoroutineScope scope;
    public final MutableState state;
    public final v3.ComposableFunction3 content;
    public final int changedFlags;
    // Selects between the like and dislike click handlers
    public final int variant;

    /**
     * The variant is the last parameter and changedFlags the one before it. Swapping them silently
     * selects the wrong handler.
     */
    public ReactionButtonsSupplier(CoroutineScope coroutineScope, MutableState mutableState, v3.ComposableFunction3 composableFunction3, int i, int i2) {
        this.variant = i2;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.content = composableFunction3;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return MessageReactionButtonsKt.invokeLikeClick(this.scope, this.state, this.content, this.changedFlags);
            default:
                return MessageReactionButtonsKt.invokeDislikeClick(this.scope, this.state, this.content, this.changedFlags);
        }
    }
}
