/*
 * Carries the arguments for one history tab's content and forwards them, with the Composer and
 * changed integer, to CompletedHistoryKt, FailedHistoryKt or PendingHistoryKt. Unlike the other
 * dispatchers here, mode 0 means the completed tab, 1 means failed and any other value means
 * pending. No case reaches AllHistoryKt; that file is called from HistoryContentComposable mode 0,
 * which also takes a second list.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel;

import java.util.List;

import v3.ComposableFunction2;

public final class HistoryTabContentComposable implements ComposableFunction2 {
    public final float dimension;
    public final boolean flag;
    public final List items;
    public final State state;
    public final PaymentHistoryViewModel viewModel;
    public final State otherState;
    public final MutableState mutableState;
    public final int mode;

    /**
     * mode is the last parameter and is used exactly as supplied, so the caller alone decides
     * which tab's content runs.
     */
    public HistoryTabContentComposable(float dimension, boolean flag, List list, State state, PaymentHistoryViewModel paymentHistoryViewModel, State otherState, MutableState mutableState, int mode) {
        this.mode = mode;
        this.dimension = dimension;
        this.flag = flag;
        this.items = list;
        this.state = state;
        this.viewModel = paymentHistoryViewModel;
        this.otherState = otherState;
        this.mutableState = mutableState;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.mode) {
            case 0:
                return CompletedHistoryKt.b(this.dimension, this.flag, this.items, this.state, this.viewModel, this.otherState, this.mutableState, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 1:
                return FailedHistoryKt.b(this.dimension, this.flag, this.items, this.state, this.viewModel, this.otherState, this.mutableState, (Composer) composerObject, ((Integer) changedObject).intValue());
            default:
                return PendingHistoryKt.e(this.dimension, this.flag, this.items, this.state, this.viewModel, this.otherState, this.mutableState, (Composer) composerObject, ((Integer) changedObject).intValue());
        }
    }
}
