/*
 * No-argument action that routes through the captured NavController: variant 0 calls
 * AboutAppKt.navigateToTermOfService, and any other value calls navigateToPrivacyPolicy.
 */
package com.ixnebex.huozhongvpn.ui.Setting;

import androidx.navigation.NavController;

import v3.NoArgAction;

public final class SettingNavLambda implements NoArgAction {
    public final int variant;
    public final NavController navController;

    /**
     * The controller is stored at construction, so every later invoke uses that same instance.
     */
    public SettingNavLambda(NavController navController, int variant) {
        this.variant = variant;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return AboutAppKt.navigateToTermOfService(navController);
            default:
                return AboutAppKt.navigateToPrivacyPolicy(navController);
        }
    }
}
