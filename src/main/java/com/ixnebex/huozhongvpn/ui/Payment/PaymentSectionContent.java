/*
 * Packs a size, a flag and one content value into a three-argument composable. It receives a
 * layout or animation scope, a Composer and an integer, then hands everything to one of seven
 * composables across the payment, referral, subscription and ticket screens. kind selects the
 * target and fixes the types. content is cast to String for kinds 0 to 5 and to ChatPanelMessage
 * otherwise. p1 is cast to RowScope, AnimatedVisibilityScope or ColumnScope as the branch
 * requires. Four constructors fix kind through their argument order, and the general one takes
 * kind directly.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralLeaderboardScreenKt;
import com.ixnebex.huozhongvpn.ui.Subscription.BenefitsComparisonSectionKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelUserMessageBubbleKt;

import v3.ComposableFunction3;

public final class PaymentSectionContent implements ComposableFunction3 {
    // Selects which composable invoke() delegates to.
    public final int kind;
    public final float size;
    /**
     * Holds a String or a ChatPanelMessage depending on kind; if it does not match the branch, the
     * cast in invoke throws ClassCastException.
     */
    public final Object content;
    public final boolean flag;

    /**
     * Takes kind with no range check and is the only way to reach kind 3, kind 5 or the default
     * branch. For example, kind 3 with a String renders the extra-credits reward content, while
     * any value outside 0 to 5 needs a ChatPanelMessage.
     */
    public PaymentSectionContent(float size, Object content, boolean flag, int kind) {
        this.kind = kind;
        this.size = size;
        this.content = content;
        this.flag = flag;
    }

    /**
     * Sets kind 1, routed to renderFaqDetails; the three overloads below differ only in parameter
     * order, and that order alone picks kinds 0, 4 and 2.
     */
    public PaymentSectionContent(float size, boolean applicationTesting, String text) {
        this.kind = 1;
        this.size = size;
        this.flag = applicationTesting;
        this.content = text;
    }

    public PaymentSectionContent(String text, float size, boolean applicationTesting) {
        this.kind = 0;
        this.content = text;
        this.size = size;
        this.flag = applicationTesting;
    }

    public PaymentSectionContent(String text, boolean applicationTesting, float size) {
        this.kind = 4;
        this.content = text;
        this.flag = applicationTesting;
        this.size = size;
    }

    public PaymentSectionContent(boolean applicationTesting, float size, String isReadOnly) {
        this.kind = 2;
        this.flag = applicationTesting;
        this.size = size;
        this.content = isReadOnly;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The order of stored values differs by target: kind 0 passes content, size, flag; kinds
        // 1, 2 and 4 pass size, flag, content; kinds 3, 5 and the default pass size, content,
        // flag. The scope, Composer and integer always come last.
        switch (this.kind) {
            case 0: {
                String text = (String) this.content;
                RowScope modifier = (RowScope) p1;
                Composer applicationTesting = (Composer) p2;
                int currentState = (Integer) p3;
                return PaymentButtonKt.paymentButtonLabel(text, size, flag, modifier, applicationTesting, currentState);
            }
            case 1: {
                String expandedState = (String) this.content;
                AnimatedVisibilityScope userMessage = (AnimatedVisibilityScope) p1;
                Composer applicationTesting = (Composer) p2;
                int hasSubscription = (Integer) p3;
                return InviteAndEarnScreenKt.renderFaqDetails(size, flag, expandedState, userMessage, applicationTesting, hasSubscription);
            }
            case 2: {
                String isReadOnly = (String) this.content;
                AnimatedVisibilityScope userMessage = (AnimatedVisibilityScope) p1;
                Composer applicationTesting = (Composer) p2;
                int hasSubscription = (Integer) p3;
                return ReferralLeaderboardScreenKt.invokeRulesVisibilityContent(size, flag, isReadOnly, userMessage, applicationTesting, hasSubscription);
            }
            case 3: {
                String normalizedState = (String) this.content;
                ColumnScope userMessage = (ColumnScope) p1;
                Composer applicationTesting = (Composer) p2;
                int isFlaggedUpdate = (Integer) p3;
                return BenefitsComparisonSectionKt.invokeExtraCreditsRewardContent(size, normalizedState, flag, userMessage, applicationTesting, isFlaggedUpdate);
            }
            case 4: {
                String text = (String) this.content;
                AnimatedVisibilityScope applicationTesting = (AnimatedVisibilityScope) p1;
                Composer modifier = (Composer) p2;
                int size2 = (Integer) p3;
                return ChatPanelKt.StackTraceHint(size, flag, text, applicationTesting, modifier, size2);
            }
            case 5: {
                String send = (String) this.content;
                ColumnScope isFlaggedUpdate = (ColumnScope) p1;
                Composer credits = (Composer) p2;
                int text = (Integer) p3;
                return ChatPanelUserMessageBubbleKt.errorReportHeader(size, send, flag, isFlaggedUpdate, credits, text);
            }
            default: {
                // This is the only branch whose content is not a String; it expects a
                // ChatPanelMessage and calls messageLinesCard.
                ChatPanelMessage isCompletedFreeDataPayment = (ChatPanelMessage) this.content;
                ColumnScope credits = (ColumnScope) p1;
                Composer nonNullToken = (Composer) p2;
                int modifier = (Integer) p3;
                return ChatPanelUserMessageBubbleKt.messageLinesCard(size, isCompletedFreeDataPayment, flag, credits, nonNullToken, modifier);
            }
        }
    }
}
