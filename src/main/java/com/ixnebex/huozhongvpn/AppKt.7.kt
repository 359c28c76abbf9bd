package com.ixnebex.huozhongvpn

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.savedstate.read
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordRequestViewModel
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.ui.AccountDeregistration.AccountDeregistrationScreen
import com.ixnebex.huozhongvpn.ui.Authentication.AuthenticationScreen
import com.ixnebex.huozhongvpn.ui.Authentication.ResetPasswordRequestScreen
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubScreen
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubTermsAndService
import com.ixnebex.huozhongvpn.ui.CreditSystem.MyCreditScreen
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationPasswordScreen
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationReadScreen
import com.ixnebex.huozhongvpn.ui.MyAccount.MyAccountScreen
import com.ixnebex.huozhongvpn.ui.Payment.PaymentWebViewScreen
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreen
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import com.ixnebex.huozhongvpn.ui.SplitTunneling.SpiltTunnelScreen
import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionPlanScreen
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreen
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListScreen
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel

// Destination contents and transitions used by the single navigation host to show each screen.

private const val TRANSITION_DURATION_MS = 300

/**
 * Declares a Boolean navigation argument that defaults to false. Routes using it can then be
 * opened without the query parameter, and readers such as the "showDialog" lookup get false rather
 * than an absent value.
 */
private fun navArgBoolDefault(builder: NavArgumentBuilder) {
    builder.type = NavType.BoolType
    builder.defaultValue = false
}

/**
 * Takes the transition scope so it fits the host's enter-transition callbacks. It ignores which
 * entries are changing, so every destination fades in the same way.
 */
private fun fadeInTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): EnterTransition = fadeIn(
    animationSpec = androidx.compose.animation.core.tween(TRANSITION_DURATION_MS)
)

/**
 * Uses the same TRANSITION_DURATION_MS as the fade-in, so the outgoing and incoming screens
 * cross-fade over an identical 300 ms.
 */
private fun fadeOutTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): ExitTransition = fadeOut(
    animationSpec = androidx.compose.animation.core.tween(TRANSITION_DURATION_MS)
)

@Composable
private fun authenticationRoute(
    preferencesStorage: PreferencesStorage,
    onBack: () -> Unit,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme: Boolean
) {
    // Only missing arguments fall back to the first tab (0). A bundle that is present is read as
    // is, so any route that declares "tab" must also give it a default or always supply it.
    val initialTab = backStackEntry.arguments?.read { getInt("tab") } ?: 0
    AuthenticationScreen(
        isDarkTheme = isDarkTheme,
        viewModel = koinViewModel<AuthenticationViewModel>(),
        navController = navController,
        preferencesStorage = preferencesStorage,
        initialTab = initialTab,
        onBack = onBack
    )
}

@Composable
private fun resetPasswordRequestRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme: Boolean
) {
    ResetPasswordRequestScreen(
        isDarkTheme = isDarkTheme,
        navController = navController,
        viewModel = koinViewModel<ResetPasswordRequestViewModel>()
    )
}

@Composable
private fun rewardsRoute(
    navController: NavHostController,
    bottomBarPadding: PaddingValues,
    fanClubViewModel: FanClubViewModel,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    // Only the bottom inset of the bar padding is forwarded, and the screen applies it itself.
    MyCreditScreen(isDarkTheme, navController = navController, bottomBarPadding.calculateBottomPadding(), fanClubViewModel = fanClubViewModel)
}

@Composable
private fun myAccountRoute(
    navController: NavHostController,
    userViewModel: UserViewModel,
    isDarkTheme: Boolean,
    homeViewModel: HomeViewModel,
    scope: CoroutineScope,
    isLoggedIn: Boolean,
    bottomBarPadding: PaddingValues,
    alertSystemViewModel: AlertSystemViewModel,
    expiredRoleAlertViewModel: ExpiredRoleAlertViewModel,
    backStackEntry: NavBackStackEntry
) {
    // The arguments are positional, so their order must follow MyAccountScreen's parameter list
    // exactly. Swapping two arguments of the same type, such as the view models or the Booleans,
    // would still compile.
    MyAccountScreen(
        navController,
        userViewModel,
        isDarkTheme,
        koinViewModel<VerifyOtpViewModel>(),
        homeViewModel,
        scope,
        isLoggedIn,
        bottomBarPadding.calculateBottomPadding(),
        alertSystemViewModel,
        expiredRoleAlertViewModel
    )
}

