/*
 * Forwards dialog-content rendering to one of three composable functions chosen by an integer
 * variant. Each instance captures an action, a flag, a NavController, a text and a changed value.
 * Invoke receives a Composer and an int, and passes the captured values and these two to the
 * chosen dialog function in one fixed order: action, flag, controller, text, changed, composer,
 * int.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDeviceFailDialogKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.UnauthorizedNodeDialogKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class DialogContentLambda implements ComposableFunction2 {
    // Selects which dialog this instance forwards to.
    public final int variant;
    public final NoArgAction action;
    public final boolean flag;
    public final NavController navController;
    public final String text;
    public final int changed;

    /**
     * This constructor always selects variant 1, the remove-device failure dialog, and its flag
     * comes before the action.
     */
    public DialogContentLambda(boolean z, NoArgAction noArgAction, NavController navController, String str, int i) {
        this.variant = 1;
        this.flag = z;
        this.action = noArgAction;
        this.navController = navController;
        this.text = str;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Variant 0 renders the credit-plan redemption success dialog, 1 the remove-device failure
        // dialog, and any other value the unauthorized-node dialog. p1 must be a non-null Integer
        // or unboxing throws.
        switch (this.variant) {
            case 0:
                boolean z = this.flag;
                return RedeemCreditPlanSuccessDialogKt.redeemCreditPlanSuccessDialogContent(this.action, z, this.navController, this.text, this.changed, (Composer) p0, ((Integer) p1).intValue());
            case 1:
                boolean z2 = this.flag;
                return RemoveDeviceFailDialogKt.removeDeviceFailDialogContent(this.action, z2, this.navController, this.text, this.changed, (Composer) p0, ((Integer) p1).intValue());
            default:
                boolean z3 = this.flag;
                return UnauthorizedNodeDialogKt.unauthorizedNodeDialogContent(this.action, z3, this.navController, this.text, this.changed, (Composer) p0, ((Integer) p1).intValue());
        }
    }

    /**
     * Takes the variant as its last argument and the action first, with changed fifth. For
     * example, (a, true, nav, "x", 0, 2) yields the unauthorized-node dialog.
     */
    public DialogContentLambda(NoArgAction noArgAction, boolean z, NavController navController, String str, int i, int i2) {
        this.variant = i2;
        this.action = noArgAction;
        this.flag = z;
        this.navController = navController;
        this.text = str;
        this.changed = i;
    }
}
