/*
 * Wraps the arguments of one of four composables so each can run later as a two-argument
 * composable body. Every constructor fixes kind and spreads its values over the same first,
 * second, flag, otherFlag, scale and changedFlags fields. The first and second fields hold
 * different types per kind. invoke reads the flags and scale once, casts first and second back
 * inside the chosen branch, and passes the Composer and the changed value, cast to Integer, after
 * the captured values.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;
import com.ixnebex.huozhongvpn.Network.CreditHistory;
import com.ixnebex.huozhongvpn.Network.TierInvitationHistory;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubScreenKt;
import com.ixnebex.huozhongvpn.ui.CreditSystem.MyCreditScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.ChatItemKt;

import functions.ComposableFunction2;

public final class ScreenContentLambda implements ComposableFunction2 {

    // Selects which composable invoke forwards to.
    public final int kind;
    /**
     * Holds a NavController for kind 0, a String for kind 1, a CreditHistory for kind 2 and a
     * CreateTicketResponse for kind 3. For the same kinds, second holds an AIViewModel, a
     * TierInvitationHistory, a String and a String.
     */
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final boolean otherFlag;
    public final float scale;
    public final int changedFlags;

    public ScreenContentLambda(NavController navController, boolean flag, AIViewModel aiViewModel, boolean otherFlag, float scale, int changedFlags) {
        this.kind = 0;
        this.first = navController;
        this.flag = flag;
        this.second = aiViewModel;
        this.otherFlag = otherFlag;
        this.scale = scale;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        boolean flag = this.flag;
        boolean otherFlag = this.otherFlag;
        float scale = this.scale;
        int changedFlags = this.changedFlags;
        // The casts sit inside each case block, so a branch only touches the types its own
        // constructor stored.
        switch (kind) {
            case 0:
                {
                    NavController navController = (NavController) this.first;
                    AIViewModel aiViewModel = (AIViewModel) this.second;
                    // Here changed is cast to Integer but not unboxed with intValue, unlike the
                    // other composable lambdas in this package. Java unboxes it automatically if
                    // the target parameter is an int.
                    return HuoAIKt.huoAIContent(navController, flag, aiViewModel, otherFlag, scale, changedFlags, (Composer) composer, (Integer) changed);
                }
            case 1:
                {
                    String text = (String) this.first;
                    TierInvitationHistory history = (TierInvitationHistory) this.second;
                    return FanClubScreenKt.tierInvitationHistoryItem(flag, text, scale, history, otherFlag, changedFlags, (Composer) composer, (Integer) changed);
                }
            case 2:
                {
                    CreditHistory history = (CreditHistory) this.first;
                    String text = (String) this.second;
                    return MyCreditScreenKt.creditHistoryItem(history, flag, text, scale, otherFlag, changedFlags, (Composer) composer, (Integer) changed);
                }
            // Kind 3 is the only remaining value that any constructor sets, so this branch serves
            // ticketChatItem.
            default:
                {
                    CreateTicketResponse response = (CreateTicketResponse) this.first;
                    String text = (String) this.second;
                    return ChatItemKt.ticketChatItem(response, flag, scale, text, otherFlag, changedFlags, (Composer) composer, (Integer) changed);
                }
        }
    }

    /**
     * Fixed to kind 3. invoke reads first as the response and second as the text.
     */
    public ScreenContentLambda(CreateTicketResponse response, boolean flag, float scale, String text, boolean otherFlag, int changedFlags) {
        this.kind = 3;
        this.first = response;
        this.flag = flag;
        this.scale = scale;
        this.second = text;
        this.otherFlag = otherFlag;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixed to kind 2. The history goes to first and the text to second.
     */
    public ScreenContentLambda(CreditHistory history, boolean flag, String text, float scale, boolean otherFlag, int changedFlags) {
        this.kind = 2;
        this.first = history;
        this.flag = flag;
        this.second = text;
        this.scale = scale;
        this.otherFlag = otherFlag;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixed to kind 1. Here the text goes to first and the history to second, the reverse of kind
     * 2.
     */
    public ScreenContentLambda(boolean flag, String text, float scale, TierInvitationHistory history, boolean otherFlag, int changedFlags) {
        this.kind = 1;
        this.flag = flag;
        this.first = text;
        this.scale = scale;
        this.second = history;
        this.otherFlag = otherFlag;
        this.changedFlags = changedFlags;
    }
}
