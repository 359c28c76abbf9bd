/*
 * Pairs a MutableState with a Function1 so that one of five handlers can run later as a
 * no-argument action. Each handler receives the state, then the callback. The kind is fixed at
 * construction and picks the handler, whose result is returned unchanged.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.ui.Authentication.RacaptchaDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.GlobalDialogHostKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelAIMessagesKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelUserMessageBubbleKt;

import kotlin.jvm.functions.Function1;

import functions.NoArgAction;

public final class StateActionLambda implements NoArgAction {

    // Selects which handler invoke forwards to.
    public final int kind;
    public final Function1 callback;
    public final MutableState state;

    /**
     * Shortcut that always builds kind 2, which routes to GlobalDialogHostKt.invokeWithState.
     */
    public StateActionLambda(MutableState mutableState, Function1 function1) {
        this.kind = 2;
        this.state = mutableState;
        this.callback = function1;
    }

    public StateActionLambda(int kind, MutableState mutableState, Function1 function1) {
        this.kind = kind;
        this.callback = function1;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function1 function1 = this.callback;
        MutableState mutableState = this.state;
        // Kinds 0 and 4 both call a method named onImageClick, but in different classes. Kind 4
        // and any other value above 3 or below 0 go to the ChatPanelUserMessageBubbleKt one.
        switch (kind) {
            case 0:
                return AIMessagesKt.onImageClick(mutableState, function1);
            case 1:
                return RacaptchaDialogKt.invokeCodeChange(mutableState, function1);
            case 2:
                return GlobalDialogHostKt.invokeWithState(mutableState, function1);
            case 3:
                return ChatPanelAIMessagesKt.invokeFullScreenCallback(mutableState, function1);
            default:
                return ChatPanelUserMessageBubbleKt.onImageClick(mutableState, function1);
        }
    }
}
