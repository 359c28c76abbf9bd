/*
 * Captures everything needed to recompose either the home screen or the subscription-plans pager.
 * On invoke it forwards the stored values, plus the Composer and int, to one of the two. Each
 * constructor sets kind itself: 0 for the home screen, 1 for the pager. The shared fields first,
 * second, third and viewModel hold different types per kind, while userViewModel, navController,
 * flag, otherFlag, scale and number are typed and used by both targets.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionUiState;
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.ui.Subscription.PlanSelectorSectionKt;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;

public final class HomeScreenContent implements ComposableFunction2 {
    public final int kind;
    /**
     * For kind 0, first is the CoroutineScope, second the StableModeViewModel and third the
     * HomeViewModel; for kind 1 they are the PagerState, the plan List and the
     * SubscriptionUiState.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final float scale;
    public final UserViewModel userViewModel;
    /**
     * An ExpiredRoleAlertViewModel for kind 0 and a SubscriptionViewModel for kind 1; typed as
     * ViewModel so both fit, and cast back in invoke.
     */
    public final ViewModel viewModel;
    public final NavController navController;
    public final boolean otherFlag;
    /**
     * Passed to the target unchanged, just before the Composer, and kept apart from the int that
     * invoke itself receives.
     */
    public final int number;

    /**
     * Kind 0: the parameter order differs from the call order; recomposeHomeScreen receives
     * navController, first, flag, second, third, otherFlag, userViewModel, scale, viewModel,
     * number.
     */
    public HomeScreenContent(NavController navController, CoroutineScope first, boolean flag, StableModeViewModel second, HomeViewModel third, boolean otherFlag, UserViewModel userViewModel, float scale, ExpiredRoleAlertViewModel viewModel, int number) {
        this.kind = 0;
        this.navController = navController;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.otherFlag = otherFlag;
        this.userViewModel = userViewModel;
        this.scale = scale;
        this.viewModel = viewModel;
        this.number = number;
    }

    /**
     * Kind 1: the parameter order matches the order subscriptionPlansPagerWrapper receives them
     * in.
     */
    public HomeScreenContent(PagerState first, List second, SubscriptionUiState third, boolean flag, float scale, UserViewModel userViewModel, SubscriptionViewModel viewModel, NavController navController, boolean otherFlag, int number) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.scale = scale;
        this.userViewModel = userViewModel;
        this.viewModel = viewModel;
        this.navController = navController;
        this.otherFlag = otherFlag;
        this.number = number;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // changedArg must be a non-null Integer; its value follows the Composer as the last
        // argument.
        int intValue = ((Integer) changedArg).intValue();
        switch (this.kind) {
            case 0:
                NavController navController = this.navController;
                return HomeScreenKt.recomposeHomeScreen(navController, (CoroutineScope) this.first, this.flag, (StableModeViewModel) this.second, (HomeViewModel) this.third, this.otherFlag, this.userViewModel, this.scale, (ExpiredRoleAlertViewModel) this.viewModel, this.number, composer, intValue);
            // Only kind 1 reaches this branch, since the constructors set kind to 0 or 1 only.
            default:
                boolean otherFlag = this.otherFlag;
                int number = this.number;
                return PlanSelectorSectionKt.subscriptionPlansPagerWrapper((PagerState) this.first, (List) this.second, (SubscriptionUiState) this.third, this.flag, this.scale, this.userViewModel, (SubscriptionViewModel) this.viewModel, this.navController, otherFlag, number, composer, intValue);
        }
    }
}
