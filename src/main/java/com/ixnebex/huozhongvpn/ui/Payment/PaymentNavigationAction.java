/*
 * Captures a SubscriptionViewModel, a NavController and a route string as a no-argument action.
 * Invoking it calls navigateToMyAccount in PaymentDialogsSectionKt when kind is 0, and
 * navigateToNodeSystem for any other kind, passing the three values through.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel;

import v3.NoArgAction;

public final class PaymentNavigationAction implements NoArgAction {
    // Selects which action invoke() delegates to.
    public final int kind;
    public final SubscriptionViewModel viewModel;
    public final NavController navController;
    public final String route;

    /**
     * someDuration is stored as the kind, so any value other than 0 selects navigateToNodeSystem.
     */
    public PaymentNavigationAction(SubscriptionViewModel viewModel, NavController navController, String route, int someDuration) {
        this.kind = someDuration;
        this.viewModel = viewModel;
        this.navController = navController;
        this.route = route;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return PaymentDialogsSectionKt.navigateToMyAccount(viewModel, navController, route);
            }
            default: {
                return PaymentDialogsSectionKt.navigateToNodeSystem(viewModel, navController, route);
            }
        }
    }
}
