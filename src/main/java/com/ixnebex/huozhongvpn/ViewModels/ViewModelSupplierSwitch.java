/*
 * Returns the result of one of nine zero-argument view-model helpers chosen by kind, with no state
 * beyond the kind itself. Kind 0 goes to AIViewModel, chat panel helpers take kinds 1 to 3, device
 * helpers take 4 to 6, and kind 7 goes to FeedbackViewModel; the UserViewModel helper catches 8
 * and every value outside 0 to 7.
 */
package com.ixnebex.huozhongvpn.ViewModels;

import functions.NoArgAction;

public final class ViewModelSupplierSwitch implements NoArgAction {
    public final int kind;

    public ViewModelSupplierSwitch(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AIViewModel.onDeleteChat();
            case 1:
                return ChatPanelViewModel.requestHumanAgentStep0();
            case 2:
                return ChatPanelViewModel.requestHumanAgentStep1();
            case 3:
                return ChatPanelViewModel.sendStackTraceStep0();
            case 4:
                return DeviceViewModel.ignoreSignOutResult();
            case 5:
                return DeviceViewModel.ignoreRemoveAndRegisterSuccess();
            case 6:
                return DeviceViewModel.ignoreRemoveResult();
            case 7:
                return FeedbackViewModel.defaultOnSuccess();
            default:
                return UserViewModel.noOp();
        }
    }
}
