/*
 * Serves three draw callbacks from one class: two loading animations that draw into a DrawScope
 * from two animation States, and a carousel drawer that receives a ContentDrawScope. The primary
 * and secondary fields are typed Object, so the same two slots hold either States or a page size
 * and carousel state, and invoke casts them according to the variant. The second constructor fixes
 * variant 2, so it always builds the carousel form with matching types.
 */
package com.ixnebex.huozhongvpn.ui.theme;

import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselPageSize;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

// Draw callbacks of the loading animations and the carousel, chosen by variant.
public final class LoadingDrawer implements Function1 {
    public final int variant;
    public final float dimension;
    /**
     * Holds a State for variants 0 and 1 and a CarouselPageSize for the carousel form; the cast in
     * invoke fails if the held object does not match.
     */
    public final Object primary;
    public final long color;
    public final Object secondary;

    /**
     * Use with variant 0 or 1; the carousel branch casts these fields to carousel types, which
     * only the other constructor supplies.
     */
    public LoadingDrawer(float dimension, State primary, long color, State secondary, int variant) {
        this.variant = variant;
        this.dimension = dimension;
        this.primary = primary;
        this.color = color;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (variant) {
            case 0:
                {
                    State primaryState = (State) this.primary;
                    State secondaryState = (State) this.secondary;
                    DrawScope scope = (DrawScope) arg;
                    return LoadingAnimationKt.drawGlassmorphismSpinner(dimension, primaryState, this.color, secondaryState, scope);
                }
            case 1:
                {
                    State primaryState = (State) this.primary;
                    State secondaryState = (State) this.secondary;
                    DrawScope scope = (DrawScope) arg;
                    return LoadingAnimationKt.drawMinimalBreathingDot(dimension, primaryState, this.color, secondaryState, scope);
                }
            default:
                {
                    CarouselPageSize pageSize = (CarouselPageSize) this.primary;
                    CarouselState carouselState = (CarouselState) this.secondary;
                    // Color slot reused for the carousel's long argument, passed on as given.
                    long packed = this.color;
                    ContentDrawScope scope = (ContentDrawScope) arg;
                    return CarouselKt.p(pageSize, carouselState, dimension, packed, scope);
                }
        }
    }

    /**
     * Sets variant to 2 so invoke takes the carousel branch; note that the dimension comes after
     * the two objects here, unlike the main constructor.
     */
    public LoadingDrawer(CarouselPageSize pageSize, CarouselState carouselState, float dimension, long packed) {
        variant = 2;
        this.primary = pageSize;
        this.secondary = carouselState;
        this.dimension = dimension;
        this.color = packed;
    }
}
