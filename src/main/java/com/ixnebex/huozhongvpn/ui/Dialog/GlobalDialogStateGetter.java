/*
 * Binds a GlobalDialogViewModel to one of twelve GlobalDialogHostKt callbacks, chosen by caseId,
 * and runs that callback with the view model when invoked with no arguments. No other state is
 * kept, so one instance always triggers the same callback, and its result is returned as is.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;

import v3.NoArgAction;

public final class GlobalDialogStateGetter implements NoArgAction {
    public final int caseId;

    public final GlobalDialogViewModel viewModel;

    /**
     * caseId is taken without a range check. Values from 0 to 10 name a callback, and anything
     * else uses the default.
     */
    public GlobalDialogStateGetter(GlobalDialogViewModel globalDialogViewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = globalDialogViewModel;
    }

    @Override
    public final Object invoke() {
        // For example, caseId 8 runs onWindowsUpdateSettings. Values from 11 upward, and any
        // negative value, run onDialogDismissed.
        switch (this.caseId) {
            case 0:
                return GlobalDialogHostKt.onDismissConfirmed(this.viewModel);
            case 1:
                return GlobalDialogHostKt.onDismissNotified(this.viewModel);
            case 2:
                return GlobalDialogHostKt.onShowFeedbackSuccess(this.viewModel);
            case 3:
                return GlobalDialogHostKt.onDismissAction(this.viewModel);
            case 4:
                return GlobalDialogHostKt.onDismissRequested(this.viewModel);
            case 5:
                return GlobalDialogHostKt.onDialogDismiss(this.viewModel);
            case 6:
                return GlobalDialogHostKt.onForceIosTosShow(this.viewModel);
            case 7:
                return GlobalDialogHostKt.onIosTosShow(this.viewModel);
            case 8:
                return GlobalDialogHostKt.onWindowsUpdateSettings(this.viewModel);
            case 9:
                return GlobalDialogHostKt.onCloseDialog(this.viewModel);
            case 10:
                return GlobalDialogHostKt.onDismissRequest(this.viewModel);
            default:
                return GlobalDialogHostKt.onDialogDismissed(this.viewModel);
        }
    }
}
