/*
 * Wraps a CreditViewModel with a kind so that a no-argument callback can run one of five
 * operations on it. Kinds 0 to 2 go to the confirm-redeem dialog helpers, kind 3 hides the limit
 * dialog, and any other value shows it. Whatever the chosen helper returns is passed back
 * unchanged.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel;

import v3.NoArgAction;

// 按 kind 分派到对 CreditViewModel 的不同操作
public final class CreditViewModelAction implements NoArgAction {
    public final int kind;
    public final CreditViewModel viewModel;

    public CreditViewModelAction(CreditViewModel creditViewModel, int kind) {
        this.kind = kind;
        this.viewModel = creditViewModel;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                return ConfirmRedeemCreditPlanDialogKt.onConfirmDismiss(viewModel);
            }
            case 1: {
                return ConfirmRedeemCreditPlanDialogKt.onRedeemFailDismiss(viewModel);
            }
            case 2: {
                return ConfirmRedeemCreditPlanDialogKt.onHideConfirmation(viewModel);
            }
            case 3: {
                return CreditSystemMainScreenKt.hideLimitDialog(
                        viewModel
                );
            }
            // Reached for kind 4 and also for any unlisted kind, such as a negative number.
            default: {
                return CreditSystemMainScreenKt.showLimitDialog(
                        viewModel
                );
            }
        }
    }
}
