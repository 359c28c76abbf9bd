/*
 * Fits four unrelated composable screens to one two-argument invoke by storing a flag and three
 * untyped objects, then casting them per kind when invoked. Kind 0 renders the main activity
 * content, kind 1 the payment web view, kind 2 a battery row on the settings screen, and any other
 * kind the split tunnel content. The Composer and the bitmask come from the caller.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.VPN.VPNManager;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentWebViewScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode;
import com.ixnebex.huozhongvpn.ui.SplitTunneling.SplitTunnelScreenKt;

import kotlinx.coroutines.CoroutineScope;

import p2.b0;
import v3.a_2;
import v3.o_2;

// Composable content; kind selects the screen and how the captured values are cast.
public final class ScreenActionLambda implements o_2 {
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * General constructor. The caller must supply objects whose runtime types match the casts of
     * the chosen kind, because nothing checks them until invoke. Kind 0 is normally built through
     * the four-argument constructor below, which accepts the storage object directly.
     */
    public ScreenActionLambda(boolean flag, Object first, Object second, State third, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // v3.o_2
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            // Only the settings row in kind 2 receives the bitmask unboxed to int; the other kinds
            // get the Integer as it is.
            case 0:
                return MainActivity.renderAppContent((ThemeMode)this.first, (MainActivity)this.second, (AndroidPreferencesStorage)this.third, this.flag, (Composer)composer,
                        (Integer)changed);
            case 1:
                return PaymentWebViewScreenKt.paymentWebViewContent(this.flag, (b0)this.first, (a_2)this.second, (State)this.third, (Composer)composer, (Integer)changed);
            case 2:
                return SettingScreenKt.batteryPowerRow(this.flag, (CoroutineScope)this.first, (VPNManager)this.second, (State)this.third, (Composer)composer,
                        ((Integer)changed).intValue());
            default:
                return SplitTunnelScreenKt.splitTunnelContent(this.flag, (HomeViewModel)this.first, (State)this.second, (State)this.third, (Composer)composer, (Integer)changed);
        }
    }

    /**
     * Fixes kind 0 and stores theme mode, activity and storage in the slots that renderAppContent
     * reads them from.
     */
    public ScreenActionLambda(ThemeMode themeMode, MainActivity mainActivity, AndroidPreferencesStorage androidPreferencesStorage, boolean flag) {
        this.kind = 0;
        this.first = themeMode;
        this.second = mainActivity;
        this.third = androidPreferencesStorage;
        this.flag = flag;
    }
}
