/*
 * Captures every argument of a dots loading animation so it can be called again with a fresh
 * Composer. invoke casts its two arguments to a Composer and an integer flag word, then forwards
 * them with the stored modifier, size, spacing, color and dot count. Variant 0 calls the spinning
 * form, and every other value calls the bouncing form.
 */
package com.ixnebex.huozhongvpn.ui.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import v3.ComposableFunction2;

// Recomposes a loading animation with its captured arguments, chosen by variant.
public final class LoadingAnimationContent implements ComposableFunction2 {
    public final int variant;
    public final Modifier modifier;
    public final float size;
    public final float spacing;
    /**
     * Kept as a long and passed through unchanged; no conversion happens in this class.
     */
    public final long color;
    public final int dotCount;
    public final int changed;
    /**
     * Stored together with changed and passed unchanged on every invoke, so repeated calls see the
     * same values as the first one.
     */
    public final int defaults;

    public LoadingAnimationContent(Modifier modifier, float size, float spacing, long color, int dotCount, int changed, int defaults, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.size = size;
        this.spacing = spacing;
        this.color = color;
        this.dotCount = dotCount;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    int flags = (Integer) second;
                    return LoadingAnimationKt.invokeSpinningDotsAnimation(modifier, size, spacing, color, dotCount, changed, defaults, composer, flags);
                }
            default:
                {
                    Composer composer = (Composer) first;
                    int flags = (Integer) second;
                    return LoadingAnimationKt.invokeBouncingDotsAnimation(modifier, size, spacing, color, dotCount, changed, defaults, composer, flags);
                }
        }
    }
}
