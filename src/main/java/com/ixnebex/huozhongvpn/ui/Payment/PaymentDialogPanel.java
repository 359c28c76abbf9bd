/*
 * Holds the arguments for a complete payment dialog. When invoked with a Composer and an integer,
 * it calls showPaymentSuccessDialog for kind 0 or showPaymentPendingDialog for any other kind. The
 * single constructor takes kind as its last argument, so the caller decides which dialog appears.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class PaymentDialogPanel implements ComposableFunction2 {
    // Selects which composable invoke() delegates to.
    public final int kind;
    public final boolean flag;
    public final String label;
    public final float size;
    public final String detail;
    public final String actionText;
    public final long duration;
    public final NoArgAction onClick;
    public final NoArgAction onDismiss;
    public final int count;

    /**
     * Parameter names differ from the fields: currency becomes label, countdownText detail,
     * timeDisplayText actionText, amountMinor duration, address onClick, network onDismiss and
     * memo count; previousRoute is the kind.
     */
    public PaymentDialogPanel(boolean applicationTesting, String currency, float size, String countdownText, String timeDisplayText, long amountMinor, NoArgAction address, NoArgAction network, int memo, int previousRoute) {
        this.kind = previousRoute;
        this.flag = applicationTesting;
        this.label = currency;
        this.size = size;
        this.detail = countdownText;
        this.actionText = timeDisplayText;
        this.duration = amountMinor;
        this.onClick = address;
        this.onDismiss = network;
        this.count = memo;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both targets receive the same nine stored values in the same order, followed by the
        // Composer and the unboxed integer.
        switch (this.kind) {
            case 0: {
                Composer below = (Composer) p1;
                int picked = (Integer) p2;
                return PaymentDialogsKt.showPaymentSuccessDialog(flag, label, size, detail, actionText, duration, onClick, onDismiss, count, below, picked);
            }
            default: {
                Composer below = (Composer) p1;
                int picked = (Integer) p2;
                return PaymentDialogsKt.showPaymentPendingDialog(flag, label, size, detail, actionText, duration, onClick, onDismiss, count, below, picked);
            }
        }
    }
}
