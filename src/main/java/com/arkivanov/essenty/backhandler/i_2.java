/*
 * Holds a progress value and a swipe edge, and accepts progress only in the range 0 to 1.
 */
package com.arkivanov.essenty.backhandler;

public final class i_2 {

    public final float a;

    public final h_2 b;

    public i_2(float progress, h_2 swipeEdge) {
        this.a = progress;
        this.b = swipeEdge;
        // Negating the check also rejects NaN, because every comparison with NaN is false; for
        // example 1.5f throws.
        if (!(0.0f <= progress && progress <= 1.0f)) {
            throw new IllegalArgumentException("The 'progress' argument must be between 0 and 1 (both inclusive)".toString());
        }
    }
}
