/*
 * Defers one of two three-argument composable calls until invoked with a scope, a Composer and an
 * Integer. The constructor chosen fixes the variant: a Lottie composition leads to
 * typingIndicatorItem, and a nested composable leads to responsiveUIContent, with the stored float
 * passed as the size in both.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.UtilitiesKt;

import io.github.alexzhirkevich.compottie.LottieComposition;

public final class LottieItemRenderer implements v3.ComposableFunction3 {
    public final Object item;
    public final float size;
    // Selects which composable content is rendered
    public final int variant;

    /**
     * Fixes variant 0, so the first invoke argument must be a LazyItemScope.
     */
    public LottieItemRenderer(float f, LottieComposition lottieComposition) {
        this.variant = 0;
        this.item = lottieComposition;
        this.size = f;
    }

    /**
     * Fixes variant 1. invoke then expects a BoxWithConstraintsScope and passes the wrapped
     * composable through unchanged.
     */
    public LottieItemRenderer(float f, v3.ComposableFunction2 composableFunction2) {
        this.variant = 1;
        this.size = f;
        this.item = composableFunction2;
    }

    @Override
    public final Object invoke(Object content, Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return HuoAIMessageListKt.typingIndicatorItem((LottieComposition) this.item, this.size, (LazyItemScope) content, (Composer) composer, ((Integer) changed).intValue());
            default:
                return UtilitiesKt.responsiveUIContent(this.size, (v3.ComposableFunction2) this.item, (BoxWithConstraintsScope) content, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
