/*
 * Provides the content callback for three navigation routes through one class. Each constructor
 * fixes the opcode and captures a nav controller, a boolean and a third object. invoke forwards
 * those captures, together with the back stack entry, Composer and change flags it receives, to
 * the matching route helper. The three constructors differ only in parameter order, and that order
 * is what selects the opcode.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel;
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction3;

public final class NavRouteLambda implements ComposableFunction3 {
    public final int $opcode;
    public final NavHostController navController;
    /**
     * Holds a CoroutineScope for opcode 0, a LeaderboardSystemViewModel for 1 and a
     * PosterSystemViewModel for 2. invoke casts it back according to the opcode.
     */
    public final Object navViewModel;
    public final boolean scaled;

    /**
     * Opcode 1: controller, flag, then the leaderboard view model.
     */
    public NavRouteLambda(NavHostController navHostController, boolean scaled, LeaderboardSystemViewModel leaderboardSystemViewModel) {
        this.$opcode = 1;
        this.navController = navHostController;
        this.scaled = scaled;
        this.navViewModel = leaderboardSystemViewModel;
    }

    /**
     * Opcode 0: the scope comes first and is stored in navViewModel even though it is not a view
     * model.
     */
    public NavRouteLambda(CoroutineScope coroutineScope, boolean scaled, NavHostController navHostController) {
        this.$opcode = 0;
        this.navViewModel = coroutineScope;
        this.scaled = scaled;
        this.navController = navHostController;
    }

    /**
     * Opcode 2: the flag comes first, then the controller and the poster view model.
     */
    public NavRouteLambda(boolean scaled, NavHostController navHostController, PosterSystemViewModel posterSystemViewModel) {
        this.$opcode = 2;
        this.scaled = scaled;
        this.navController = navHostController;
        this.navViewModel = posterSystemViewModel;
    }

    @Override
    public final Object invoke(Object entry, Object composer, Object changed) {
        // The third argument arrives boxed and is unboxed to int, so null there throws
        // NullPointerException and a non-Integer throws ClassCastException. Each helper takes the
        // captured values in its own order, matching the constructor that set the opcode.
        switch (this.$opcode) {
            case 0:
                return AppKt.coroutineRoute$lambda$12((CoroutineScope) this.navViewModel, this.scaled, this.navController,
                                         (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return AppKt.leaderboardRoute$lambda$12(this.navController, this.scaled, (LeaderboardSystemViewModel) this.navViewModel,
                                          (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
            default:
                return AppKt.posterRoute$lambda$12(this.scaled, this.navController, (PosterSystemViewModel) this.navViewModel,
                                          (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
