/*
 * Captures a refreshing flag and a pull-refresh state so that a graphics-layer step can be passed
 * around as a one-argument function. Invoke casts its argument to GraphicsLayerScope and hands all
 * three to one of two layer-applying functions.
 */
package com.ixnebex.huozhongvpn.pullrefresh;

import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.jvm.functions.Function1;

public final class DragRefreshGraphicsLambda implements Function1 {
    /**
     * A kind of 0 applies the indicator layer, and every other value applies the refresh content
     * layer.
     */
    public final int kind;

    public final boolean isRefreshing;
    /** 下拉刷新状态 */
    public final PullRefreshState state;

    /**
     * The constructor takes state before isRefreshing, but both calls pass isRefreshing first.
     */
    public DragRefreshGraphicsLambda(int kind, PullRefreshState state, boolean isRefreshing) {
        this.kind = kind;
        this.isRefreshing = isRefreshing;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {  // 分发标识
            case 0: return DragRefreshLayoutKt.applyIndicatorLayer(this.isRefreshing, this.state, (GraphicsLayerScope) obj);
            default: return DragRefreshLayoutKt.applyRefreshContentLayer(this.isRefreshing, this.state, (GraphicsLayerScope) obj);
        }
    }
}
