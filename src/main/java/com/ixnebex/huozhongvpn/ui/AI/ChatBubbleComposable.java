/*
 * Packages a chat bubble's inputs (message, position, view model, expansion flag, text size, text,
 * callbacks, content, width and flags) into one object that Compose can call later as a
 * two-argument composable. When invoked it casts the composer and the changed-bits integer. It
 * then forwards every captured value, in constructor order, to one of two ImageGenerationBubbleKt
 * functions picked by kind. No field changes after construction, so repeated calls repeat the same
 * forwarding.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.Network.AIChatMessage;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class ChatBubbleComposable implements ComposableFunction2 {
    // Selects which composable body invoke() runs
    public final int kind;
    public final AIChatMessage message;
    public final int index;
    public final AIViewModel viewModel;
    public final boolean expanded;
    public final float textSize;
    public final String text;
    public final NoArgAction onAction;
    public final NoArgAction onDismiss;
    public final ComposableFunction2 content;
    public final NoArgAction onCopy;
    public final NoArgAction onLongPress;
    public final Function1 onLink;
    public final int maxWidth;
    public final int modifierFlags;

    public ChatBubbleComposable(AIChatMessage msg, int idx, AIViewModel vm, boolean exp, float ts, String txt,
                                NoArgAction act, NoArgAction act2, ComposableFunction2 content, NoArgAction act3,
                                NoArgAction act4, Function1 fn, int w, int flags, int kind) {
        // kind is the constructor's last argument, so callers must put the selector after the
        // flags mask and not mix it up with the flags int.
        this.kind = kind;
        message = msg;
        index = idx;
        viewModel = vm;
        expanded = exp;
        textSize = ts;
        text = txt;
        onAction = act;
        onDismiss = act2;
        this.content = content;
        onCopy = act3;
        onLongPress = act4;
        onLink = fn;
        maxWidth = w;
        modifierFlags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int kind = this.kind;
        Composer composer = (Composer) composerObj;
        // kind 0 renders through renderResultBubble; every other value, including negative or
        // large ones, falls to showResultBubble, so an unexpected kind never fails and quietly
        // uses the second body.
        switch (kind) {
            case 0: {
                // changedObj must be a non-null Integer; a null fails on unboxing with
                // NullPointerException and any other type fails the cast.
                int changed = (Integer) changedObj;
                return ImageGenerationBubbleKt.renderResultBubble(message, index, viewModel, expanded, textSize, text,
                        onAction, onDismiss, content, onCopy, onLongPress, onLink, maxWidth, modifierFlags, composer, changed);
            }
            default: {
                int changed = (Integer) changedObj;
                return ImageGenerationBubbleKt.showResultBubble(message, index, viewModel, expanded, textSize, text,
                        onAction, onDismiss, content, onCopy, onLongPress, onLink, maxWidth, modifierFlags, composer, changed);
            }
        }
    }
}
