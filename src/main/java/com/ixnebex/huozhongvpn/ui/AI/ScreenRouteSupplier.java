/*
 * Holds a state and a NavController and, when invoked, hands both to one of eight screen
 * navigation handlers picked by variant. Each handler gets the same two arguments in the same
 * order, so instances differ only in their captured values and variant.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.AccountDeregistration.AccountDeregistrationScreenKt;
import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementListKt;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationReadScreenKt;
import com.ixnebex.huozhongvpn.ui.Home.HomeTopBarKt;
import com.ixnebex.huozhongvpn.ui.Setting.AboutAppKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;

public final class ScreenRouteSupplier implements v3.NoArgAction {
    // Selects which screen's navigation handler is invoked
    public final int variant;
    public final MutableState state;
    public final NavController navController;

    /**
     * Two constructors take the same values in opposite order and store them identically, so
     * either one works with any variant.
     */
    public ScreenRouteSupplier(MutableState mutableState, NavController navController, int i) {
        this.variant = i;
        this.state = mutableState;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 6 map to fixed handlers, with 4 and 5 both going to the home top bar. Any
        // other value, including a negative one, runs the settings screen handler.
        switch (this.variant) {
            case 0:
                return ManageChatsKt.onNavigate(this.state, this.navController);
            case 1:
                return AccountDeregistrationScreenKt.onNavigate(this.state, this.navController);
            case 2:
                return AnnouncementListKt.onNavigate(this.state, this.navController);
            case 3:
                return AccountDeregistrationReadScreenKt.onNavigate(this.state, this.navController);
            case 4:
                return HomeTopBarKt.onNavigate(this.state, this.navController);
            case 5:
                return HomeTopBarKt.onSecondaryNavigate(this.state, this.navController);
            case 6:
                return AboutAppKt.onNavigate(this.state, this.navController);
            default:
                return SettingScreenKt.onNavigate(this.state, this.navController);
        }
    }

    public ScreenRouteSupplier(NavController navController, MutableState mutableState, int i) {
        this.variant = i;
        this.navController = navController;
        this.state = mutableState;
    }
}
