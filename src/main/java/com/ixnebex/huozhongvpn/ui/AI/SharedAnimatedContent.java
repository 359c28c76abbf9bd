/*
 * Captures eight values for SharedKt.animatedListContent and exposes them as a three-argument
 * composable lambda for animated visibility content. The lambda receives the
 * AnimatedVisibilityScope, the Composer and change flags.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import v3.ComposableFunction3;
import v3.NoArgAction;

// Animated visibility content wrapper for SharedKt.animatedListContent.
public final class SharedAnimatedContent implements ComposableFunction3 {
    public final float size;
    public final List items;
    public final boolean flag;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final int index;
    public final String label;
    public final NoArgAction onAction;

    /**
     * The constructor order differs from the order invoke uses: there, items and flag come second
     * and third, and index and label sixth and seventh.
     */
    public SharedAnimatedContent(float size, int index, String label, List items, Function1 onFirst, Function1 onSecond, NoArgAction onAction, boolean flag) {
        this.size = size;
        this.items = items;
        this.flag = flag;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.index = index;
        this.label = label;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object scope, Object p2, Object p3) {
        // There is no kind here; each invocation forwards the same stored values, and only the
        // scope, Composer and flags change between calls.
        AnimatedVisibilityScope visibilityScope = (AnimatedVisibilityScope) scope;
        Composer composer = (Composer) p2;
        int changed = ((Integer) p3).intValue();
        return SharedKt.animatedListContent(this.size, this.items, this.flag, this.onFirst, this.onSecond, this.index, this.label, this.onAction, visibilityScope, composer, changed);
    }
}
