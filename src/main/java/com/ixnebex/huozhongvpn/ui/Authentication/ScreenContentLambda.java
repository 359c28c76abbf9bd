/*
 * Captures two flags and a float and exposes them as a two-argument composable. When composed, it
 * forwards them with the composer and change flags to the register or the sign-in content
 * function, selected by kind.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;

/**
 * kind 0 -> RegisterScreenKt.registerScreenContent(boolean, boolean, float, Composer, int)
 * kind 1 -> SignInScreenKt.signInScreenContent(boolean, boolean, float, Composer, int)
 */
public final class ScreenContentLambda implements ComposableFunction2 {

    public final int kind;
    public final boolean enabled;
    public final boolean visible;
    public final float weight;

    public ScreenContentLambda(
            boolean enabled,
            boolean visible,
            float weight,
            int kind
    ) {
        this.enabled = enabled;
        this.visible = visible;
        this.weight = weight;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o1, Object o2) {
        Composer p1 = (Composer) o1;
        // The second argument must be an Integer holding Compose change flags. Every kind except 0
        // renders sign-in content.
        int p2 = (int) o2;
        switch (kind) {
            case 0:
                return RegisterScreenKt.registerScreenContent(this.enabled, this.visible, this.weight, p1, p2);
            default:
                return SignInScreenKt.signInScreenContent(this.enabled, this.visible, this.weight, p1, p2);
        }
    }
}
