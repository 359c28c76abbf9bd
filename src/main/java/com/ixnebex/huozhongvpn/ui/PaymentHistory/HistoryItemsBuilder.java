/*
 * Supplies the item content of a lazy list for one of four history tabs. The list, view model,
 * flag, dimension and state are fixed at construction. When the lazy list calls invoke with its
 * LazyListScope, they are passed along with that scope to the tab-specific function chosen by
 * mode.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class HistoryItemsBuilder implements Function1 {
    public final float dimension;
    public final boolean flag;
    public final List items;
    public final State state;
    public final PaymentHistoryViewModel viewModel;
    public final int mode;

    /**
     * Mode 0 routes to AllHistoryKt, 1 to CompletedHistoryKt, 2 to FailedHistoryKt and every other
     * value to PendingHistoryKt.
     */
    public HistoryItemsBuilder(List list, PaymentHistoryViewModel paymentHistoryViewModel, boolean flag, float dimension, State state, int mode) {
        this.mode = mode;
        this.items = list;
        this.viewModel = paymentHistoryViewModel;
        this.flag = flag;
        this.dimension = dimension;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        switch (this.mode) {
            case 0:
                return AllHistoryKt.f(this.items, this.viewModel, this.flag, this.dimension, this.state, (LazyListScope) scope);
            case 1:
                return CompletedHistoryKt.e(this.items, this.viewModel, this.flag, this.dimension, this.state, (LazyListScope) scope);
            case 2:
                return FailedHistoryKt.d(this.items, this.viewModel, this.flag, this.dimension, this.state, (LazyListScope) scope);
            default:
                return PendingHistoryKt.c(this.items, this.viewModel, this.flag, this.dimension, this.state, (LazyListScope) scope);
        }
    }
}
