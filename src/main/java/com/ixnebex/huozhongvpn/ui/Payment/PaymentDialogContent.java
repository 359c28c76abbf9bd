/*
 * Carries a fixed set of values for a payment dialog: a size, a text, a flag, a Lottie animation
 * state and two Compose states. When invoked with a Composer and an integer, it forwards them to
 * one of two composables in PaymentDialogsKt. The constructor used fixes kind. The one taking the
 * float first sets 0 and routes to initiatingContent. The one taking the boolean first sets 1 and
 * routes to initiatingSurface.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import io.github.alexzhirkevich.compottie.LottieAnimationState;

import v3.ComposableFunction2;

public final class PaymentDialogContent implements ComposableFunction2 {
    // Selects which composable invoke() delegates to.
    public final int kind;
    public final float size;
    public final String text;
    public final boolean flag;
    public final LottieAnimationState animationState;
    public final State visibleState;
    public final MutableState dialogState;

    /**
     * Parameter names do not match the fields: canExecute becomes text, failure becomes flag,
     * currentPlanId becomes visibleState and lastNonNullPlan becomes dialogState.
     */
    public PaymentDialogContent(float size, String canExecute, boolean failure, LottieAnimationState animationState, State currentPlanId, MutableState lastNonNullPlan) {
        this.kind = 0;
        this.size = size;
        this.text = canExecute;
        this.flag = failure;
        this.animationState = animationState;
        this.visibleState = currentPlanId;
        this.dialogState = lastNonNullPlan;
    }

    /**
     * Fills the same fields as the first constructor; only the order of the first two arguments
     * differs, and that order alone selects kind 1.
     */
    public PaymentDialogContent(boolean failure, float size, String canExecute, LottieAnimationState animationState, State currentPlanId, MutableState lastNonNullPlan) {
        this.kind = 1;
        this.flag = failure;
        this.size = size;
        this.text = canExecute;
        this.animationState = animationState;
        this.visibleState = currentPlanId;
        this.dialogState = lastNonNullPlan;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any kind other than 0 falls to the default branch. p1 must be a Composer and p2 a
        // non-null Integer, or the cast or unboxing throws.
        switch (this.kind) {
            case 0: {
                Composer androidAppVersion = (Composer) p1;
                int device = (Integer) p2;
                return PaymentDialogsKt.initiatingContent(size, text, flag, animationState, visibleState, dialogState, androidAppVersion, device);
            }
            default: {
                Composer androidAppVersion = (Composer) p1;
                int device = (Integer) p2;
                return PaymentDialogsKt.initiatingSurface(size, text, flag, animationState, visibleState, dialogState, androidAppVersion, device);
            }
        }
    }
}
