/*
 * Captures the inputs for filling a lazy list and, when invoked with a LazyListScope, passes them
 * with that scope to SharedKt.lazyListContent. The fields are final and set once, so each
 * invocation repeats the same call on whatever scope it receives.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

public final class LazyListBuilderAction implements Function1 {
    public final List items;
    public final int count;
    public final boolean enabled;
    public final float spacing;
    public final Function1 onItemClick;
    public final Function1 onLoadMore;
    public final String title;
    public final NoArgAction onAction;

    /**
     * The constructor takes spacing, count, title and items first and enabled last; invoke
     * reorders them to items, count, enabled, spacing, onItemClick, onLoadMore, title and onAction
     * for lazyListContent.
     */
    public LazyListBuilderAction(float sp, int n, String title, List items, Function1 onItemClick,
                                 Function1 onLoadMore, NoArgAction onAction, boolean enabled) {
        this.items = items;
        this.count = n;
        this.enabled = enabled;
        this.spacing = sp;
        this.onItemClick = onItemClick;
        this.onLoadMore = onLoadMore;
        this.title = title;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object value) {
        NoArgAction action = onAction;
        // value must be a LazyListScope; anything else throws ClassCastException.
        LazyListScope scope = (LazyListScope) value;
        return SharedKt.lazyListContent(items, count, enabled, spacing, onItemClick, onLoadMore, title, action, scope);
    }
}
