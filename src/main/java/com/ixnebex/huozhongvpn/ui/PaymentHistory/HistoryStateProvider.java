/*
 * Binds one object and, when invoked with no arguments, passes it to a function chosen by mode.
 * Modes 0 to 3 cast the field to PaymentHistoryViewModel, and any other mode casts it to
 * PagerState. The target given to the constructor must therefore match the mode, or invoke throws
 * ClassCastException.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.foundation.pager.PagerState;

import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel;

import v3.NoArgAction;

public final class HistoryStateProvider implements NoArgAction {
    public final Object target;
    public final int mode;

    public HistoryStateProvider(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return AllHistoryKt.b((PaymentHistoryViewModel) this.target);
            case 1:
                return CompletedHistoryKt.a((PaymentHistoryViewModel) this.target);
            case 2:
                return FailedHistoryKt.a((PaymentHistoryViewModel) this.target);
            case 3:
                return PendingHistoryKt.d((PaymentHistoryViewModel) this.target);
            default:
                return PaymentHistoryScreenKt.f((PagerState) this.target);
        }
    }
}
