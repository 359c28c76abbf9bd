/*
 * Defers a query on a LazyListState until invoke is called: branch 0 asks whether the list can
 * scroll, and any other branch asks for its scroll progress. Both are read at invocation time
 * rather than at construction.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.foundation.lazy.LazyListState;

public final class LazyListStateLambda implements v3.NoArgAction {
    public final int branch;
    public final LazyListState listStateArg;

    public LazyListStateLambda(LazyListState listState, int branch) {
        this.branch = branch;
        this.listStateArg = listState;
    }

    @Override
    public final Object invoke() {
        int branchValue = branch;
        switch (branchValue) {
            case 0:
                return UpdateDialogSharedKt.canScroll(listStateArg);
            default:
                return UpdateDialogSharedKt.computeScrollProgress(listStateArg);
        }
    }
}
