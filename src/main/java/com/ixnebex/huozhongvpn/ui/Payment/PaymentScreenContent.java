/*
 * Captures a size, a NavController, a flag and a State. When invoked with a Composer and an
 * integer, it forwards them to buildWelcomeContent in AfterPaymentWelcomeScreenKt for kind 0, or
 * to termOfServiceColumn in TermOfServiceKt for any other kind.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.Setting.TermOfServiceKt;

import v3.ComposableFunction2;

public final class PaymentScreenContent implements ComposableFunction2 {
    // Selects which composable invoke() delegates to.
    public final int kind;
    public final float size;
    public final NavController navController;
    public final boolean flag;
    public final State state;

    /**
     * switchingField is the kind and applicationTesting the flag; both targets receive
     * navController before flag and state, matching the field order rather than the parameter
     * order.
     */
    public PaymentScreenContent(float size, int switchingField, State state, NavController navController, boolean applicationTesting) {
        this.kind = switchingField;
        this.size = size;
        this.navController = navController;
        this.flag = applicationTesting;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Composer dependencyField = (Composer) p1;
                int modifier = (Integer) p2;
                return AfterPaymentWelcomeScreenKt.buildWelcomeContent(size, navController, flag, state, dependencyField, modifier);
            }
            default: {
                Composer dependencyField = (Composer) p1;
                int value = (Integer) p2;
                return TermOfServiceKt.termOfServiceColumn(size, navController, flag, state, dependencyField, value);
            }
        }
    }
}
