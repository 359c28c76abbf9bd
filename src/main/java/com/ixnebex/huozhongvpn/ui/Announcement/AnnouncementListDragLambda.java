/*
 * Forwards a vertical drag event, a PointerInputChange and its Float delta, to the announcement
 * list's onVerticalDrag. It also passes the callback, offset MutableState and width State captured
 * at construction.
 */
package com.ixnebex.huozhongvpn.ui.Announcement;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputChange;

import v3.ComposableFunction2;

public final class AnnouncementListDragLambda implements ComposableFunction2 {
    public final v3.NoArgAction callback;
    public final MutableState offsetState;
    public final State widthState;

    public AnnouncementListDragLambda(MutableState mutableState, v3.NoArgAction noArgAction, State state) {
        this.callback = noArgAction;
        this.offsetState = mutableState;
        this.widthState = state;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        // obj2 must be a boxed Float; it is unboxed before the call.
        return AnnouncementListKt$AnnouncementList$5$1$1.onVerticalDrag(this.callback, this.offsetState, this.widthState, (PointerInputChange) obj, ((Float) obj2).floatValue());
    }
}
