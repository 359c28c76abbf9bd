/*
 * Binds a navigation controller and a flag to one of four AppKt per-entry functions. It calls that
 * function with the back-stack entry, Composer and change bitmask each time it is invoked for an
 * entry.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import v3.p_2;

// Composable body for a navigation entry; kind selects which screen is rendered.
public final class NavEntryRouter implements p_2 {
    public final NavHostController navController;
    public final boolean flag;
    public final int kind;

    public NavEntryRouter(int kind, NavHostController navController, boolean flag) {
        this.kind = kind;
        this.navController = navController;
        this.flag = flag;
    }

    @Override // v3.p_2
    public final Object invoke(Object entry, Object composer, Object changed) {
        // Kinds 0, 2 and the default pass the bitmask still boxed as Integer, while kind 1 unboxes
        // it to int. So only kind 1 throws NullPointerException for a null bitmask. Any kind above
        // 2 or below 0 reaches entryPage.
        switch (this.kind) {
            case 0:
                return AppKt.entryRoute(this.navController, this.flag, (NavBackStackEntry) entry, (Composer) composer, (Integer) changed);
            case 1:
                return AppKt.entryScreen(this.navController, this.flag, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return AppKt.entryContent(this.navController, this.flag, (NavBackStackEntry) entry, (Composer) composer, (Integer) changed);
            default:
                return AppKt.entryPage(this.navController, this.flag, (NavBackStackEntry) entry, (Composer) composer, (Integer) changed);
        }
    }

    /**
     * Shortcut that fixes kind 1 (entryScreen). The argument order differs from the three-argument
     * constructor: flag first, controller second.
     */
    public NavEntryRouter(boolean flag, NavHostController navController) {
        this.kind = 1;
        this.flag = flag;
        this.navController = navController;
    }
}
