/*
 * Registers a navigation destination that renders its content only when the user is logged in or a
 * sign-out is under way, and otherwise redirects to the "auth" route. The guard reads the two
 * flags passed when this destination was registered, not live state.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

/**
 * A version of composable that checks for authentication and navigates to the auth screen
 * if the user is neither logged in nor signing out.
 */
fun NavGraphBuilder.protectedComposable(
    route: String,
    isLoggedIn: Boolean,
    isSigningOut: Boolean,
    navController: NavHostController,
    arguments: List<NamedNavArgument> = emptyList(),
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = null,
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = null,
    popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = null,
    popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = null,
    content: @Composable (NavBackStackEntry) -> Unit
) {
    // Arguments and transitions pass straight through; null transitions leave the NavHost defaults
    // in place.
    composable(
        route,
        arguments = arguments,
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = popEnterTransition,
        popExitTransition = popExitTransition
    ) { backStackEntry ->
        if (!isLoggedIn && !isSigningOut) LaunchedEffect(Unit) {
            // Navigating from LaunchedEffect runs it once after composition instead of during it;
            // nothing is drawn for this route meanwhile.
            navController.navigate("auth") {
                // Removing this route, inclusive, means going back from auth cannot return here
                // and retrigger the redirect.
                popUpTo(route) { inclusive = true }
                launchSingleTop = true // Avoid multiple auth screens in back stack
            }
        } else {
            // Reached when logged in, or while signing out even if no longer logged in, so the
            // screen is not replaced mid sign-out.
            content(backStackEntry)
        }
    }
}
