/*
 * Drag callback for a pointer gesture. Each call receives the PointerInputChange and a Float drag
 * amount and forwards them to a single onDrag helper, together with the captured coroutine scope,
 * the two MutableStates and the drag-end action. Unlike its neighbours, it has no variant field.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class SplitTunnelDragHandler implements ComposableFunction2 {
    public final CoroutineScope scope;
    public final MutableState state;
    public final NoArgAction onDragEnd;
    public final MutableState dragState;

    /**
     * The constructor takes state first and the scope second, while onDrag receives the scope
     * first, so swapping the two MutableState arguments here would swap their roles.
     */
    public SplitTunnelDragHandler(MutableState state, CoroutineScope coroutineScope, NoArgAction noArgAction, MutableState mutableState) {
        this.scope = coroutineScope;
        this.state = state;
        this.onDragEnd = noArgAction;
        this.dragState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PointerInputChange pointerInputChange = (PointerInputChange) obj;
        // obj2 must be a boxed Float; a null throws NullPointerException on unboxing.
        float dragAmount = ((Float) obj2).floatValue();
        return SplitTunnelScreenKt$SpiltTunnelScreen$5$1$3$1$1.onDrag(this.scope, this.state, this.onDragEnd, this.dragState, pointerInputChange, dragAmount);
    }
}
