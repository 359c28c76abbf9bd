/*
 * Forwards a view model, a flag and a stored changed value, plus the Composer and changed integer
 * given at call time, to the tab composable chosen by mode. Mode 0 selects all, 1 completed and 2
 * failed, and any other value selects pending.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel;

import v3.ComposableFunction2;

public final class HistoryTabComposable implements ComposableFunction2 {
    /**
     * changed is captured at construction and forwarded together with, not in place of, the
     * invoke-time integer.
     */
    public final int changed;
    public final PaymentHistoryViewModel viewModel;
    public final boolean flag;
    public final int mode;

    public HistoryTabComposable(PaymentHistoryViewModel paymentHistoryViewModel, boolean flag, int changed, int mode) {
        this.mode = mode;
        this.viewModel = paymentHistoryViewModel;
        this.flag = flag;
        this.changed = changed;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composerObject, Object changedObject) {
        int mode = this.mode;
        // Both casts happen before the switch, so a wrong argument type fails before any tab is
        // chosen.
        Composer composer = (Composer) composerObject;
        int intValue = ((Integer) changedObject).intValue();
        switch (mode) {
            case 0:
                return AllHistoryKt.c(this.viewModel, this.flag, this.changed, composer, intValue);
            case 1:
                return CompletedHistoryKt.f(this.viewModel, this.flag, this.changed, composer, intValue);
            case 2:
                return FailedHistoryKt.g(this.viewModel, this.flag, this.changed, composer, intValue);
            default:
                return PendingHistoryKt.f(this.viewModel, this.flag, this.changed, composer, intValue);
        }
    }
}
