/*
 * Four-argument Compose callback for a destination that needs padding. It captures PaddingValues,
 * a NavHostController and a flag, and the constructor used decides the kind. At call time it
 * forwards the captured values and the animated scope, back stack entry, Composer and Integer to
 * paddedRoute or contentRoute.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function4;

public final class PaddedScreenLambda
    implements Function4 {

    public final int kind;
    public final NavHostController navController;
    public final boolean flag;
    public final PaddingValues padding;

    /**
     * Padding-first order selects kind 0, which calls paddedRoute.
     */
    public PaddedScreenLambda(PaddingValues paddingValues, NavHostController navHostController, boolean flag) {
        this.kind = 0;
        this.padding = paddingValues;
        this.navController = navHostController;
        this.flag = flag;
    }

    /**
     * Controller-first order selects kind 1, which calls contentRoute; both constructors take the
     * same types, so only the argument order picks the route.
     */
    public PaddedScreenLambda(NavHostController navHostController, boolean flag, PaddingValues paddingValues) {
        this.kind = 1;
        this.navController = navHostController;
        this.flag = flag;
        this.padding = paddingValues;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // Kind can only be 0 or 1, because both constructors fix it, so the default always means
        // contentRoute.
        switch (this.kind) {
            case 0:
                AnimatedContentScope animatedContentScope = (AnimatedContentScope) p1;
                NavBackStackEntry navBackStackEntry = (NavBackStackEntry) p2;
                Composer composer = (Composer) p3;
                // p4 must be a non-null Integer, or unboxing throws.
                int intValue = ((Integer) p4).intValue();
                PaddingValues paddingValues = this.padding;
                NavHostController navHostController = this.navController;
                boolean flag = this.flag;

                // Both routes receive padding, controller and flag in that order, whatever order
                // the constructor used.
                return AppKt.paddedRoute(paddingValues, navHostController, flag, animatedContentScope, navBackStackEntry, composer, intValue);
            default:
                AnimatedContentScope animatedContentScope2 = (AnimatedContentScope) p1;
                NavBackStackEntry navBackStackEntry2 = (NavBackStackEntry) p2;
                Composer composer2 = (Composer) p3;
                int intValue2 = ((Integer) p4).intValue();
                PaddingValues paddingValues2 = this.padding;
                NavHostController navHostController2 = this.navController;
                boolean flag2 = this.flag;

                return AppKt.contentRoute(paddingValues2, navHostController2, flag2, animatedContentScope2, navBackStackEntry2, composer2, intValue2);
        }
    }
}
