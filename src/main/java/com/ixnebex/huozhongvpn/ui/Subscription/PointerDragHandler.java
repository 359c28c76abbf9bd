/*
 * Drag callback for the plan screen: each pointer event and drag amount is handed, with the stored
 * scale, source state and drag offset state, to the screen's drag handler.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputChange;

public final class PointerDragHandler implements functions.ComposableFunction2 {
    public final float scale;
    public final State sourceState;
    public final MutableState dragOffset;

    /**
     * The constructor takes the drag offset before the source state, but the handler call passes
     * the source state first, so the two positions must not be swapped.
     */
    public PointerDragHandler(float scale, MutableState dragOffset, State sourceState) {
        this.scale = scale;
        this.sourceState = sourceState;
        this.dragOffset = dragOffset;
    }

    @Override
    public final Object invoke(Object change, Object amount) {
        PointerInputChange pointerInputChange = (PointerInputChange) change;
        // The amount must be a non-null Float, because it is unboxed here.
        return SubscriptionPlanScreenKt$SubscriptionPlanScreen$9$1$1.onDrag(this.scale, this.sourceState, this.dragOffset, pointerInputChange, ((Float) amount).floatValue());
    }
}
