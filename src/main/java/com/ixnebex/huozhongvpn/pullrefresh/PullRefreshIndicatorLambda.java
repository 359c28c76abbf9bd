/*
 * Holds a pull-refresh state as a no-argument callback. On each invoke it reads one derived value
 * from that state: the indicator progress, the indicator state or the refresh threshold.
 */
package com.ixnebex.huozhongvpn.pullrefresh;

import v3.NoArgAction;

public final class PullRefreshIndicatorLambda implements NoArgAction {
    /**
     * Kinds 0 and 1 pick the two indicator readers, and any other value reads the threshold.
     */
    public final int kind;

    /** 下拉刷新状态 */
    public final PullRefreshState state;

    /**
     * The state comes first and kind second here, while the other pull-refresh wrappers take kind
     * first.
     */
    public PullRefreshIndicatorLambda(PullRefreshState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {  // 分发标识
            case 0: return PullRefreshIndicatorKt.indicatorProgress(this.state);
            case 1: return PullRefreshIndicatorKt.indicatorState(this.state);
            default: return PullRefreshState.refreshThreshold(this.state);
        }
    }
}
