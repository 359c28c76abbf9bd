package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.ui.Subscription.PlanExpiredDialogKt;

import compose.ComposableFunction2;
import compose.NoArgAction;

/**
 * Hosts two dialog bodies behind one ComposableFunction2: the link-email success popup for id 0
 * and the plan-expired dialog for any other id. The constructor chosen, not a runtime argument,
 * fixes which dialog invoke forwards to. Both dialogs receive the same action, flag, view model,
 * controller and change flags, plus the Composer and int passed to invoke.
 */
public final class UserScreenContent implements ComposableFunction2 {
    /**
     * Change flags from the enclosing call, forwarded unchanged as the fifth argument.
     */
    public final int $$changedFlags;
    public final boolean $isErrorShown;
    public final NoArgAction $onAction;
    public final int $classId;
    public final UserViewModel $userViewModel;
    public final NavController $navController;

    /**
     * The action-first parameter order selects id 1, the plan-expired dialog.
     */
    public UserScreenContent(NoArgAction noArgAction, boolean z, UserViewModel userViewModel, NavController navController, int i) {
        this.$classId = 1;
        this.$onAction = noArgAction;
        this.$isErrorShown = z;
        this.$userViewModel = userViewModel;
        this.$navController = navController;
        this.$$changedFlags = i;
    }

    /**
     * The flag-first parameter order selects id 0, the link-email popup. The two overloads take
     * the same types and differ only in their order.
     */
    public UserScreenContent(boolean z, NoArgAction noArgAction, NavController navController, UserViewModel userViewModel, int i) {
        this.$classId = 0;
        this.$isErrorShown = z;
        this.$onAction = noArgAction;
        this.$navController = navController;
        this.$userViewModel = userViewModel;
        this.$$changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                return LinkEmailSuccessPopUpKt.recomposePopUp(this.$onAction, this.$isErrorShown, this.$userViewModel, this.$navController, this.$$changedFlags, composer, iIntValue);
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                return PlanExpiredDialogKt.recomposePlanExpiredDialog(this.$onAction, this.$isErrorShown, this.$userViewModel, this.$navController, this.$$changedFlags, composer2, iIntValue2);
        }
    }
}
