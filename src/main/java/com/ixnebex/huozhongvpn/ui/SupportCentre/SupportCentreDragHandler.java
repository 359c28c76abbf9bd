/*
 * Adapts a two-argument vertical-drag callback for the support centre screen. It holds a coroutine
 * scope, three mutable states and a no-argument action, and on each call forwards them with the
 * pointer change and drag amount to onVerticalDrag. It has no selector, so every invocation takes
 * the same path.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class SupportCentreDragHandler implements ComposableFunction2 {
    public final CoroutineScope scope;
    public final MutableState state;
    public final NoArgAction supplier;
    public final MutableState stateAlt;
    public final MutableState stateStart;

    public SupportCentreDragHandler(MutableState state, CoroutineScope coroutineScope, NoArgAction supplier, MutableState stateAlt, MutableState stateStart) {
        this.scope = coroutineScope;
        this.state = state;
        this.supplier = supplier;
        this.stateAlt = stateAlt;
        this.stateStart = stateStart;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        PointerInputChange pointerInputChange = (PointerInputChange) object;
        // The second argument must be a non-null Float; unboxing null throws NullPointerException
        // before the drag handler runs.
        float floatValue = ((Float) object2).floatValue();
        return SupportCentreScreenKt$SupportCentreScreen$5$1$1$4$1.onVerticalDrag(scope, state, supplier, stateAlt, stateStart, pointerInputChange, floatValue);
    }
}
