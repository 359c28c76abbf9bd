/*
 * Packs eleven no-argument callbacks for the account screen into one NoArgAction class. Each
 * instance captures a dialog flag and a NavController when it is built. Invoke forwards both to
 * the MyAccountScreenKt function picked by $classId. The fields are final, so repeated calls to
 * one instance always pass the same captured pair.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.navigation.NavController;

import compose.NoArgAction;

public final class MyAccountNavAction implements NoArgAction {
    public final NavController $navController;
    public final int $classId;
    /**
     * Holds the flag's value at construction time; later changes to the caller's flag are not seen
     * here.
     */
    public final boolean $showDialog;

    /**
     * The parameters come in the order flag, controller, id, which differs from the field order.
     */
    public MyAccountNavAction(boolean z, NavController navController, int i) {
        this.$classId = i;
        this.$showDialog = z;
        this.$navController = navController;
    }

    @Override
    public final Object invoke() {
        // Ids 0 through 9 map to explicit cases; any other id, including 10 or a negative number,
        // falls through to onVerifyAction.
        switch (this.$classId) {
            case 0:
                return MyAccountScreenKt.onAccountAction(this.$showDialog, this.$navController);
            case 1:
                return MyAccountScreenKt.navigateOnToggle(this.$showDialog, this.$navController);
            case 2:
                return MyAccountScreenKt.navigateToLogin(this.$showDialog, this.$navController);
            case 3:
                return MyAccountScreenKt.navigateToSubscription(this.$showDialog, this.$navController);
            case 4:
                return MyAccountScreenKt.onRoleClick(this.$showDialog, this.$navController);
            case 5:
                return MyAccountScreenKt.onEmailAction(this.$showDialog, this.$navController);
            case 6:
                return MyAccountScreenKt.openIfEnabled(this.$showDialog, this.$navController);
            case 7:
                return MyAccountScreenKt.navigateIfEnabled(this.$showDialog, this.$navController);
            case 8:
                return MyAccountScreenKt.navigateToRoleAlert(this.$showDialog, this.$navController);
            case 9:
                return MyAccountScreenKt.onLogoutAction(this.$showDialog, this.$navController);
            default:
                return MyAccountScreenKt.onVerifyAction(this.$showDialog, this.$navController);
        }
    }
}
