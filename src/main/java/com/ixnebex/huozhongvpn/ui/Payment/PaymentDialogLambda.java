/*
 * Bundles the inputs of a payment-result dialog: size, title, flag, subtitle, message, a long
 * duration and two no-argument callbacks. When invoked with a Composer and an integer, it passes
 * them in one fixed order to one of four composables in PaymentDialogsKt. kind 0 goes to
 * paymentSuccessSurface, 1 to pendingContent, 2 to pendingSurface and anything else to
 * paymentSuccessContent. The first two constructors hard-code kinds 3 and 0. The third takes kind
 * as an argument, which is the only way to reach kinds 1 and 2.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class PaymentDialogLambda implements ComposableFunction2 {
    // Selects which composable invoke() delegates to.
    public final int kind;
    public final float size;
    public final String title;
    public final boolean flag;
    public final String subtitle;
    public final String message;
    public final long duration;
    public final NoArgAction onConfirm;
    public final NoArgAction onCancel;

    /**
     * Fixes kind to 3, which the switch sends to the default branch, paymentSuccessContent. The
     * String parameter onConfirm is stored in message, while enableToggle and count become the
     * onConfirm and onCancel callbacks.
     */
    public PaymentDialogLambda(float size, String message, boolean failure, String subtitle, String onConfirm, long available, NoArgAction enableToggle, NoArgAction count) {
        this.kind = 3;
        this.size = size;
        this.title = message;
        this.flag = failure;
        this.subtitle = subtitle;
        this.message = onConfirm;
        this.duration = available;
        this.onConfirm = enableToggle;
        this.onCancel = count;
    }

    /**
     * Fixes kind to 0, routed to paymentSuccessSurface; convertToDefault becomes message and
     * receivedAt becomes duration.
     */
    public PaymentDialogLambda(boolean failure, float size, String message, String subtitle, String convertToDefault, long receivedAt, NoArgAction viewModel, NoArgAction onClick) {
        this.kind = 0;
        this.flag = failure;
        this.size = size;
        this.title = message;
        this.subtitle = subtitle;
        this.message = convertToDefault;
        this.duration = receivedAt;
        this.onConfirm = viewModel;
        this.onCancel = onClick;
    }

    /**
     * The trailing int named message is the kind, so the caller chooses the branch; for example,
     * passing 2 yields pendingSurface. The first callback, timeout, is stored as onConfirm and the
     * last, modifier2, as onCancel.
     */
    public PaymentDialogLambda(boolean applicationTesting, float size, NoArgAction timeout, String modifier, String onClick, String onCancelClicked, long executionTimeMs, NoArgAction modifier2, int message) {
        this.kind = message;
        this.flag = applicationTesting;
        this.size = size;
        this.onConfirm = timeout;
        this.title = modifier;
        this.subtitle = onClick;
        this.message = onCancelClicked;
        this.duration = executionTimeMs;
        this.onCancel = modifier2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Every branch passes the same eight stored values, then the Composer and the unboxed
        // integer; only the target differs. A kind outside 0 to 2, such as 3 or a negative value,
        // reaches paymentSuccessContent.
        switch (this.kind) {
            case 0: {
                Composer expired = (Composer) p1;
                int onBackPressed = (Integer) p2;
                return PaymentDialogsKt.paymentSuccessSurface(size, title, flag, subtitle, message, duration, onConfirm, onCancel, expired, onBackPressed);
            }
            case 1: {
                Composer expired = (Composer) p1;
                int animationSpec = (Integer) p2;
                return PaymentDialogsKt.pendingContent(size, title, flag, subtitle, message, duration, onConfirm, onCancel, expired, animationSpec);
            }
            case 2: {
                Composer expired = (Composer) p1;
                int onBackPressed = (Integer) p2;
                return PaymentDialogsKt.pendingSurface(size, title, flag, subtitle, message, duration, onConfirm, onCancel, expired, onBackPressed);
            }
            default: {
                Composer expired = (Composer) p1;
                int onBackPressed = (Integer) p2;
                return PaymentDialogsKt.paymentSuccessContent(size, title, flag, subtitle, message, duration, onConfirm, onCancel, expired, onBackPressed);
            }
        }
    }
}
