package com.ixnebex.huozhongvpn.ui.Onboarding;

import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsKt;

import io.github.alexzhirkevich.compottie.LottieAnimationState;

import v3.NoArgAction;

/**
 * Supplies a float read from the captured Lottie animation state; {@code variant}
 * selects the onboarding or the payment dialog reader.
 */
public final class LottieProgressSupplier implements NoArgAction {

    public final int variant;
    public final LottieAnimationState animationState;

    public LottieProgressSupplier(LottieAnimationState animationState, int variant) {
        this.variant = variant;
        this.animationState = animationState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 reads through the onboarding helper and any other value through the payment
        // dialog helper; both receive the same captured animation state.
        switch (variant) {
        case 0:
            return IntroduceKt.getAnimationProgress(animationState);
        default:
            return PaymentDialogsKt.lottieProgress(animationState);
        }
    }

}
