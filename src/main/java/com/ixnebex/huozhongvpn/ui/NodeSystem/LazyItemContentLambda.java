/*
 * Adapts a three-argument composable call into one of two NodeSystemMainScreenKt builders, card
 * item or footer. The four values captured at construction are passed first, followed by the item
 * scope, Composer and Integer received at call time, in the same order for both builders. The
 * variant is fixed once when the object is built and is only read inside invoke.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;

import v3.ComposableFunction3;

/**
 * Lazy list item content; {@code variant} selects the node card item (0) or the
 * footer (1).
 */
public final class LazyItemContentLambda implements ComposableFunction3 {

    /**
     * Only 0 selects the card item; 1 and every other value reach the footer branch.
     */
    public final int variant;
    public final float spacing;
    public final boolean selected;
    public final ResponsiveDimensions dimensions;
    public final State animationState;

    public LazyItemContentLambda(float spacing, boolean selected, ResponsiveDimensions dimensions, State animationState, int variant) {
        this.variant = variant;
        this.spacing = spacing;
        this.selected = selected;
        this.dimensions = dimensions;
        this.animationState = animationState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The casts throw ClassCastException unless the arguments arrive as LazyItemScope,
        // Composer and Integer, in that order. Each builder's return value is handed back
        // unchanged.
        switch (variant) {
        case 0:
            return NodeSystemMainScreenKt.buildNodeCardItem(
                    spacing,
                    selected,
                    dimensions,
                    animationState,
                    (LazyItemScope) p1,
                    (Composer) p2,
                    (Integer) p3
            );
        default:
            return NodeSystemMainScreenKt.buildNodeFooter(
                    spacing,
                    selected,
                    dimensions,
                    animationState,
                    (LazyItemScope) p1,
                    (Composer) p2,
                    (Integer) p3
            );
        }
    }

}
