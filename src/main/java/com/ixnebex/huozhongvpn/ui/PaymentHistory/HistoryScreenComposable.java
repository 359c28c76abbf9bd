/*
 * Holds the arguments for a payment history screen composable and forwards them to one of two
 * PaymentHistoryScreenKt functions, depending on mode. Along with them it passes the Composer and
 * the changed-flags integer given at call time.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class HistoryScreenComposable implements ComposableFunction2 {
    public final NoArgAction action;
    public final NavController navController;
    public final boolean flag;
    public final PaymentHistoryViewModel viewModel;
    /**
     * changed is fixed when the instance is built and is forwarded alongside, not instead of, the
     * integer that invoke receives.
     */
    public final int changed;
    public final int mode;

    /**
     * Mode 0 selects PaymentHistoryScreenKt.i and every other value selects
     * PaymentHistoryScreenKt.c.
     */
    public HistoryScreenComposable(NoArgAction noArgAction, NavController navController, boolean flag, PaymentHistoryViewModel paymentHistoryViewModel, int changed, int mode) {
        this.mode = mode;
        this.action = noArgAction;
        this.navController = navController;
        this.flag = flag;
        this.viewModel = paymentHistoryViewModel;
        this.changed = changed;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.mode) {
            case 0:
                return PaymentHistoryScreenKt.i(this.action, this.navController, this.flag, this.viewModel, this.changed, (Composer) composerObject, ((Integer) changedObject).intValue());
            default:
                return PaymentHistoryScreenKt.c(this.action, this.navController, this.flag, this.viewModel, this.changed, (Composer) composerObject, ((Integer) changedObject).intValue());
        }
    }
}
