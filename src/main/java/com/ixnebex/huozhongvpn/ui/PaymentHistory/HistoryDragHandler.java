/*
 * Routes a vertical drag event to the drag handler of one of four history tabs, chosen by the mode
 * passed in. The coroutine scope, the two mutable states and the action are bound once at
 * construction and reused on every event. Each call supplies only the pointer change and the drag
 * distance.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class HistoryDragHandler implements ComposableFunction2 {
    public final CoroutineScope coroutineScope;
    public final MutableState firstState;
    public final NoArgAction action;
    public final MutableState secondState;
    public final int mode;

    /**
     * Mode 0 selects the AllHistoryKt handler, 1 the completed one and 2 the failed one; any other
     * value, including a negative one, falls to the PendingHistoryKt handler.
     */
    public HistoryDragHandler(CoroutineScope coroutineScope, MutableState mutableState, NoArgAction noArgAction, MutableState otherMutableState, int mode) {
        this.mode = mode;
        this.coroutineScope = coroutineScope;
        this.firstState = mutableState;
        this.action = noArgAction;
        this.secondState = otherMutableState;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object change, Object dragAmount) {
        switch (this.mode) {
            case 0:
                return AllHistoryKt$AllHistory$1$1.handleVerticalDrag(this.coroutineScope, this.firstState, this.action, this.secondState, (PointerInputChange) change, ((Float) dragAmount).floatValue());
            case 1:
                return CompletedHistoryKt$CompletedHistory$1$1.handleVerticalDrag(this.coroutineScope, this.firstState, this.action, this.secondState, (PointerInputChange) change, ((Float) dragAmount).floatValue());
            case 2:
                return FailedHistoryKt$FailedHistory$1$1.handleVerticalDrag(this.coroutineScope, this.firstState, this.action, this.secondState, (PointerInputChange) change, ((Float) dragAmount).floatValue());
            default:
                return PendingHistoryKt$PendingHistory$1$1.handleVerticalDrag(this.coroutineScope, this.firstState, this.action, this.secondState, (PointerInputChange) change, ((Float) dragAmount).floatValue());
        }
    }
}
