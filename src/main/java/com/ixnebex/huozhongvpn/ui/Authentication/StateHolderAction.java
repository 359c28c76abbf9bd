/*
 * Defers one of two calls on a single captured object. Variant 0 reads the current page of a
 * PagerState, and any other value passes a ResetPasswordRequestViewModel to its screen's action
 * handler.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.foundation.pager.PagerState;

import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordRequestViewModel;

import v3.NoArgAction;

public final class StateHolderAction implements NoArgAction {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    /**
     * Typed Object because the two variants store different types. The constructor does not check
     * it, so a mismatch fails as ClassCastException in invoke.
     */
    public final Object target;

    public StateHolderAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AuthenticationScreenKt.getCurrentPage((PagerState) this.target);
            default:
                return ResetPasswordRequestScreenKt.onViewModelAction((ResetPasswordRequestViewModel) this.target);
        }
    }
}
