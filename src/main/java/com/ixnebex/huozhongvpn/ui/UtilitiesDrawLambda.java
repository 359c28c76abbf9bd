/*
 * Captures a position, two colors and a filled flag so that a radio button can be drawn later in a
 * DrawScope. Each invoke passes these values and the scope to the utility drawer, with no kind
 * selector.
 */
package com.ixnebex.huozhongvpn.ui;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

public final class UtilitiesDrawLambda implements Function1 {
    public final float startX;
    public final float startY;
    public final boolean isFilled;
    public final long startColor;
    public final long endColor;

    /**
     * The constructor takes the colors before isFilled, but the draw call passes isFilled before
     * the colors.
     */
    public UtilitiesDrawLambda(float startX, float startY, long startColor, long endColor, boolean isFilled) {
        this.startX = startX;
        this.startY = startY;
        this.isFilled = isFilled;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public final Object invoke(Object obj) {
        return UtilitiesKt.drawRadioButton(this.startX, this.startY, this.isFilled, this.startColor, this.endColor, (DrawScope) obj);  // 绘制本图标
    }
}
