/*
 * Packs the arguments of one of six composable sections and replays them when invoked with a
 * Composer and an Integer. Five constructors fill the shared untyped slots item, first and second
 * in different layouts. Four of them fix the variant, and the generic one takes it from the caller
 * for the AI message bubble and the chat panel user bubble. invoke casts each slot according to
 * the variant, so the layout a constructor writes must match the case that reads it.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.AIChatMessage;
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel;
import com.ixnebex.huozhongvpn.ViewModels.PaymentState;
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsSectionKt;
import com.ixnebex.huozhongvpn.ui.Subscription.CurrentSubscriptionSectionKt;
import com.ixnebex.huozhongvpn.ui.Subscription.PlanSelectorSectionKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelAIHumanAgentBubbleKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelUserMessageBubbleKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SectionContentRenderer implements v3.ComposableFunction2 {
    public final Object item;
    public final boolean flag;
    public final String text;
    public final float size;
    public final Object first;
    public final Object second;
    public final int changedFlags;
    // Selects which composable content is rendered
    public final int variant;

    /**
     * Fixes variant 1: item holds the payment state, first the subscription view model and second
     * the NavController.
     */
    public SectionContentRenderer(PaymentState paymentState, boolean z, String str, float f, SubscriptionViewModel subscriptionViewModel, NavController navController, int i) {
        this.variant = 1;
        this.item = paymentState;
        this.flag = z;
        this.text = str;
        this.size = f;
        this.first = subscriptionViewModel;
        this.second = navController;
        this.changedFlags = i;
    }

    /**
     * Meant for variant 0 with an AIChatMessage and an AIViewModel, or for a value above 4 with a
     * ChatPanelMessage and a ChatPanelViewModel. The Function1 goes to second in both cases.
     */
    public SectionContentRenderer(Object obj, boolean z, float f, String str, ViewModel viewModel, Function1 function1, int i, int i2) {
        this.variant = i2;
        this.item = obj;
        this.flag = z;
        this.size = f;
        this.text = str;
        this.first = viewModel;
        this.second = function1;
        this.changedFlags = i;
    }

    /**
     * Fixes variant 4: item holds the second string, and first and second hold the two actions,
     * which are passed through without being invoked here.
     */
    public SectionContentRenderer(boolean z, float f, String str, String str2, v3.NoArgAction edit, v3.NoArgAction delete, int i) {
        this.variant = 4;
        this.flag = z;
        this.size = f;
        this.text = str;
        this.item = str2;
        this.first = edit;
        this.second = delete;
        this.changedFlags = i;
    }

    /**
     * Fixes variant 3: item holds the list, first the PagerState and second the Function1.
     */
    public SectionContentRenderer(List list, PagerState pagerState, boolean z, String str, float f, Function1 function1, int i) {
        this.variant = 3;
        this.item = list;
        this.first = pagerState;
        this.flag = z;
        this.text = str;
        this.size = f;
        this.second = function1;
        this.changedFlags = i;
    }

    /**
     * Fixes variant 2: text holds the first string, item the second and first the third, in the
     * order case 2 passes them back.
     */
    public SectionContentRenderer(String str, String str2, boolean z, String str3, float f, Function1 function1, int i) {
        this.variant = 2;
        this.text = str;
        this.item = str2;
        this.flag = z;
        this.first = str3;
        this.size = f;
        this.second = function1;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any variant above 4, or a negative one, falls to the chat panel user bubble. That branch
        // reads the same slots as case 0, but with chat panel types.
        switch (this.variant) {
            case 0:
                return AIMessagesKt.aiMessageBubble((AIChatMessage) this.item, this.flag, this.size, this.text, (AIViewModel) this.first, (Function1) this.second, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return PaymentDialogsSectionKt.paymentDialogsContent((PaymentState) this.item, this.flag, this.text, this.size, (SubscriptionViewModel) this.first, (NavController) this.second, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return CurrentSubscriptionSectionKt.currentSubscriptionContent(this.text, (String) this.item, this.flag, (String) this.first, this.size, (Function1) this.second, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            case 3:
                return PlanSelectorSectionKt.planSelectorContent((List) this.item, (PagerState) this.first, this.flag, this.text, this.size, (Function1) this.second, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            case 4:
                return ChatPanelAIHumanAgentBubbleKt.humanAgentBubbleContent(this.flag, this.size, this.text, (String) this.item, (v3.NoArgAction) this.first, (v3.NoArgAction) this.second, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return ChatPanelUserMessageBubbleKt.userMessageBubbleContent((ChatPanelMessage) this.item, this.flag, this.size, this.text, (ChatPanelViewModel) this.first, (Function1) this.second, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
