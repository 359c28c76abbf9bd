/*
 * Defers reading the latest update log of an AppUpdateViewModel until invoke is called: branch 0
 * asks the forced-update dialog helper, while every other branch value, negative ones included,
 * asks the optional-update dialog helper.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel;

public final class AppUpdateLambda implements v3.NoArgAction {
    public final int branch;
    public final AppUpdateViewModel viewModelArg;

    public AppUpdateLambda(AppUpdateViewModel viewModelArg, int branch) {
        this.branch = branch;
        this.viewModelArg = viewModelArg;
    }

    @Override
    public final Object invoke() {
        int branchValue = branch;
        switch (branchValue) {
            case 0:
                return ForceUpdateDialogKt.getLatestUpdateLog(viewModelArg);
            default:
                return OptionalUpdateDialogKt.findLatestUpdateLog(viewModelArg);
        }
    }
}
