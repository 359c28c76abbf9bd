/*
 * Follows the same dispatch as HistoryItemsBuilder but carries only a flag and a dimension. These
 * are forwarded with the LazyListScope to one of the four history tab files, chosen by mode.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

public final class HistoryListBuilder implements Function1 {
    public final float dimension;
    public final boolean flag;
    public final int mode;

    /**
     * The parameter order here is mode, dimension, flag, unlike the sibling builders that take
     * mode last; values outside 0 to 2 go to PendingHistoryKt.
     */
    public HistoryListBuilder(int mode, float dimension, boolean flag) {
        this.mode = mode;
        this.flag = flag;
        this.dimension = dimension;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        switch (this.mode) {
            case 0:
                return AllHistoryKt.g(this.flag, this.dimension, (LazyListScope) scope);
            case 1:
                return CompletedHistoryKt.g(this.flag, this.dimension, (LazyListScope) scope);
            case 2:
                return FailedHistoryKt.f(this.flag, this.dimension, (LazyListScope) scope);
            default:
                return PendingHistoryKt.g(this.flag, this.dimension, (LazyListScope) scope);
        }
    }
}
