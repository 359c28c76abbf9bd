/*
 * Packs a NoArgAction and a MutableState into one NoArgAction whose invoke passes both, in that
 * order, to one of seven top-level handlers chosen by kind, and returns the handler's result as
 * is. All fields are final and set once in the constructor, so a given instance always reaches the
 * same handler with the same pair.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.ui.Authentication.RacaptchaDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.ConnectionFailedDialogKt;
import com.ixnebex.huozhongvpn.ui.Home.MessageBannerKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;

import functions.NoArgAction;

public final class ActionLambda implements NoArgAction {

    // Selects which handler invoke forwards to.
    public final int kind;
    public final NoArgAction action;
    public final MutableState state;

    public ActionLambda(NoArgAction noArgAction, MutableState mutableState, int kind) {
        this.kind = kind;
        this.action = noArgAction;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        NoArgAction noArgAction = this.action;
        MutableState mutableState = this.state;
        // Kinds 0 to 5 each have their own handler. Any other value, for example 6, 9 or a
        // negative number, falls to onNodeAction.
        switch (this.kind) {
            case 0:
                return ImageGenerationBubbleKt.onBubbleAction(noArgAction, mutableState);
            case 1:
                return ImageGenerationBubbleKt.onBubbleDismiss(noArgAction, mutableState);
            case 2:
                return RacaptchaDialogKt.onCaptchaDismiss(noArgAction, mutableState);
            case 3:
                return ConnectionFailedDialogKt.onRetryClick(noArgAction, mutableState);
            case 4:
                return ConnectionFailedDialogKt.onDismissClick(noArgAction, mutableState);
            case 5:
                return MessageBannerKt.onBannerClick(noArgAction, mutableState);
            default:
                return NodeSystemMainScreenKt.onNodeAction(noArgAction, mutableState);
        }
    }
}
