/*
 * Carries two MutableStates into a no-argument action that passes them, first then second, to one
 * of five handlers picked by kind, and returns whatever the handler returns. Both states and kind
 * are final, so one instance always reaches the same handler.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementListKt;
import com.ixnebex.huozhongvpn.ui.Ticket.FullScreenOverlayKt;

import functions.NoArgAction;

public final class StateMutationLambda implements NoArgAction {

    // Selects which handler invoke forwards to.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    public StateMutationLambda(MutableState mutableState, MutableState mutableState2, int kind) {
        this.kind = kind;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.firstState;
        MutableState mutableState2 = this.secondState;
        switch (this.kind) {
            case 0:
                return AIMessagesKt.resetRetryState(mutableState, mutableState2);
            case 1:
                return HuoAIMessageListKt.onImageMenuAction(mutableState, mutableState2);
            case 2:
                return ManageChatsKt.onDismissDelete(mutableState, mutableState2);
            case 3:
                return AnnouncementListKt.dismissBottomSheet(mutableState, mutableState2);
            // Kind 4 and every other value outside 0 to 3 end here at requestSave.
            default:
                return FullScreenOverlayKt.requestSave(mutableState, mutableState2);
        }
    }
}
