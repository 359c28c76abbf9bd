/*
 * Holds three untyped values and a kind. On invoke it casts the values to the types the chosen
 * handler needs, calls that handler and returns its result. The constructor does no type checks,
 * so the caller must supply values that match kind.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.AIChatMessage;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;

import functions.NoArgAction;

public final class RouteActionLambda implements NoArgAction {

    // Selects which handler invoke forwards to.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public RouteActionLambda(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Kind 0 expects an AISessionManager, an AIViewModel and a State. Kind 1 expects an
        // Integer, an AIViewModel and an AIChatMessage. Any other kind expects a NavController and
        // two MutableStates.
        switch (this.kind) {
            case 0:
                return HuoAIKt.onScreenPaused((AISessionManager) first, (AIViewModel) second, (State) third);
            case 1:
                return HuoAIMessageListKt.cancelToolCall((Integer) first, (AIViewModel) second, (AIChatMessage) third);
            default:
                return ManageChatsKt.onBackNavigate((NavController) first, (MutableState) second, (MutableState) third);
        }
    }
}
