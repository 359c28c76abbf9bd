/*
 * Lets five screens share one ComposableFunction2 that draws an icon at a captured size. Invoke
 * unboxes the int and casts the Composer, then calls the icon function for $classId: the
 * manage-device, onboarding language, referral back, overlay close or history delete icon.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Onboarding.IntroduceKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.FullScreenOverlayKt;
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreenKt;

import compose.ComposableFunction2;

public final class SizedComposableContent implements ComposableFunction2 {
    public final float $iconSize;
    public final int $classId;

    public SizedComposableContent(float f, int i) {
        this.$classId = i;
        this.$iconSize = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxing happens before the switch, so a null second argument fails for every id.
        int iIntValue = ((Integer) obj2).intValue();
        Composer composer = (Composer) obj;
        // Ids 0 to 3 choose explicit icons; any other id draws the history delete icon.
        switch (this.$classId) {
            case 0:
                return ManageDeviceScreenKt.manageDeviceIcon(this.$iconSize, composer, iIntValue);
            case 1:
                return IntroduceKt.buildLanguageIcon(this.$iconSize, composer, iIntValue);
            case 2:
                return InviteAndEarnScreenKt.renderBackIcon(this.$iconSize, composer, iIntValue);
            case 3:
                return FullScreenOverlayKt.closeIconContent(this.$iconSize, composer, iIntValue);
            default:
                return HistoryScreenKt.deleteHistoryIcon(this.$iconSize, composer, iIntValue);
        }
    }
}
