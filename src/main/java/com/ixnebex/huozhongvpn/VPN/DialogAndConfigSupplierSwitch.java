/*
 * Returns one of thirty no-argument results chosen by the int given at construction, so one class
 * can serve as many zero-argument callbacks. Kinds 0 to 9 fetch values from the VPN configuration
 * classes in this package, kinds 10 to 19 return dialog and banner callbacks, and kinds 20 to 26
 * return UI defaults such as a serializer, menu state, text style and font family. The remaining
 * kinds delegate to library helpers. Nothing is cached here, so each invoke calls its target
 * again.
 */
package com.ixnebex.huozhongvpn.VPN;

import com.ixnebex.huozhongvpn.ui.Dialog.FeedbackDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.ForceUpdateDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.GlobalDialogHostKt;
import com.ixnebex.huozhongvpn.ui.Dialog.IosAlertDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.OptionalUpdateDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.WindowsOutdatedDialogKt;
import com.ixnebex.huozhongvpn.ui.Home.DisconnectDialogKt;
import com.ixnebex.huozhongvpn.ui.Home.MessageBannerKt;
import com.ixnebex.huozhongvpn.ui.Home.WorldMapData;
import com.ixnebex.huozhongvpn.ui.MyAccount.MyAccountScreenKt;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsKt;
import com.ixnebex.huozhongvpn.ui.PaymentHistory.PaymentHistoryScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;
import com.ixnebex.huozhongvpn.ui.richtext.HtmlToAnnotatedStringKt;
import com.ixnebex.huozhongvpn.ui.theme.TypographyKt;
import com.squareup.wire.ReverseProtoWriter;
import com.squareup.wire.internal.PlatformKt;

import functions.NoArgAction;

import io.ktor.util.date.GMTDate;

public final class DialogAndConfigSupplierSwitch implements NoArgAction {
    /**
     * Used only as the branch selector; values outside 0 to 28, negatives included, reach the
     * default branch.
     */
    public final int fingerPrint;

    public DialogAndConfigSupplierSwitch(int n) {
        this.fingerPrint = n;
    }

    @Override
    public final Object invoke() {
        switch (this.fingerPrint) {
            // Kinds 0 to 9 are grouped by owner: Config, DnsProtocol, OutboundSetting and
            // RoutingConfig, then four RoutingRule entries and two SniffingConfig entries.
            case 0:
                return Config.outbounds();
            case 1:
                return DnsProtocol.setup();
            case 2:
                return OutboundSetting.vnext();
            case 3:
                return RoutingConfig.rules();
            case 4:
                return RoutingRule.inboundTags();
            case 5:
                return RoutingRule.ip();
            case 6:
                return RoutingRule.process();
            case 7:
                return RoutingRule.domain();
            case 8:
                return SniffingConfig.destOverride();
            case 9:
                return SniffingConfig.domainsExcluded();
            // Kinds 10 to 19 come from dialog and home-screen files; ForceUpdateDialogKt and
            // IosAlertDialogKt each provide two entries, one for update or confirm and one for
            // dismiss.
            case 10:
                return FeedbackDialogKt.emptyAction();
            case 11:
                return ForceUpdateDialogKt.onUpdateNoOp();
            case 12:
                return ForceUpdateDialogKt.onDismissNoOp();
            case 13:
                return GlobalDialogHostKt.noOp();
            case 14:
                return IosAlertDialogKt.onConfirmNoOp();
            case 15:
                return IosAlertDialogKt.onDismissNoOp();
            case 16:
                return OptionalUpdateDialogKt.onDismissNoOp();
            case 17:
                return WindowsOutdatedDialogKt.noOp();
            case 18:
                return DisconnectDialogKt.EmptyAction();
            case 19:
                return MessageBannerKt.emptyAction();
            // Kind 20 is the only serializer here; kinds 21 to 26 return account, payment,
            // payment-history, settings, rich-text and typography values.
            case 20:
                return WorldMapData.regionListSerializer();
            case 21:
                return MyAccountScreenKt.dismiss();
            case 22:
                return PaymentDialogsKt.initiatingNoOp();
            case 23:
                return PaymentHistoryScreenKt.getTabCount();
            case 24:
                return SettingScreenKt.createMenuState();
            case 25:
                return HtmlToAnnotatedStringKt.defaultStyle();
            case 26:
                return TypographyKt.defaultRobotoFamily();
            // Kinds 27, 28 and the default call Wire and Ktor library helpers, so any kind outside
            // 0 to 28 yields the GMTDate result.
            case 27:
                return ReverseProtoWriter.a();
            case 28:
                return PlatformKt.a();
            default:
                return GMTDate.b();
        }
    }
}
