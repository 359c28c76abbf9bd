/*
 * Captures four values (visible, scale, label, count) and, when Compose calls it with a composer
 * and changed bits, forwards them unchanged to one of eight composable functions chosen by kind.
 * The targets include an image generation bubble, a payment initiating dialog, subscription cards
 * and headers, and human-agent chat bubbles. The two constructors differ only in where the float
 * and the String sit in the argument list and fill the same fields. Equal values therefore give
 * the same behaviour whichever constructor is used. kind comes from the caller rather than being
 * fixed per constructor.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsKt;
import com.ixnebex.huozhongvpn.ui.Subscription.BenefitsComparisonSectionKt;
import com.ixnebex.huozhongvpn.ui.Subscription.CurrentSubscriptionSectionKt;
import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionHeaderKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelAIHumanAgentBubbleKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelAIHumanAgentBubbleWarningKt;

import v3.ComposableFunction2;

public final class ComposableSwitchLambda implements ComposableFunction2 {
    // Selects which composable body invoke() runs
    public final int kind;
    public final boolean visible;
    public final float scale;
    public final String label;
    public final int count;

    /**
     * kind is taken from the caller as is; any value outside 0 to 6 selects the warning bubble in
     * invoke's default branch.
     */
    public ComposableSwitchLambda(boolean visible, float scale, String label, int count, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.scale = scale;
        this.label = label;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Cases 0 to 6 each map to one target; every other kind, for example 7 or 42, reaches
        // default and renders invokeBubbleWarning the same way.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerObj;
                // changedObj must be a non-null Integer in every branch; a null throws
                // NullPointerException when unboxed.
                int changed = (Integer) changedObj;
                return ImageGenerationBubbleKt.imageGenerationBubble(visible, scale, label, count, composer, changed);
            }
            case 1: {
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                return PaymentDialogsKt.showPaymentInitiatingDialog(visible, scale, label, count, composer, changed);
            }
            case 2: {
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                return BenefitsComparisonSectionKt.invokeExtraCreditsRewardCard(visible, scale, label, count, composer, changed);
            }
            case 3: {
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                return BenefitsComparisonSectionKt.invokeComparisonTableHeaderRow(visible, scale, label, count, composer, changed);
            }
            case 4: {
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                return CurrentSubscriptionSectionKt.invokeComparePlansHeader(visible, scale, label, count, composer, changed);
            }
            case 5: {
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                return SubscriptionHeaderKt.invokeSubscriptionHeader(visible, scale, label, count, composer, changed);
            }
            case 6: {
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                return ChatPanelAIHumanAgentBubbleKt.forwardChatPanelAIHumanAgentWaiting(visible, scale, label, count, composer, changed);
            }
            default: {
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                return ChatPanelAIHumanAgentBubbleWarningKt.invokeBubbleWarning(visible, scale, label, count, composer, changed);
            }
        }
    }

    /**
     * Fills the same fields as the first constructor; only the label and scale parameters swap
     * places, so callers can pass (visible, label, scale, count, kind).
     */
    public ComposableSwitchLambda(boolean visible, String label, float scale, int count, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.label = label;
        this.scale = scale;
        this.count = count;
    }
}
