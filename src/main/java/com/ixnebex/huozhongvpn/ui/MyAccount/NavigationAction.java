/*
 * Zero-argument navigation callback that holds a NavController and, on invoke(), runs one of
 * fifteen navigation handlers picked by mode. Modes 0 to 2 belong to the account settings screen,
 * 3 to device management, 4 to 13 to the account screen, and every other value to the
 * remove-device failure dialog. Each branch only passes the NavController through, so the
 * destination is decided inside the called handler.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.navigation.NavController;

import v3.NoArgAction;

public final class NavigationAction implements NoArgAction {
    public final NavController navController;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return AccountSettingScreenKt.handleNavClick(this.navController);
            }
            case 1: {
                return AccountSettingScreenKt.handleNavIconClick(this.navController);
            }
            case 2: {
                return AccountSettingScreenKt.handleNavItemClick(this.navController);
            }
            case 3: {
                return ManageDeviceScreenKt.handleNavClick(this.navController);
            }
            case 4: {
                return MyAccountScreenKt.roleCardNavigation(this.navController);
            }
            case 5: {
                return MyAccountScreenKt.navigateBack(this.navController);
            }
            case 6: {
                return MyAccountScreenKt.navigateToAccountDetails(this.navController);
            }
            case 7: {
                return MyAccountScreenKt.navigateToAccountPage(this.navController);
            }
            case 8: {
                return MyAccountScreenKt.navigateToProfile(this.navController);
            }
            case 9: {
                return MyAccountScreenKt.navigateToSettings(this.navController);
            }
            case 10: {
                return MyAccountScreenKt.openRolePage(this.navController);
            }
            case 11: {
                return MyAccountScreenKt.navigateToHelpCentre(this.navController);
            }
            case 12: {
                return MyAccountScreenKt.navigateToAbout(this.navController);
            }
            case 13: {
                return MyAccountScreenKt.navigateToPlans(this.navController);
            }
            default: {
                return RemoveDeviceFailDialogKt.navigateToAccountSettings(this.navController);
            }
        }
    }

    /**
     * mode is not range-checked. Values outside 0 to 13, including negatives, reach the
     * remove-device failure dialog's handler.
     */
    public NavigationAction(final NavController navController, final int mode) {
        this.mode = mode;
        this.navController = navController;
    }
}
