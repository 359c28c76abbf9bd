/*
 * Binds an AccountDeregistrationViewModel and a State into a no-argument callback for the
 * deregistration read screen. It forwards both to one of two agreement toggles chosen by the
 * variant.
 */
package com.ixnebex.huozhongvpn.ui.DeregisterAccount;

import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel;

import v3.NoArgAction;

public final class ViewModelStateAction implements NoArgAction {
    // Selects which screen callback this instance forwards to.
    public final int variant;
    public final AccountDeregistrationViewModel viewModel;
    public final State state;

    public ViewModelStateAction(AccountDeregistrationViewModel accountDeregistrationViewModel, State state, int i) {
        this.variant = i;
        this.viewModel = accountDeregistrationViewModel;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        State state = this.state;
        AccountDeregistrationViewModel accountDeregistrationViewModel = this.viewModel;
        // Variant 0 calls toggleAgreement and every other value calls toggleAgreementByText. Both
        // receive the view model first.
        switch (i) {
            case 0:
                return AccountDeregistrationReadScreenKt.toggleAgreement(accountDeregistrationViewModel, state);
            default:
                return AccountDeregistrationReadScreenKt.toggleAgreementByText(accountDeregistrationViewModel, state);
        }
    }
}
