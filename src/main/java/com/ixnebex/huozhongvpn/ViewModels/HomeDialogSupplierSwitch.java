/*
 * Binds a HomeViewModel to a zero-argument callback: kind 0 runs HomeViewModel.handleDialogAction
 * on it, and any other kind passes it to GlobalDialogHostKt.onConnectClick, returning that call's
 * result.
 */
package com.ixnebex.huozhongvpn.ViewModels;

import com.ixnebex.huozhongvpn.ui.Dialog.GlobalDialogHostKt;

import functions.NoArgAction;

public final class HomeDialogSupplierSwitch implements NoArgAction {
    public final int kind;
    public final HomeViewModel model;

    public HomeDialogSupplierSwitch(HomeViewModel model, int n) {
        this.kind = n;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HomeViewModel.handleDialogAction(model);
            default:
                return GlobalDialogHostKt.onConnectClick(model);
        }
    }
}
