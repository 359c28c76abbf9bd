/*
 * Captures a navigation controller, two flags and one extra object, and forwards them to one of
 * three AppKt route functions. The entry, Composer and bitmask come from invoke. Each of the three
 * constructors fixes both the kind and the type stored in the shared extra field, and invoke casts
 * extra back to that type. The constructor chosen therefore decides both the route and the cast.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel;

import v3.p_2;

// Composable route body with two flags; kind selects the screen.
public final class NavHostBoolLambda implements p_2 {
    public final NavHostController navController;
    public final boolean firstFlag;
    public final boolean secondFlag;
    /**
     * Holds PaddingValues for kinds 0 and 1 and an AlertSystemViewModel for kind 2. The cast in
     * invoke throws if the kind and the stored type ever disagree.
     */
    public final Object extra;
    public final int kind;

    /**
     * Builds kind 1 (mainRoute). Its parameter types match the kind 0 constructor but in a
     * different order: controller first here, flags first there.
     */
    public NavHostBoolLambda(NavHostController navController, boolean firstFlag, boolean secondFlag, PaddingValues paddingValues) {
        this.kind = 1;
        this.navController = navController;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.extra = paddingValues;
    }

    @Override // v3.p_2
    public final Object invoke(Object entry, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return AppKt.paddedRoute(this.navController, this.firstFlag, this.secondFlag, (PaddingValues) this.extra, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return AppKt.mainRoute(this.navController, this.firstFlag, this.secondFlag, (PaddingValues) this.extra, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
            // alertRoute takes the view model between the two flags. The padded routes instead
            // take both flags first and the padding after them.
            default:
                return AppKt.alertRoute(this.navController, this.firstFlag, (AlertSystemViewModel)this.extra, this.secondFlag, (NavBackStackEntry)entry, (Composer)composer,
                        ((Integer)changed).intValue());
        }
    }

    /**
     * Builds kind 0 (paddedRoute).
     */
    public NavHostBoolLambda(boolean firstFlag, boolean secondFlag, NavHostController navController, PaddingValues paddingValues) {
        this.kind = 0;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.navController = navController;
        this.extra = paddingValues;
    }

    /**
     * Builds kind 2 (alertRoute), the only constructor that stores a view model in extra.
     */
    public NavHostBoolLambda(NavHostController navController, boolean firstFlag, AlertSystemViewModel alertSystemViewModel, boolean secondFlag) {
        this.kind = 2;
        this.navController = navController;
        this.firstFlag = firstFlag;
        this.extra = alertSystemViewModel;
        this.secondFlag = secondFlag;
    }
}
