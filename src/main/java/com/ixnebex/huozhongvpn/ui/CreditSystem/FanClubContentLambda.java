/*
 * Keeps a spacing, a title, an expanded flag, TierMetrics and a State. When invoked with a
 * Composer and an Integer, it passes them to one of two fan-club composables: kind 0 draws the
 * credits card metrics and any other kind draws the fans card. Both targets take the same argument
 * list in the same order, so kind alone decides what is drawn.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.Network.TierMetrics;

import v3.ComposableFunction2;

// 按 kind 分派到 FanClubScreenKt 的两个可组合函数
public final class FanClubContentLambda implements ComposableFunction2 {
    public final float spacing;
    public final int kind;
    public final boolean expanded;
    public final TierMetrics metrics;
    public final State state;
    public final String title;

    public FanClubContentLambda(float f, String str,
                                       boolean z,
                                       TierMetrics tierMetrics, State state, int kind) {
        this.kind = kind;
        this.spacing = f;
        this.title = str;
        this.expanded = z;
        this.metrics = tierMetrics;
        this.state = state;
    }
    /**
     * p0 must be a Composer and p1 a non-null Integer, because unboxing a null p1 throws
     * NullPointerException. The State object itself is forwarded, not a value read from it.
     */
    @Override
    public Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0: {
                Composer c = (Composer) p0;
                int intValue = (Integer) p1;
                return FanClubScreenKt.creditsCardMetrics(
                        spacing,
                        title,
                        expanded,
                        metrics,
                        state,
                        c,
                        intValue
                );
            }
            default: {
                Composer c = (Composer) p0;
                int intValue = (Integer) p1;
                return FanClubScreenKt.renderFansCard(
                        spacing,
                        title,
                        expanded,
                        metrics,
                        state,
                        c,
                        intValue
                );
            }
        }
    }
}
