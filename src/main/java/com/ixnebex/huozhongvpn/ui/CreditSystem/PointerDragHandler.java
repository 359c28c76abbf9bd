/*
 * Adapts a two-argument function into the vertical-drag handler of the credit system main screen.
 * It captures a flag, a float and a MutableState, and each invoke casts its arguments to a
 * PointerInputChange and a Float before forwarding everything to onVerticalDrag.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import v3.ComposableFunction2;

public final class PointerDragHandler implements ComposableFunction2 {
    public final boolean flag;
    public final float value;
    public final MutableState state;

    /**
     * The float comes first here but is passed second to onVerticalDrag, after the flag.
     */
    public PointerDragHandler(float f, MutableState mutableState, boolean z) {
        this.flag = z;
        this.value = f;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        boolean z = this.flag;
        float f = this.value;
        MutableState mutableState = this.state;
        PointerInputChange pointerInputChange = (PointerInputChange) p0;
        float floatValue = ((Float) p1).floatValue();
        return CreditSystemMainScreenKt$CreditSystemMainScreen$3$2$1$1.onVerticalDrag(z, f, mutableState, pointerInputChange, floatValue);
    }
}
