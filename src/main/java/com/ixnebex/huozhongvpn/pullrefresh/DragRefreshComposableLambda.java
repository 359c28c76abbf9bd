/*
 * Bundles a pull-refresh state and a refreshing flag into a two-argument composable callback. Each
 * call casts its arguments to a Composer and an Integer, then forwards everything to one of two
 * composable functions chosen by the kind fixed at construction.
 */
package com.ixnebex.huozhongvpn.pullrefresh;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;

public final class DragRefreshComposableLambda implements ComposableFunction2 {
    /**
     * A kind of 0 routes to the indicator content, and any other value routes to the pull-refresh
     * layout.
     */
    public final int kind;

    /** 下拉刷新状态 */
    public final PullRefreshState state;
    public final boolean isRefreshing;

    public DragRefreshComposableLambda(int kind, PullRefreshState state, boolean isRefreshing) {
        this.kind = kind;
        this.state = state;
        this.isRefreshing = isRefreshing;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        Composer composer = (Composer) obj1;
        int intValue = (Integer) obj2;
        switch (this.kind) {  // 分发标识
            case 0: return DragRefreshLayoutKt.indicatorContent(this.state, this.isRefreshing, composer, intValue);
            default: return PullRefreshLayoutKt.pullRefreshLayout(this.state, this.isRefreshing, composer, intValue);
        }
    }
}
