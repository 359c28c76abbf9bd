/*
 * Replays one of eleven composable calls, all with the same signature: a boolean, a float scale
 * and a changed-flags value captured at construction, followed by the Composer and integer that
 * Compose passes to invoke. Because every target shares that signature, one set of fields serves
 * all of them and only the selector differs. The chosen target's result is returned unchanged.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementSkeletonKt;
import com.ixnebex.huozhongvpn.ui.HelpCentre.HelpCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.PaymentHistory.PaymentHistorySkeletonKt;
import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionSkeletonLoadingKt;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketItemSkeletonKt;

import v3.ComposableFunction2;

public final class SwitchableSkeletonLambda implements ComposableFunction2 {
    public final int selector;
    public final boolean enabled;
    public final float scale;
    public final int changedFlags;

    /**
     * The parameter list ends with changedFlags then selector, so a call such as (true, 1f, 0, 3)
     * stores flags 0 and selector 3.
     */
    public SwitchableSkeletonLambda(boolean enabled, float scale, int changedFlags, int selector) {
        this.selector = selector;
        this.enabled = enabled;
        this.scale = scale;
        this.changedFlags = changedFlags;
    }

    /**
     * Expects the first argument to be a Composer and the second an Integer; other types throw
     * ClassCastException in whichever branch runs.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        // Selectors 0 to 9 each map to one target; 10 and every other unlisted value, including
        // negatives, reach TicketItemSkeletonKt through the default branch.
        switch (this.selector) {
            case 0: {
                return NodeConnectionBubbleKt.nodeSkeletonContent(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            case 1: {
                return AnnouncementSkeletonKt.announcementItemSkeletonContent(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            // Selectors 1 to 3 all go to AnnouncementSkeletonKt, each to a different function.
            case 2: {
                return AnnouncementSkeletonKt.searchBarSkeletonContent(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            case 3: {

                return AnnouncementSkeletonKt.categoryTabsSkeletonContent(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            case 4: {
                return HelpCentreScreenKt.renderFaqItemSkeleton(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            case 5: {
                return PaymentHistorySkeletonKt.invokePaymentHistorySkeletonCard(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            // Selectors 6 to 8 share SubscriptionSkeletonLoadingKt but call three distinct
            // functions, so each number picks a specific one and they are not interchangeable.
            case 6: {
                return SubscriptionSkeletonLoadingKt.invokeSubscriptionCardSkeletonLambda(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            case 7: {
                return SubscriptionSkeletonLoadingKt.invokeSubscriptionPlanScreenSkeletonLambda(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            case 8: {

                return SubscriptionSkeletonLoadingKt.invokeCurrentSubscriptionCardSkeletonLambda(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            case 9: {
                return SupportCentreScreenKt.skeletonItemContent(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            default: {
                return TicketItemSkeletonKt.invokeTicketItemSkeleton(this.enabled, this.scale, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }

        }

    }
}
