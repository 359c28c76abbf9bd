/*
 * Adapts two loading indicator drawers to a DrawScope callback. Each invoke forwards the captured
 * size, spacing, both colors and the animation State along with the DrawScope it receives. The
 * State object is captured rather than a value read from it, so each draw hands the drawer the
 * live state instead of a snapshot taken at construction.
 */
package com.ixnebex.huozhongvpn.ui.theme;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

// Draw callbacks of the loading indicators, chosen by variant.
public final class LoadingBrushDrawer implements Function1 {
    public final int variant;
    public final float size;
    public final float spacing;
    public final long color;
    public final State animation;
    public final long accentColor;

    public LoadingBrushDrawer(float size, float spacing, long color, State animation, long accentColor, int variant) {
        this.variant = variant;
        this.size = size;
        this.spacing = spacing;
        this.color = color;
        this.animation = animation;
        this.accentColor = accentColor;
    }

    @Override
    public final Object invoke(Object arg) {
        // Variant 0 draws the primary indicator; any other value draws the secondary one.
        switch (variant) {
            case 0:
                {
                    long accentColor = this.accentColor;
                    DrawScope scope = (DrawScope) arg;
                    return LoadingAnimationKt.drawPrimaryIndicator(size, spacing, color, animation, accentColor, scope);
                }
            default:
                {
                    long accentColor = this.accentColor;
                    DrawScope scope = (DrawScope) arg;
                    return LoadingAnimationKt.drawSecondaryIndicator(size, spacing, color, animation, accentColor, scope);
                }
        }
    }
}
