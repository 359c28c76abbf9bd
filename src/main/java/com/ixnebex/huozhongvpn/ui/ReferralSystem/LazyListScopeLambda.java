/*
 * A one-argument function that fills a LazyListScope with content. Kind 0, set by the first
 * constructor, adds the referral terms list using the captured size, flag and State. Kind 1 adds
 * chat message content for the captured ChatPanelMessage.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelUserMessageBubbleKt;

import kotlin.jvm.functions.Function1;

public final class LazyListScopeLambda implements Function1 {
    public final int kind;
    /**
     * State for kind 0 and ChatPanelMessage for kind 1; invoke casts it by kind.
     */
    public final Object payload;
    public final float size;
    public final boolean flag;

    public LazyListScopeLambda(boolean flag, float size, State state) {
        this.kind = 0;
        this.size = size;
        this.flag = flag;
        this.payload = state;
    }

    public LazyListScopeLambda(float size, ChatPanelMessage message, boolean flag) {
        this.kind = 1;
        this.payload = message;
        this.size = size;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ReferralTermsAndConditionKt.termsListContent(this.size, this.flag, (State) this.payload, (LazyListScope) obj);
            default:
                return ChatPanelUserMessageBubbleKt.messageListContent((ChatPanelMessage) this.payload, this.size, this.flag, (LazyListScope) obj);
        }
    }
}