@Composable
private fun settingRoute(
    scope: CoroutineScope,
    navController: NavHostController,
    isDarkTheme: Boolean,
    themeMode: ThemeMode,
    onThemeModeChange: (ThemeMode) -> Unit,
    appUpdateViewModel: AppUpdateViewModel,
    backStackEntry: NavBackStackEntry
) {
    SettingScreen(scope, navController, isDarkTheme, themeMode, onThemeModeChange, appUpdateViewModel)
}

@Composable
private fun supportCentreRoute(
    navController: NavHostController,
    isDarkTheme: Boolean,
    isLoggedIn: Boolean,
    backStackEntry: NavBackStackEntry
) {
    // Scoped to the support centre entry. The ticket list route creates its own
    // TicketListViewModel instance, so the two screens hold separate state.
    SupportCentreScreen(navController, isDarkTheme, isLoggedIn, koinViewModel<TicketListViewModel>())
}

@Composable
private fun splitTunnelRoute(
    scope: CoroutineScope,
    homeViewModel: HomeViewModel,
    splitTunnelingViewModel: SplitTunnelingViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    // The screen takes a toggle callback that does nothing on this route. Wrapping it in remember
    // keeps the same lambda instance across recompositions, so the screen never sees a changed
    // parameter.
    val noopToggleSplitTunneling = remember { {} }
    SpiltTunnelScreen(
        noopToggleSplitTunneling,
        scope,
        isDarkTheme,
        homeViewModel,
        splitTunnelingViewModel,
        navController
    )
}

@Composable
private fun subscriptionPlanRoute(
    navController: NavHostController,
    bottomBarPadding: PaddingValues,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    SubscriptionPlanScreen(
        navController = navController,
        isDarkTheme = isDarkTheme,
        bottomBarPadding = bottomBarPadding.calculateBottomPadding()
    )
}

@Composable
private fun fanClubTierRoute(
    navController: NavHostController,
    bottomBarPadding: PaddingValues,
    fanClubViewModel: FanClubViewModel,
    tierViewModel: TierViewModel,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    FanClubScreen(
        isDarkTheme = isDarkTheme,
        navController = navController,
        bottomBarPadding = bottomBarPadding.calculateBottomPadding(),
        fanClubViewModel = fanClubViewModel,
        tierViewModel = tierViewModel
    )
}

@Composable
private fun fanClubTermsRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    FanClubTermsAndService(isDarkTheme = isDarkTheme, navController = navController)
}

@Composable
private fun paymentWebViewRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    PaymentWebViewScreen(
        navController = navController,
        isDarkTheme = isDarkTheme
    )
}

@Composable
private fun accountDeregistrationRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    AccountDeregistrationScreen(isDarkTheme = isDarkTheme, navController = navController)
}

@Composable
private fun accountDeregistrationReadRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    AccountDeregistrationReadScreen(isDarkTheme = isDarkTheme, navController = navController)
}

@Composable
private fun accountDeregistrationPasswordRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    AccountDeregistrationPasswordScreen(
        isDarkTheme = isDarkTheme,
        navController = navController
    )
}

@Composable
private fun ticketListRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    // Missing arguments mean the dialog starts closed. The "showDialog" value is read once per
    // composition of this entry and handed down as the initial state.
    val openFileDialog = backStackEntry.arguments?.read { getBoolean("showDialog") } ?: false

    TicketListScreen(
        navController = navController,
        isDarkTheme = isDarkTheme,
        ticketListViewModel = koinViewModel<TicketListViewModel>(),
        openFileDialog = openFileDialog
    )
}

/**
 * The outgoing screen is removed at once instead of fading. Only the incoming screen's enter
 * transition is visible.
 */
private fun noExitTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): ExitTransition = ExitTransition.None
