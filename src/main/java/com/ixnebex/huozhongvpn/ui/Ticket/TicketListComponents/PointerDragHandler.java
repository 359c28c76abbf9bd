/*
 * Adapts the drag handlers of two list composables to a two-argument callback. Each invoke
 * receives the pointer change and the drag amount, and passes them on with the captured enable
 * flag, callback, coroutine scope and action. Variant 0 serves the empty-or-loading content and
 * any other value the ticket list content, and both forward the same arguments in the same order.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents;

import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;

// Drag handler of the list content, chosen by variant.
public final class PointerDragHandler implements ComposableFunction2 {
    public final int variant;
    public final boolean enabled;
    public final Function1 callback;
    public final CoroutineScope scope;
    public final NoArgAction action;

    public PointerDragHandler(boolean enabled, Function1 callback, CoroutineScope scope, NoArgAction action, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.callback = callback;
        this.scope = scope;
        this.action = action;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (variant) {
            case 0:
                {
                    PointerInputChange change = (PointerInputChange) first;
                    // The drag amount arrives boxed and is unboxed to a float, so a null or
                    // non-Float second argument fails before the handler is reached.
                    float dragAmount = (Float) second;
                    return ContentSectionKt$EmptyOrLoadingContent$1$1.onDrag(enabled, callback, scope, action, change, dragAmount);
                }
            default:
                {
                    PointerInputChange change = (PointerInputChange) first;
                    float dragAmount = (Float) second;
                    return TicketListContentKt$TicketListContent$1$1.onDrag(enabled, callback, scope, action, change, dragAmount);
                }
        }
    }
}
