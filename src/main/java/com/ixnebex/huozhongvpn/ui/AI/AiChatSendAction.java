/*
 * Stores three captured values and a kind, and on invoke forwards both arguments, with casts, to
 * the target that the kind selects.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.ImageBitmap;

import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import v3.ComposableFunction2;

// Two-argument callback: kind 0 sends a chat message, any other kind handles a bitmap and its bytes.
public final class AiChatSendAction implements ComposableFunction2 {
    public final int kind;
    /**
     * Holds a CoroutineScope when kind is 0 and a MutableState otherwise. viewModel likewise holds
     * an AIViewModel or a MutableState. If the kind does not match the stored types, the cast
     * fails with ClassCastException at invoke, not at construction.
     */
    public final Object scope;
    public final Object viewModel;
    public final State state;

    public AiChatSendAction(Object scope, Object viewModel, State state, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return HuoAIKt.sendMessage((CoroutineScope) this.scope, (AIViewModel) this.viewModel, state, (String) p1, (List) p2);
            default:
                return HuoAIMessageListKt.onShareBitmapReady((MutableState) this.scope, (MutableState) this.viewModel, (MutableState) state, (ImageBitmap) p1, (byte[]) p2);
        }
    }
}
