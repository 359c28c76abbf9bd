/*
 * Four-argument Compose callback that captures the state of a signed-in screen. That state is a
 * navigation controller, a coroutine scope, two flags, padding, and the home, user, expired-role
 * and one further view model. When invoked with the animated scope, back stack entry, Composer and
 * an Integer, it calls stableModeRoute or userHomeRoute. The constructor chosen fixes which route
 * runs and what the shared viewModel field holds.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;

import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

public final class ScreenContentLambda
    implements Function4 {

    public final int kind;

    /**
     * Passed on as the third argument to either route function.
     */
    public final boolean visible;

    /**
     * Passed on as the sixth argument to either route function.
     */
    public final boolean enabled;

    public final ExpiredRoleAlertViewModel expiredRoleViewModel;

    public final HomeViewModel homeViewModel;

    public final NavHostController navController;

    public final CoroutineScope scope;

    public final PaddingValues padding;

    public final UserViewModel userViewModel;

    /**
     * Holds a StableModeViewModel for kind 0 or an AlertSystemViewModel for kind 1, and invoke
     * casts it back to match; the two constructors guarantee the pairing.
     */
    public final ViewModel viewModel;

    /**
     * Kind 0 constructor; its parameter order matches the argument order of stableModeRoute.
     */
    public ScreenContentLambda(NavHostController navHostController, CoroutineScope coroutineScope, boolean visible, StableModeViewModel stableModeViewModel, HomeViewModel homeViewModel, boolean enabled, UserViewModel userViewModel, PaddingValues paddingValues, ExpiredRoleAlertViewModel expiredRoleAlertViewModel) {
        this.kind = 0;
        this.navController = navHostController;
        this.scope = coroutineScope;
        this.visible = visible;
        this.viewModel = stableModeViewModel;
        this.homeViewModel = homeViewModel;
        this.enabled = enabled;
        this.userViewModel = userViewModel;
        this.padding = paddingValues;
        this.expiredRoleViewModel = expiredRoleAlertViewModel;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // Kind is only ever 0 or 1, so the default case is the userHomeRoute path.
        switch (this.kind) {
            case 0:
                StableModeViewModel stableModeViewModel = (StableModeViewModel) this.viewModel;
                NavHostController navHostController = this.navController;
                CoroutineScope coroutineScope = this.scope;
                boolean visible = this.visible;
                HomeViewModel homeViewModel = this.homeViewModel;
                boolean enabled = this.enabled;
                UserViewModel userViewModel = this.userViewModel;
                PaddingValues paddingValues = this.padding;
                ExpiredRoleAlertViewModel expiredRoleAlertViewModel = this.expiredRoleViewModel;

                // The nine captured values come first, then the four call-time values, with p4
                // unboxed so it must not be null.
                return AppKt.stableModeRoute(navHostController, coroutineScope, visible, stableModeViewModel, homeViewModel, enabled, userViewModel, paddingValues, expiredRoleAlertViewModel, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            default:
                AlertSystemViewModel alertSystemViewModel = (AlertSystemViewModel) this.viewModel;
                NavHostController navHostController2 = this.navController;
                CoroutineScope coroutineScope2 = this.scope;
                boolean visible2 = this.visible;
                HomeViewModel homeViewModel2 = this.homeViewModel;
                boolean enabled2 = this.enabled;
                UserViewModel userViewModel2 = this.userViewModel;
                PaddingValues paddingValues2 = this.padding;
                ExpiredRoleAlertViewModel expiredRoleAlertViewModel2 = this.expiredRoleViewModel;

                // The captured values go out in userHomeRoute's own order, not the field order:
                // the user view model second, and the scope fifth.
                return AppKt.userHomeRoute(navHostController2, userViewModel2, visible2, homeViewModel2, coroutineScope2, enabled2, paddingValues2, alertSystemViewModel, expiredRoleAlertViewModel2, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
        }
    }

    /**
     * Kind 1 constructor; its parameter order mirrors userHomeRoute, which is how the two
     * constructors stay distinct.
     */
    public ScreenContentLambda(NavHostController navHostController, UserViewModel userViewModel, boolean visible, HomeViewModel homeViewModel, CoroutineScope coroutineScope, boolean enabled, PaddingValues paddingValues, AlertSystemViewModel alertSystemViewModel, ExpiredRoleAlertViewModel expiredRoleAlertViewModel) {
        this.kind = 1;
        this.navController = navHostController;
        this.userViewModel = userViewModel;
        this.visible = visible;
        this.homeViewModel = homeViewModel;
        this.scope = coroutineScope;
        this.enabled = enabled;
        this.padding = paddingValues;
        this.viewModel = alertSystemViewModel;
        this.expiredRoleViewModel = expiredRoleAlertViewModel;
    }
}
