package com.ixnebex.huozhongvpn

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.PrivacyPolicyViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.CreditSystem.CreditSystemMainScreen
import com.ixnebex.huozhongvpn.ui.HelpCentre.HelpCentreScreen
import com.ixnebex.huozhongvpn.ui.Home.HomeScreen
import com.ixnebex.huozhongvpn.ui.Onboarding.IntroduceScreen
import com.ixnebex.huozhongvpn.ui.PaymentHistory.PaymentHistoryScreen
import com.ixnebex.huozhongvpn.ui.Setting.AboutApp
import com.ixnebex.huozhongvpn.ui.Setting.AcceptTOS
import com.ixnebex.huozhongvpn.ui.Setting.MultiPlatformDownloads
import com.ixnebex.huozhongvpn.ui.Setting.PrivacyPolicy
import com.ixnebex.huozhongvpn.ui.Setting.TermOfService
import com.ixnebex.huozhongvpn.ui.Setting.TermOfServiceInner
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreen
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel

// Part of the app's root file: the private routes and transition helpers of the
// single nav host. Each route shows its screen.
@Composable
private fun introduceRoute(navController: NavHostController, enableAppUI: Boolean, preferencesStorage: PreferencesStorage, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    IntroduceScreen(onNavigateNext = {
        navController.navigate("home") {
            // Inclusive pop removes the introduce entry itself, so Back from home leaves the app
            // instead of returning to onboarding.
            popUpTo("introduce") { inclusive = true }
        }
    }, enableAppUI = enableAppUI, preferencesStorage = preferencesStorage)
    
}
@Composable
private fun acceptTosRoute(navController: NavHostController, enableAppUI: Boolean, preferencesStorage: PreferencesStorage, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    // koinViewModel resolves against the current ViewModelStoreOwner, so this instance is separate
    // from the ones the terms routes obtain for themselves.
    AcceptTOS(enableAppUI = enableAppUI, preferencesStorage = preferencesStorage, termsOfServiceViewModel = koinViewModel<TermsOfServiceViewModel>(), onNavigate = {
        navController.navigate("home") {
            // popUpTo(0) inclusive clears the whole back stack, so after accepting the terms home
            // becomes the only entry and Back cannot reach the acceptance screen.
            popUpTo(0) { inclusive = true }
            // If home is already on top, it is reused rather than stacked a second time.
            launchSingleTop = true
        }
    })
}
/**
 * A 300 ms fade; paired with the 300 ms fade-in, the outgoing and incoming screens finish at the
 * same time.
 */
private fun exitFadeOut(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    return fadeOut(animationSpec = tween(300))
}
@Composable
private fun homeScreenRoute(navController: NavHostController, coroutineScope: CoroutineScope, enableAppUI: Boolean, stableModeViewModel: StableModeViewModel, homeViewModel: HomeViewModel, notificationPermissionState: Boolean, userViewModel: UserViewModel, innerPadding: PaddingValues, expiredRoleAlertViewModel: ExpiredRoleAlertViewModel, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    // Only the bottom inset of the scaffold padding is passed on; the top inset is not applied to
    // this screen.
    HomeScreen(navController = navController, coroutineScope = coroutineScope, enableAppUI = enableAppUI, stableModeViewModel = stableModeViewModel, homeViewModel = homeViewModel, notificationPermissionState = notificationPermissionState, userViewModel = userViewModel, innerPadding = innerPadding.calculateBottomPadding(), expiredRoleAlertViewModel = expiredRoleAlertViewModel)
    
}
@Composable
private fun termOfServiceRoute(navController: NavHostController, enableAppUI: Boolean, preferencesStorage: PreferencesStorage, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    TermOfService(navController = navController, enableAppUI = enableAppUI, termsOfServiceViewModel = koinViewModel<TermsOfServiceViewModel>(), preferencesStorage = preferencesStorage)
    
}
@Composable
private fun termOfServiceInnerRoute(navController: NavHostController, enableAppUI: Boolean, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    TermOfServiceInner(navController = navController, enableAppUI = enableAppUI, termsOfServiceViewModel = koinViewModel<TermsOfServiceViewModel>())
    
}
@Composable
private fun privacyPolicyRoute(navController: NavHostController, enableAppUI: Boolean, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    PrivacyPolicy(navController = navController, enableAppUI = enableAppUI, privacyPolicyViewModel = koinViewModel<PrivacyPolicyViewModel>())
    
}
@Composable
private fun multiPlatformDownloadsRoute(navController: NavHostController, enableAppUI: Boolean, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    MultiPlatformDownloads(navController = navController, enableAppUI = enableAppUI)
    
}
@Composable
private fun aboutAppRoute(navController: NavHostController, homeViewModel: HomeViewModel, enableAppUI: Boolean, notificationPermissionState: Boolean, appUpdateViewModel: AppUpdateViewModel, posterSystemViewModel: PosterSystemViewModel, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    AboutApp(navController = navController, homeViewModel = homeViewModel, enableAppUI = enableAppUI, notificationPermissionState = notificationPermissionState, appUpdateViewModel = appUpdateViewModel, posterSystemViewModel = posterSystemViewModel)
    
}
@Composable
private fun helpCentreRoute(innerPadding: PaddingValues, navController: NavHostController, enableAppUI: Boolean, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    // As with home, only the bottom padding reaches the help centre.
    HelpCentreScreen(navController = navController, enableAppUI = enableAppUI, innerPadding = innerPadding.calculateBottomPadding())
    
}
@Composable
private fun historyRoute(navController: NavHostController, enableAppUI: Boolean, notificationPermissionState: Boolean, entry: NavBackStackEntry): Unit {
    HistoryScreen(navController = navController, enableAppUI = enableAppUI, historyViewModel = koinViewModel<HistoryViewModel>(), notificationPermissionState = notificationPermissionState)
    
}
@Composable
private fun paymentHistoryRoute(navController: NavHostController, enableAppUI: Boolean, entry: NavBackStackEntry): Unit {
    // Resolved inside the route rather than passed in, unlike the user and home view models, which
    // the caller shares across routes.
    val paymentHistoryViewModel = koinViewModel<PaymentHistoryViewModel>()
    
    PaymentHistoryScreen(onClickHomePageToBeInfluencer = {
    }, navController = navController, enableAppUI = enableAppUI, paymentHistoryViewModel = paymentHistoryViewModel)
    
}
/**
 * Makes the argument an Int that falls back to 0 when the route omits it, so the screen never has
 * to handle a missing value.
 */
private fun intArgumentDefault(it: NavArgumentBuilder): Unit {
    it.type = NavType.IntType
    it.defaultValue = 0
    
}
/**
 * Same 300 ms duration as the exit fades, so the two halves of a transition stay in step.
 */
private fun enterFadeIn(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = fadeIn(animationSpec = tween(300))
/**
 * Identical to the other exit fade; changing one duration without the other makes some transitions
 * end out of step.
 */
private fun exitFadeOutProtected(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = fadeOut(animationSpec = tween(300))
@Composable
private fun creditSystemRoute(enableAppUI: Boolean, navController: NavHostController, userViewModel: UserViewModel, innerPadding: PaddingValues, fanClubViewModel: FanClubViewModel, entry: NavBackStackEntry): Unit {
    // Only the bottom padding is forwarded here as well.
    CreditSystemMainScreen(enableAppUI = enableAppUI, navController = navController, userViewModel = userViewModel, innerPadding = innerPadding.calculateBottomPadding(), fanClubViewModel = fanClubViewModel) 
}
