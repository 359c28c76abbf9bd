/*
 * Binds one target object and, on each invoke, passes it to animationProgress for variant 0 or to
 * hideKeyboard for any other variant. The target is stored untyped and cast at call time, so it
 * must be a LottieAnimationState for 0 and a SoftwareKeyboardController otherwise.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import io.github.alexzhirkevich.compottie.LottieAnimationState;

public final class StateReaderSupplier implements v3.NoArgAction {
    public final Object target;
    // Selects which action is performed on the target
    public final int variant;

    public StateReaderSupplier(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return HuoAIMessageListKt.animationProgress((LottieAnimationState) this.target);
            default:
                return HuoAIMessageListKt.hideKeyboard((SoftwareKeyboardController) this.target);
        }
    }
}
