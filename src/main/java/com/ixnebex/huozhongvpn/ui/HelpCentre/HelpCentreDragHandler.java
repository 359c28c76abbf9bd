/*
 * Adapts a two-argument callback into a vertical-drag handler for the help centre. It casts the
 * pointer change and the float delta, and passes them with four captured objects to
 * onVerticalDrag. The two MutableStates, the CoroutineScope and the NoArgAction are shared with
 * the composable that created this handler. Only that function reads or writes them.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class HelpCentreDragHandler implements ComposableFunction2 {
    public final MutableState anchorIndex;
    public final NoArgAction initialPlus;
    public final MutableState offsetY;
    public final CoroutineScope scrollOffset;

    /**
     * The order matters: the first MutableState becomes offsetY and the second becomes
     * anchorIndex. The scope is stored in scrollOffset.
     */
    public HelpCentreDragHandler(MutableState mutableState, CoroutineScope coroutineScope, NoArgAction noArgAction, MutableState secondMutableState) {
        this.scrollOffset = coroutineScope;
        this.offsetY = mutableState;
        this.initialPlus = noArgAction;
        this.anchorIndex = secondMutableState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a PointerInputChange and p2 a non-null Float. A null p2 throws when unboxed.
        PointerInputChange change = (PointerInputChange) p1;
        float floatValue = ((Float) p2).floatValue();
        // The captured fields go first, in the order scrollOffset, offsetY, initialPlus,
        // anchorIndex, followed by the event values.
        return HelpCentreScreenKt$HelpCentreScreen$1$1$1$4$1.onVerticalDrag(this.scrollOffset, this.offsetY, this.initialPlus, this.anchorIndex, change, floatValue);
    }
}
