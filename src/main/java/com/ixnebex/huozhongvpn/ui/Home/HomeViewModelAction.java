/*
 * Binds a HomeViewModel to one of three home-screen handlers so it can be passed around as a
 * NoArgAction; invoke calls the handler picked by kind with that view model.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;

import v3.NoArgAction;

public final class HomeViewModelAction implements NoArgAction {
    public final int kind;
    public final HomeViewModel viewModel;

    public HomeViewModelAction(HomeViewModel viewModel, int kind) {
        // 0 calls onConnectClick, 1 calls dismissDisconnectDialog, and any other value calls
        // dismissBlockedDialog.
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HomeScreenKt.onConnectClick(this.viewModel);
            case 1:
                return HomeScreenKt.dismissDisconnectDialog(this.viewModel);
            default:
                return HomeScreenKt.dismissBlockedDialog(this.viewModel);
        }
    }
}
