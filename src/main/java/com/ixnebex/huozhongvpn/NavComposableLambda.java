/*
 * Four-argument Compose callback for a navigation destination. It takes the animated content
 * scope, the back stack entry, the Composer and an Integer. It adds the navigation controller, a
 * flag and the preferences storage captured at construction. Then it passes all seven values to
 * appNavRoute, onboardingRoute or storageRoute, chosen by kind. Each call's result is what invoke
 * returns.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function4;

public final class NavComposableLambda
    implements Function4 {

    public final int kind;

    /**
     * Passed unchanged to whichever route function runs; its meaning lies in those functions.
     */
    public final boolean flag;

    public final NavHostController navController;

    public final PreferencesStorage storage;

    /**
     * General constructor; the caller chooses the kind, and any value other than 0 or 1 gives
     * storageRoute.
     */
    public NavComposableLambda(NavHostController navHostController, boolean flag, PreferencesStorage preferencesStorage, int i) {
        this.kind = i;
        this.navController = navHostController;
        this.flag = flag;
        this.storage = preferencesStorage;
    }


    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // Every case reads the same three fields and differs only in the route function it calls.
        switch (this.kind) {
            case 0:
                AnimatedContentScope animatedContentScope = (AnimatedContentScope) p1;
                NavBackStackEntry navBackStackEntry = (NavBackStackEntry) p2;
                Composer composer = (Composer) p3;
                // p4 must be a non-null Integer, since unboxing a null throws a
                // NullPointerException.
                int intValue = ((Integer) p4).intValue();
                NavHostController navHostController = this.navController;
                boolean flag = this.flag;
                PreferencesStorage preferencesStorage = this.storage;

                // The captured values come first and the four call-time values last, which is the
                // order appNavRoute takes them in.
                return AppKt.appNavRoute(navHostController, flag, preferencesStorage, animatedContentScope, navBackStackEntry, composer, intValue);
            case 1:
                AnimatedContentScope animatedContentScope2 = (AnimatedContentScope) p1;
                NavBackStackEntry navBackStackEntry2 = (NavBackStackEntry) p2;
                Composer composer2 = (Composer) p3;
                int intValue2 = ((Integer) p4).intValue();
                NavHostController navHostController2 = this.navController;
                boolean flag2 = this.flag;
                PreferencesStorage preferencesStorage2 = this.storage;

                return AppKt.onboardingRoute(navHostController2, flag2, preferencesStorage2, animatedContentScope2, navBackStackEntry2, composer2, intValue2);
            // Handles kind 2 and any other kind that is not 0 or 1.
            default:
                AnimatedContentScope animatedContentScope3 = (AnimatedContentScope) p1;
                NavBackStackEntry navBackStackEntry3 = (NavBackStackEntry) p2;
                Composer composer3 = (Composer) p3;
                int intValue3 = ((Integer) p4).intValue();
                NavHostController navHostController3 = this.navController;
                boolean flag3 = this.flag;
                PreferencesStorage preferencesStorage3 = this.storage;

                return AppKt.storageRoute(navHostController3, flag3, preferencesStorage3, animatedContentScope3, navBackStackEntry3, composer3, intValue3);
        }
    }

    /**
     * Fixed to kind 2, so instances built this way always call storageRoute; the distinct
     * parameter order keeps it apart from the general constructor.
     */
    public NavComposableLambda(boolean flag, PreferencesStorage preferencesStorage, NavHostController navHostController) {
        this.kind = 2;
        this.flag = flag;
        this.storage = preferencesStorage;
        this.navController = navHostController;
    }
}
