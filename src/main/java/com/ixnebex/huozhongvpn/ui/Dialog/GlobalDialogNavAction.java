/*
 * Binds a GlobalDialogViewModel and a NavController to one of seven GlobalDialogHostKt handlers
 * and runs that handler when invoked with no arguments. caseId, given by the caller, picks the
 * handler. Both constructors store the same two fields, so the class behaves the same whichever
 * one built it. Each handler receives the NavController first and the view model second, whatever
 * the constructor order.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;

import v3.NoArgAction;

public final class GlobalDialogNavAction implements NoArgAction {
    public final int caseId;

    public final GlobalDialogViewModel viewModel;

    public final NavController navController;

    /**
     * The view model comes first here. The second constructor below takes the same values in the
     * reverse order.
     */
    public GlobalDialogNavAction(GlobalDialogViewModel globalDialogViewModel, NavController navController, int caseId) {
        this.caseId = caseId;
        this.viewModel = globalDialogViewModel;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // caseId 0 to 5 each map to one named handler. Any other value, such as 6 or -1, runs
        // onNavigateToAiChat. The handler's return value is passed back as the result.
        switch (this.caseId) {
            case 0:
                return GlobalDialogHostKt.onSubscriptionPlanClick(this.navController, this.viewModel);
            case 1:
                return GlobalDialogHostKt.onChatBoxNavigate(this.navController, this.viewModel);
            case 2:
                return GlobalDialogHostKt.onNavigateToAuth(this.navController, this.viewModel);
            case 3:
                return GlobalDialogHostKt.onChatBoxShowDialog(this.navController, this.viewModel);
            case 4:
                return GlobalDialogHostKt.onNodeSystemNavigate(this.navController, this.viewModel);
            case 5:
                return GlobalDialogHostKt.onSubscriptionPlanNavigate(this.navController, this.viewModel);
            default:
                return GlobalDialogHostKt.onNavigateToAiChat(this.navController, this.viewModel);
        }
    }

    /**
     * Mirror of the first constructor with the NavController first. Both set identical state.
     */
    public GlobalDialogNavAction(NavController navController, GlobalDialogViewModel globalDialogViewModel, int caseId) {
        this.caseId = caseId;
        this.navController = navController;
        this.viewModel = globalDialogViewModel;
    }
}
