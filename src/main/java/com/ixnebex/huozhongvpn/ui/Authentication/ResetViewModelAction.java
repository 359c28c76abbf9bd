/*
 * Binds a reset-password view model into a no-argument action that, when run, calls either the
 * primary or the secondary screen handler with it.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordViewModel;

import v3.NoArgAction;

/**
 * Runs a ResetPasswordViewModel action chosen by the dispatch id.
 */
public final class ResetViewModelAction implements NoArgAction {

    public final int kind; // dispatch id
    public final ResetPasswordViewModel viewModel;

    public ResetViewModelAction(ResetPasswordViewModel viewModel, int actionId) {
        this.viewModel = viewModel;
        this.kind = actionId;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return ResetPasswordScreenKt.onPrimaryAction(viewModel);
            // Every id except 0 selects the secondary handler.
            default:
                return ResetPasswordScreenKt.onSecondaryAction(viewModel);
        }
    }
}
