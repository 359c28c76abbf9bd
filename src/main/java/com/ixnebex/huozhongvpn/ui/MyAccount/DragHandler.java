/*
 * Vertical-drag callback that forwards each pointer change and drag delta, together with a
 * captured threshold and the offset and dragging states, to the account screen's drag handler.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputChange;

import v3.TwoArgFunction;

public final class DragHandler implements TwoArgFunction {
    public final float threshold;
    public final State offsetState;
    public final MutableState draggingState;

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        // p0 must be a PointerInputChange, and p1 is unboxed from Float, so it must be a non-null
        // Float.
        return MyAccountScreenKt$MyAccountScreen$4$1$2$1$1$1.onVerticalDrag(this.threshold, this.offsetState, this.draggingState, (PointerInputChange)p0, (float)p1);
    }

    /**
     * The constructor takes draggingState before offsetState, the reverse of the order used in
     * invoke(). A MutableState is also a State, so swapped arguments can still compile.
     */
    public DragHandler(final float threshold, final MutableState draggingState, final State offsetState) {
        this.threshold = threshold;
        this.offsetState = offsetState;
        this.draggingState = draggingState;
    }
}
