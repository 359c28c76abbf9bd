/*
 * Captures a flag, a navigation controller, a fan club view model, one other view model and one
 * extra object. It renders the user, tier or fan club route with the argument, Composer and
 * bitmask given to invoke. Each of the three constructors fixes the kind and the concrete types
 * stored in the two shared fields, and invoke casts them back to match. The argument is a
 * back-stack entry for the user and tier routes and an animated-visibility scope for the fan club
 * route.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;

import v3.p_2;

// Composable route body; kind selects the screen and which view model it receives.
public final class ViewModelScreenLambda implements p_2 {
    public final boolean flag;
    public final NavHostController navController;
    /**
     * Holds PaddingValues for kinds 0 and 1 and a State for kind 2.
     */
    public final Object extra;
    public final FanClubViewModel fanClubViewModel;
    /**
     * Holds a UserViewModel for kind 0, a TierViewModel for kind 1 and an AlertSystemViewModel for
     * kind 2.
     */
    public final ViewModel viewModel;
    public final int kind;

    /**
     * Builds kind 0 (userRoute).
     */
    public ViewModelScreenLambda(boolean flag, NavHostController navController, UserViewModel userViewModel, PaddingValues paddingValues, FanClubViewModel fanClubViewModel) {
        this.kind = 0;
        this.flag = flag;
        this.navController = navController;
        this.viewModel = userViewModel;
        this.extra = paddingValues;
        this.fanClubViewModel = fanClubViewModel;
    }

    @Override // v3.p_2
    public final Object invoke(Object arg, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return AppKt.userRoute(this.flag, this.navController, (UserViewModel) this.viewModel, (PaddingValues) this.extra, this.fanClubViewModel, (NavBackStackEntry) arg, (Composer) composer, (Integer) changed);
            case 1:
                // tierRoute takes the padding before the view models, while userRoute takes its
                // view model before the padding, so the argument order differs per route.
                return AppKt.tierRoute(this.flag, this.navController, (PaddingValues) this.extra, this.fanClubViewModel, (TierViewModel) this.viewModel, (NavBackStackEntry) arg, (Composer) composer, (Integer) changed);
            default:
                // Only this branch unboxes the bitmask to int, and every kind outside 0 and 1
                // reaches it.
                return AppKt.fanClubRoute(this.flag, this.navController, this.fanClubViewModel, (AlertSystemViewModel) this.viewModel, (State) this.extra, (AnimatedVisibilityScope) arg, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Builds kind 1 (tierRoute). Its first two parameters match the other constructors, but here
     * the padding comes before the view models.
     */
    public ViewModelScreenLambda(boolean flag, NavHostController navController, PaddingValues paddingValues, FanClubViewModel fanClubViewModel, TierViewModel tierViewModel) {
        this.kind = 1;
        this.flag = flag;
        this.navController = navController;
        this.extra = paddingValues;
        this.fanClubViewModel = fanClubViewModel;
        this.viewModel = tierViewModel;
    }

    /**
     * Builds kind 2 (fanClubRoute), storing the alert view model in viewModel and the State in
     * extra.
     */
    public ViewModelScreenLambda(boolean flag, NavHostController navController, FanClubViewModel fanClubViewModel, AlertSystemViewModel alertSystemViewModel, State state) {
        this.kind = 2;
        this.flag = flag;
        this.navController = navController;
        this.fanClubViewModel = fanClubViewModel;
        this.viewModel = alertSystemViewModel;
        this.extra = state;
    }
}
