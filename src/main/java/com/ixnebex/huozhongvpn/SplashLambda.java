/*
 * No-argument action that, chosen by kind, either runs the sign-out with a stored NoArgAction or
 * reads the animation progress from a stored LottieAnimationState.
 */
package com.ixnebex.huozhongvpn;

import functions.NoArgAction;

import io.github.alexzhirkevich.compottie.LottieAnimationState;

public final class SplashLambda
    implements NoArgAction {

    public final int kind;

    /**
     * A NoArgAction for kind 0 and a LottieAnimationState otherwise; a mismatch fails only when
     * invoke runs.
     */
    public final Object target;

    public SplashLambda(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AppKt$SingleNavHost$2$1$1.runSignOut((NoArgAction) this.target);
            default:
                return AndroidCustomSplashScreenKt.getAnimationProgress((LottieAnimationState) this.target);
        }
    }
}
