/*
 * Wraps a caller's no-argument action so that invoking this object hands that action to one of
 * four tab-specific functions, chosen by mode. Modes other than 0, 1 and 2 go to PendingHistoryKt,
 * and invoke itself never calls the wrapped action.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import v3.NoArgAction;

public final class HistoryNestedProvider implements NoArgAction {
    public final NoArgAction action;
    public final int mode;

    public HistoryNestedProvider(int mode, NoArgAction action) {
        this.mode = mode;
        this.action = action;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return AllHistoryKt.d(this.action);
            case 1:
                return CompletedHistoryKt.d(this.action);
            case 2:
                return FailedHistoryKt.c(this.action);
            default:
                return PendingHistoryKt.b(this.action);
        }
    }
}
