/*
 * Covers seven single-argument builders in one Function1 class, picked by the variant passed to
 * the constructor. Two configure navigation options for the reset-password screen, and five supply
 * offsets or a transition for the add-invitation button. invoke casts its argument to what the
 * chosen branch needs, so the caller must pass a PopUpToBuilder, NavOptionsBuilder, Integer or
 * AnimatedContentTransitionScope to match.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;

import kotlin.jvm.functions.Function1;

public final class NavigationBuilderLambda implements Function1 {
    // Selects which captured lambda body invoke() runs.
    public final int variant;

    public NavigationBuilderLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.variant) {
            case 0:
                return ResetPasswordScreenKt$ResetPasswordScreen$1$1.configurePopUpTo((PopUpToBuilder) argument);
            case 1:
                return ResetPasswordScreenKt$ResetPasswordScreen$1$1.configureNavOptions((NavOptionsBuilder) argument);
            case 2:
                // Integer arguments are unboxed, so a null argument throws NullPointerException in
                // cases 2, 3 and 4 and in the default.
                return AddInvitationButtonKt.negativeOneThirdOffset(((Integer) argument).intValue());
            case 3:
                return AddInvitationButtonKt.negativeOneThirdOffsetOut(((Integer) argument).intValue());
            case 4:
                return AddInvitationButtonKt.oneThirdOffset(((Integer) argument).intValue());
            case 5:
                return AddInvitationButtonKt.invitationTransition((AnimatedContentTransitionScope) argument);
            default:
                return AddInvitationButtonKt.oneThirdOffsetIn(((Integer) argument).intValue());
        }
    }
}
