/*
 * Wraps a no-argument action so one class can serve three click handlers; the variant decides
 * which subscription or plan-expired dialog handler receives the wrapped action when invoked.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

public final class ClickAdapter implements functions.NoArgAction {
    public final int variant;
    public final functions.NoArgAction action;

    public ClickAdapter(int variant, functions.NoArgAction action) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return CurrentSubscriptionSectionKt.onSubscriptionActionClick(this.action);
            case 1:
                return PlanExpiredDialogKt.onConfirmClick(this.action);
            // Every variant other than 0 or 1, negatives included, routes to the dismiss handler.
            default:
                return PlanExpiredDialogKt.onDismissClick(this.action);
        }
    }
}
