/*
 * Captures a start value, a point list, a width and a height so that a drawing routine can run
 * later inside a DrawScope. Invoke passes all four, plus the scope, to either a gradient border
 * drawer or an angled gradient drawer.
 */
package com.ixnebex.huozhongvpn.ui;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DrawScopeLambda implements Function1 {
    /**
     * A kind of 0 draws the gradient border, and any other value draws the angled gradient.
     */
    public final int kind;

    public final float start;
    public final List points;
    public final float width;
    public final float height;

    /**
     * Kind comes last here, after the four drawing values.
     */
    public DrawScopeLambda(float start, List points, float width, float height, int kind) {
        this.kind = kind;
        this.start = start;
        this.points = points;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {  // 分发标识
            case 0: return UtilitiesKt.drawGradientBorder(this.start, this.points, this.width, this.height, (DrawScope) obj);
            default: return UtilitiesKt.drawAngledGradient(this.start, this.points, this.width, this.height, (DrawScope) obj);
        }
    }
}
