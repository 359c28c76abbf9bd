/*
 * Bundles three account-screen callbacks that need a coroutine scope and the home view model as
 * well as navigation. Invoke passes the captured dialog flag, controller, scope and view model to
 * the MyAccountScreenKt function chosen by $classId.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;

import compose.NoArgAction;
import kotlinx.coroutines.CoroutineScope;

public final class MyAccountScopedAction implements NoArgAction {
    public final NavController $navController;
    public final int $classId;
    /**
     * Held only so it can be passed on; this class neither starts nor cancels anything on it.
     */
    public final CoroutineScope $scope;
    public final boolean $showDialog;
    public final HomeViewModel $viewModel;

    public MyAccountScopedAction(boolean z, NavController navController, CoroutineScope coroutineScope, HomeViewModel homeViewModel, int i) {
        this.$classId = i;
        this.$showDialog = z;
        this.$navController = navController;
        this.$scope = coroutineScope;
        this.$viewModel = homeViewModel;
    }

    @Override
    public final Object invoke() {
        // Id 0 gives onHomeAction, 1 gives onSessionAction, and any other value gives
        // navigateHomeWithScope.
        return switch (this.$classId) {
            case 0 -> MyAccountScreenKt.onHomeAction(this.$showDialog, this.$navController, this.$scope, this.$viewModel);
            case 1 -> MyAccountScreenKt.onSessionAction(this.$showDialog, this.$navController, this.$scope, this.$viewModel);
            default -> MyAccountScreenKt.navigateHomeWithScope(this.$showDialog, this.$navController, this.$scope, this.$viewModel);
        };
    }
}
