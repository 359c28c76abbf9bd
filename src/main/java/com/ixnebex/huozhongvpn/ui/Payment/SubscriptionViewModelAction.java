/*
 * Wraps a SubscriptionViewModel as a no-argument action. Invoking it calls resetPayment when kind
 * is 0 and resetPaymentAndClearSelection for any other kind, both in PaymentDialogsSectionKt, and
 * returns their result.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel;

import v3.NoArgAction;

public final class SubscriptionViewModelAction implements NoArgAction {
    // Selects which action invoke() delegates to.
    public final int kind;
    public final SubscriptionViewModel viewModel;

    /**
     * previewControlListener is stored as the kind; any value but 0 also clears the selection.
     */
    public SubscriptionViewModelAction(SubscriptionViewModel viewModel, int previewControlListener) {
        this.kind = previewControlListener;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return PaymentDialogsSectionKt.resetPayment(viewModel);
            }
            default: {
                return PaymentDialogsSectionKt.resetPaymentAndClearSelection(viewModel);
            }
        }
    }
}
