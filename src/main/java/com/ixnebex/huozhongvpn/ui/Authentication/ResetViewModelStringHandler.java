/*
 * Turns a reset-password view model and an id into a one-argument function that routes incoming
 * text to either the password or the confirm-password handler.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Forwards a String to a ResetPasswordViewModel handler chosen by the dispatch id.
 */
public final class ResetViewModelStringHandler implements Function1 {

    public final int kind; // dispatch id
    public final ResetPasswordViewModel viewModel;

    public ResetViewModelStringHandler(ResetPasswordViewModel viewModel, int setterId) {
        this.viewModel = viewModel;
        this.kind = setterId;
    }

    @Override
    public Object invoke(Object p1) {
        // A non-String argument fails this cast with ClassCastException before any handler runs.
        String s = (String) p1;
        switch (kind) {
            case 0:
                return ResetPasswordScreenKt.onPasswordChanged(viewModel, s);
            // Every id except 0 goes to the confirm-password handler.
            default:
                return ResetPasswordScreenKt.onConfirmPasswordChanged(viewModel, s);
        }
    }
}
