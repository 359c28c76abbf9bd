/*
 * Wraps a credit-system border draw as a one-argument function. The constructor captures two
 * colors and a border width, and each invoke casts its argument to a DrawScope and hands all four
 * values to CreditSystemUtilitiesKt.drawCreditSystemBorder, returning its result.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

public final class CreditDrawLambda implements Function1 {
    public final float borderWidth;
    public final long firstColor;
    public final long secondColor;

    /**
     * Parameters come colors first and width last, which is not the order invoke passes them on
     * in.
     */
    public CreditDrawLambda(long j, long j2, float f) {
        this.borderWidth = f;
        this.firstColor = j;
        this.secondColor = j2;
    }

    @Override
    public final Object invoke(Object obj) {
        float f = this.borderWidth;
        long j = this.secondColor;
        return CreditSystemUtilitiesKt.drawCreditSystemBorder(f, this.firstColor, j, (DrawScope) obj);
    }
}
