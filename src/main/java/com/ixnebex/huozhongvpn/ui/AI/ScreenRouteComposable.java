/*
 * Captures a size and a flag and, when Compose invokes it with the Composer and change flags,
 * passes all four to one of seventeen small top-bar, back-icon or similar builders. The builders
 * come from the AI, announcement, credit, help, payment, referral, support, ticket and utility
 * screens. Only the kind picks the target, so every target takes the same size, flag, composer and
 * flags shape.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementListKt;
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubScreenKt;
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubTermsAndServiceKt;
import com.ixnebex.huozhongvpn.ui.CreditSystem.MyCreditScreenKt;
import com.ixnebex.huozhongvpn.ui.HelpCentre.HelpCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentWebViewScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralTermsAndConditionKt;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.MainContentKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListScreenKt;
import com.ixnebex.huozhongvpn.ui.UtilitiesKt;

import v3.ComposableFunction2;

// Composable wrapper that passes size and flag to one of several screens' small builders, chosen by kind.
public final class ScreenRouteComposable

implements ComposableFunction2 {
    public final int kind;
    public final float size;
    public final boolean flag;

    /**
     * Kind values 0 to 15 select a specific builder; every other value, including a negative one,
     * selects topBarBackIconContent.
     */
    public ScreenRouteComposable(int kind, float size, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.size = size;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are cast before the switch, so a non-Composer p1, or a null or
        // non-Integer p2, fails for every kind.
        Composer composer = (Composer) p1;
        int changed = ((Integer) p2).intValue();
        switch (this.kind) {
            case 0:
                return HuoAIKt.backIcon(this.size, this.flag, composer, changed);
            case 1:
                return ManageChatsKt.backButtonIcon(this.size, this.flag, composer, changed);
            case 2:
                return AnnouncementListKt.backIcon(this.size, this.flag, composer, changed);
            // Kind 3 is also what the two-argument constructor fixes.
            case 3:
                return AnnouncementListKt.sheetDragHandle(this.size, this.flag, composer, changed);
            case 4:
                return FanClubScreenKt.renderTopBarActions(this.size, this.flag, composer, changed);
            case 5:
                return FanClubScreenKt.renderTopBarContent(this.size, this.flag, composer, changed);
            case 6:
                return FanClubTermsAndServiceKt.TopBarBackIcon(this.size, this.flag, composer, changed);
            case 7:
                return MyCreditScreenKt.TopBarBackIcon(this.size, this.flag, composer, changed);
            case 8:
                return HelpCentreScreenKt.renderBackIcon(this.size, this.flag, composer, changed);
            case 9:
                return PaymentWebViewScreenKt.paymentTopBarBackIcon(this.size, this.flag, composer, changed);
            case 10:
                return InviteAndEarnScreenKt.renderNewBackIcon(this.size, this.flag, composer, changed);
            case 11:
                return ReferralTermsAndConditionKt.buildBackIcon(this.size, this.flag, composer, changed);
            case 12:
                return SupportCentreScreenKt.supportCentreScaffoldContent(this.size, this.flag, composer, changed);
            case 13:
                return ChatPanelKt.BackIcon(this.size, this.flag, composer, changed);
            case 14:
                return MainContentKt.drawBackIcon(this.size, this.flag, composer, changed);
            case 15:
                return TicketListScreenKt.ticketFabIcon(this.size, this.flag, composer, changed);
            // Kinds 16 and above, or below 0, all render the shared utilities top-bar back icon.
            default:
                return UtilitiesKt.topBarBackIconContent(this.size, this.flag, composer, changed);
        }
    }

    /**
     * Fixes kind to 3, so instances built this way always route to
     * AnnouncementListKt.sheetDragHandle.
     */
    public ScreenRouteComposable(float size, boolean flag) {
        this.kind = 3;
        this.size = size;
        this.flag = flag;
    }
}
