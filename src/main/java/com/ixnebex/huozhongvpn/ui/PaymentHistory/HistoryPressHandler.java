/*
 * Handles a press offset by passing the bound mutable state and the offset to the resetDragTrigger
 * function of the tab selected by mode. Each instance is bound to a single state for its lifetime.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class HistoryPressHandler implements Function1 {
    public final MutableState state;
    public final int mode;

    public HistoryPressHandler(MutableState mutableState, int mode) {
        this.mode = mode;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object offset) {
        switch (this.mode) {
            case 0:
                return AllHistoryKt$AllHistory$1$1.resetDragTrigger(this.state, (Offset) offset);
            case 1:
                return CompletedHistoryKt$CompletedHistory$1$1.resetDragTrigger(this.state, (Offset) offset);
            case 2:
                return FailedHistoryKt$FailedHistory$1$1.resetDragTrigger(this.state, (Offset) offset);
            default:
                return PendingHistoryKt$PendingHistory$1$1.resetDragTrigger(this.state, (Offset) offset);
        }
    }
}
