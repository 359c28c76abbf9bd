/*
 * Builds the app's single navigation graph and holds the small event handlers its screens call.
 * buildNavGraph registers each route on the given NavGraphBuilder. Plain screens go through
 * composable; login-gated screens go through protectedComposable, which also receives the login
 * flag, the current logging-out flag and the nav controller. Each route body is a composable
 * lambda instance built from a lambda object, or from an inline lambda that forwards to a route
 * function, and it captures the shared view models, the stableMode flag and the padding. The
 * helpers read State values, close dialogs by copying DialogStates, and start work in a coroutine:
 * navHostSignOut raises the logging-out flag before it launches signOut, and onExitDialogConfirm
 * launches manageVpn before it closes the exit dialog.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ixnebex.huozhongvpn.Network.AppVersionResponse
import com.ixnebex.huozhongvpn.Network.DeviceBlocked
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import com.ixnebex.huozhongvpn.ui.SlideTransitions
import com.ixnebex.huozhongvpn.ui.protectedComposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Route bodies are handed over as composable lambda instances, typed as the route builders expect them.
private typealias RouteContent = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
/**
 * protectedComposable's content receives only the back-stack entry, with no AnimatedContentScope
 * receiver, so protected route bodies are cast to this narrower type instead of RouteContent.
 */
private typealias ProtectedRouteContent = @Composable (NavBackStackEntry) -> Unit

/**
 * Returns the current value of the State; when called during composition, the read subscribes the
 * caller to recomposition whenever the value changes.
 */
private fun stringValue(state: State<String>): String {
	return state.value
}

/**
 * Returns the current value of a Boolean State, with the same recomposition subscription as the
 * other readers here.
 */
private fun booleanValue10(state: State<Boolean>): Boolean {
	return state.value
}

/**
 * Returns the current DeviceBlocked value held by the State.
 */
private fun deviceBlockedValue(state: State<DeviceBlocked>): DeviceBlocked {
	return state.value
}

/**
 * Returns the current value of a Boolean State, just as booleanValue10 does.
 */
private fun booleanValue12(state: State<Boolean>): Boolean {
	return state.value
}

/**
 * buildNavGraph calls this once for every protected route, so each protectedComposable receives
 * the flag's value at build time rather than the state object.
 */
private fun isLoggingOut(state: MutableState<Boolean>): Boolean {
	return state.value
}

/**
 * Writing through the MutableState notifies every composition that read the flag.
 */
private fun setLoggingOut(state: MutableState<Boolean>, value: Boolean) {
	state.value = value
}

/**
 * Starts a sign-out that spans the home, referral, alert, poster, auth, expired-role and ticket
 * view models, the authentication service and the nav controller.
 */
private fun navHostSignOut(
	coroutineScope: CoroutineScope,
	loggingOutState: MutableState<Boolean>,
	homeViewModel: HomeViewModel,
	authenticationService: AuthenticationService,
	referralViewModel: ReferralViewModel,
	alertSystemViewModel: AlertSystemViewModel,
	posterSystemViewModel: PosterSystemViewModel,
	authViewModel: AuthenticationViewModel,
	expiredRoleAlertViewModel: ExpiredRoleAlertViewModel,
	ticketNotificationViewModel: TicketNotificationViewModel,
	navController: NavHostController
) {
	// The flag is set synchronously, before the coroutine is even scheduled, so any recomposition
	// that runs while sign-out is in progress already sees true.
	setLoggingOut(loggingOutState, true)
	// Runs signOut in the caller's scope, so this function returns at once and the sign-out is
	// cancelled if that scope is cancelled; signOut gets the same MutableState as isLoggingOut, so
	// it can change the flag again.
	coroutineScope.launch {
		signOut(
			homeViewModel = homeViewModel,
			authenticationService = authenticationService,
			referralViewModel = referralViewModel,
			alertSystemViewModel = alertSystemViewModel,
			authViewModel = authViewModel,
			posterSystemViewModel = posterSystemViewModel,
			expiredRoleAlertViewModel = expiredRoleAlertViewModel,
			ticketNotificationViewModel = ticketNotificationViewModel,
			navController = navController,
			isLoggingOut = loggingOutState
		)
	}
}

/**
 * Returns the current AppVersionResponse held by the State.
 */
private fun appVersionValue(state: State<AppVersionResponse>): AppVersionResponse {
	return state.value
}

/**
 * copy keeps every other DialogStates field and clears only showExitDialog; assigning a new
 * object, rather than mutating the old one, is what makes the change observable.
 */
private fun onExitDialogDismiss(state: MutableState<DialogStates>) {
	state.value = state.value.copy(showExitDialog = false)
}

/**
 * Confirming the exit dialog hands the VPN manager to manageVpn and hides the dialog.
 */
private fun onExitDialogConfirm(
	coroutineScope: CoroutineScope,
	dialogStates: MutableState<DialogStates>,
	vpnManager: VPNManager
) {
	// launch returns immediately, so the dialog is hidden on the next line without waiting for
	// manageVpn to finish or fail.
	coroutineScope.launch {
		manageVpn(vpnManager)
	}
	dialogStates.value = dialogStates.value.copy(showExitDialog = false)
}

/**
 * Returns the current value of a Boolean State, as the other Boolean readers here do.
 */
private fun booleanValue3(state: State<Boolean>): Boolean {
	return state.value
}

/**
 * Clears only showLogoutDialog, leaving the other DialogStates fields as they were.
 */
private fun onLogoutDialogDismiss(state: MutableState<DialogStates>) {
	state.value = state.value.copy(showLogoutDialog = false)
}

// Registers every route of the single nav host.
private fun buildNavGraph(
	isLoggedIn: Boolean,
	navController: NavHostController,
	composableTransitions: SlideTransitions,
	coroutineScope: CoroutineScope,
	stableMode: Boolean,
	homeViewModel: HomeViewModel,
	userViewModel: UserViewModel,
	storageLegacy: PreferencesStorage,
	exportFormLauncher: () -> Unit,
	stableModeViewModel: StableModeViewModel,
	paddingValues: PaddingValues,
	expiredRoleAlertViewModel: ExpiredRoleAlertViewModel,
	appUpdateViewModel: AppUpdateViewModel,
	posterSystemViewModel: PosterSystemViewModel,
	loggingOutState: MutableState<Boolean>,
	fanClubViewModel: FanClubViewModel,
	tierViewModel: TierViewModel,
	alertSystemViewModel: AlertSystemViewModel,
	themeMode: ThemeMode,
	onThemeChange: (ThemeMode) -> Unit,
	splitTunnelingViewModel: SplitTunnelingViewModel,
	leaderboardViewModel: LeaderboardSystemViewModel,
	navGraphBuilder: NavGraphBuilder
) {
	// NavComposableLambda is also used for "termOfService" below, where the last argument is 1
	// instead of 0, and that is the only difference between the two calls.
	navGraphBuilder.composable(
		route = "introduce",
		content = composableLambdaInstance(-2070048944, true, NavComposableLambda(navController, stableMode, storageLegacy, 0)) as RouteContent
	)
	// This route uses a three-argument NavComposableLambda with a different argument order and no
	// trailing integer.
	navGraphBuilder.composable(
		route = "acceptTOS",
		content = composableLambdaInstance(1051957063, true, NavComposableLambda(stableMode, storageLegacy, navController)) as RouteContent
	)
	// tab is a query-style argument, so Navigation Compose matches both "auth" and "auth?tab=…"
	// only if the DispatchLambda(9) builder gives it a default or makes it nullable; the inline
	// lambda passes the scope, entry, composer and changed flags straight to authRoute.
	navGraphBuilder.composable(
		route = "auth?tab={tab}",
		arguments = listOf(navArgument(name = "tab", builder = DispatchLambda(9))),
		content = composableLambdaInstance(913171656, true, { contentScope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int ->
			authRoute(stableMode, navController, storageLegacy, exportFormLauncher, contentScope, entry, composer, changed)
		}) as RouteContent
	)
	// ScreenTransitionLambda is used with an integer either first or last. Across this graph each
	// route passes it a different integer from 0 through 12, and this route passes 8 in the
	// leading position.
	navGraphBuilder.composable(
		route = "forgot_password",
		content = composableLambdaInstance(774386249, true, ScreenTransitionLambda(8, navController, stableMode)) as RouteContent
	)
	// email is a required path segment, so navigating to "verify_email" without a value does not
	// match. A value that contains "/" must be URL-encoded or it breaks the pattern.
	navGraphBuilder.composable(
		route = "verify_email/{email}",
		arguments = listOf(navArgument(name = "email", builder = DispatchLambda(15))),
		content = composableLambdaInstance(635600842, true, ScreenTransitionLambda(11, navController, stableMode)) as RouteContent
	)
	// token is also a required path segment and follows the same encoding rule as email in
	// verify_email.
	navGraphBuilder.composable(
		route = "reset_password/{token}",
		arguments = listOf(navArgument(name = "token", builder = DispatchLambda(16))),
		content = composableLambdaInstance(496815435, true, ScreenTransitionLambda(12, navController, stableMode)) as RouteContent
	)
	// Only enter and exit transitions are given. In Navigation Compose the pop variants default to
	// these same transitions, so returning to or leaving home by back-press animates the same way.
	navGraphBuilder.composable(
		route = "home",
		enterTransition = DispatchLambda(17),
		exitTransition = DispatchLambda(5),
		content = composableLambdaInstance(358030028, true, ScreenContentLambda(navController, coroutineScope, stableMode, stableModeViewModel, homeViewModel, isLoggedIn, userViewModel, paddingValues, expiredRoleAlertViewModel)) as RouteContent
	)
	// Same lambda class as "introduce", with the trailing argument 1.
	navGraphBuilder.composable(
		route = "termOfService",
		content = composableLambdaInstance(219244621, true, NavComposableLambda(navController, stableMode, storageLegacy, 1)) as RouteContent
	)
	// The integer comes last in this constructor form; "privacyPolicy" and
	// "multiPlatformDownloads" below follow with 1 and 2.
	navGraphBuilder.composable(
		route = "termOfServiceInner",
		content = composableLambdaInstance(80459214, true, ScreenTransitionLambda(navController, stableMode, 0)) as RouteContent
	)
	navGraphBuilder.composable(
		route = "privacyPolicy",
		content = composableLambdaInstance(-58326193, true, ScreenTransitionLambda(navController, stableMode, 1)) as RouteContent
	)
	navGraphBuilder.composable(
		route = "multiPlatformDownloads",
		content = composableLambdaInstance(-209808069, true, ScreenTransitionLambda(navController, stableMode, 2)) as RouteContent
	)
	// The inline lambda hands the animated scope, the back-stack entry, the composer and the
	// changed bitmask to aboutRoute unchanged, together with the update and poster view models it
	// needs.
	navGraphBuilder.composable(
		route = "about",
		content = composableLambdaInstance(-348593476, true, { contentScope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int ->
			aboutRoute(navController, homeViewModel, stableMode, isLoggedIn, appUpdateViewModel, posterSystemViewModel, contentScope, entry, composer, changed)
		}) as RouteContent
	)
	// PaddedScreenLambda takes the scaffold padding first here and last for "subscriptionPlan", so
	// the two routes use different argument orders of the same class.
	navGraphBuilder.composable(
		route = "helpCentre",
		content = composableLambdaInstance(-487378883, true, PaddedScreenLambda(paddingValues, navController, stableMode)) as RouteContent
	)
	// Protected routes take the route string positionally, followed by the login flag, the
	// logging-out snapshot and the nav controller; history's body forwards the entry and the
	// composer state to historyRoute.
	navGraphBuilder.protectedComposable(
		"history",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		content = composableLambdaInstance(486818013, true, { entry: NavBackStackEntry, composer: Composer, changed: Int ->
			historyRoute(navController, stableMode, isLoggedIn, entry, composer, changed)
		}) as ProtectedRouteContent
	)
	// NavEntryRouter is given 0 here; "paymentWebView" and "manageChats" use 2 and 3 with the same
	// navController and stableMode.
	navGraphBuilder.protectedComposable(
		"paymentHistory",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		content = composableLambdaInstance(1479809428, true, NavEntryRouter(0, navController, stableMode)) as ProtectedRouteContent
	)
	// Unlike most protected routes, this one overrides enter and exit transitions with
	// DispatchLambda(7) and DispatchLambda(8); its pop transitions are left to
	// protectedComposable.
	navGraphBuilder.protectedComposable(
		"creditSystemMainScreen",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		enterTransition = DispatchLambda(7),
		exitTransition = DispatchLambda(8),
		content = composableLambdaInstance(1341024021, true, ViewModelScreenLambda(stableMode, navController, userViewModel, paddingValues, fanClubViewModel)) as ProtectedRouteContent
	)
	// CreditScreenLambda gets the fan-club view model and the padding, with a trailing 0.
	navGraphBuilder.protectedComposable(
		"myCreditScreen",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		content = composableLambdaInstance(1202238614, true, CreditScreenLambda(stableMode, navController, paddingValues, fanClubViewModel, 0)) as ProtectedRouteContent
	)
	// The same ViewModelScreenLambda class as "creditSystemMainScreen", but constructed with the
	// tier view model instead of the user view model.
	navGraphBuilder.protectedComposable(
		"fanClubScreen",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		content = composableLambdaInstance(1063453207, true, ViewModelScreenLambda(stableMode, navController, paddingValues, fanClubViewModel, tierViewModel)) as ProtectedRouteContent
	)
	// This is the only NavEntryRouter here built from two arguments, with no leading integer.
	navGraphBuilder.protectedComposable(
		"fanClubTnCScreen",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		content = composableLambdaInstance(924667800, true, NavEntryRouter(stableMode, navController)) as ProtectedRouteContent
	)
	// Registered with plain composable, so protectedComposable's login gate does not apply to this
	// route.
	navGraphBuilder.composable(
		route = "myAccount",
		content = composableLambdaInstance(-626164290, true, ScreenContentLambda(navController, userViewModel, stableMode, homeViewModel, coroutineScope, isLoggedIn, paddingValues, alertSystemViewModel, expiredRoleAlertViewModel)) as RouteContent
	)
	// The setting body receives the current themeMode and the onThemeChange callback, so a theme
	// change made on that screen flows back to whoever owns the theme state.
	navGraphBuilder.composable(
		route = "setting",
		content = composableLambdaInstance(-764949697, true, { contentScope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int ->
			settingRoute(coroutineScope, navController, stableMode, themeMode, onThemeChange, appUpdateViewModel, contentScope, entry, composer, changed)
		}) as RouteContent
	)
	// supportCentreRoute gets isLoggedIn directly because this route is not protected.
	navGraphBuilder.composable(
		route = "supportCentre",
		content = composableLambdaInstance(-903735104, true, { contentScope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int ->
			supportCentreRoute(navController, stableMode, isLoggedIn, contentScope, entry, composer, changed)
		}) as RouteContent
	)
	// The three deregistration steps use ScreenTransitionLambda with 3, 4 and 5 in the leading
	// position.
	navGraphBuilder.composable(
		route = "accountDeregister",
		content = composableLambdaInstance(-1042520511, true, ScreenTransitionLambda(3, navController, stableMode)) as RouteContent
	)
	navGraphBuilder.composable(
		route = "readDeregistration",
		content = composableLambdaInstance(-1181305918, true, ScreenTransitionLambda(4, navController, stableMode)) as RouteContent
	)
	navGraphBuilder.composable(
		route = "passwordDeregistration",
		content = composableLambdaInstance(-1320091325, true, ScreenTransitionLambda(5, navController, stableMode)) as RouteContent
	)
	// Only popExitTransition is overridden; enter, exit and popEnter keep the NavHost defaults.
	// showDialog is a query argument whose type and default come from DispatchLambda(10).
	navGraphBuilder.composable(
		route = "chatBoxList?showDialog={showDialog}",
		arguments = listOf(navArgument(name = "showDialog", builder = DispatchLambda(10))),
		popExitTransition = DispatchLambda(11),
		content = composableLambdaInstance(-1458876732, true, ScreenTransitionLambda(navController, stableMode, 6)) as RouteContent
	)
	// ScreenScopeLambda receives the coroutine scope with both the home and split-tunnelling view
	// models, with a trailing 0.
	navGraphBuilder.composable(
		route = "splitTunnel",
		content = composableLambdaInstance(-217188390, true, ScreenScopeLambda(coroutineScope, stableMode, homeViewModel, splitTunnelingViewModel, navController, 0)) as RouteContent
	)
	// Enter and exit use DispatchLambda(12) and DispatchLambda(13), and the pop transitions
	// default to them.
	navGraphBuilder.composable(
		route = "subscriptionPlan",
		enterTransition = DispatchLambda(12),
		exitTransition = DispatchLambda(13),
		content = composableLambdaInstance(-355973797, true, PaddedScreenLambda(navController, stableMode, paddingValues)) as RouteContent
	)
	// All four transitions are read from the shared SlideTransitions properties when the graph is
	// built, so every route given them animates alike.
	navGraphBuilder.protectedComposable(
		"paymentWebView",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		enterTransition = composableTransitions.enterTransition,
		exitTransition = composableTransitions.exitTransition,
		popEnterTransition = composableTransitions.popEnterTransition,
		popExitTransition = composableTransitions.popExitTransition,
		content = composableLambdaInstance(785882393, true, NavEntryRouter(2, navController, stableMode)) as ProtectedRouteContent
	)
	// NavHostBoolLambda receives stableMode, isLoggedIn, navController and padding in this order;
	// "huoAI" passes the same values in a different order.
	navGraphBuilder.protectedComposable(
		"nodeSystemMainScreen",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		enterTransition = composableTransitions.enterTransition,
		exitTransition = composableTransitions.exitTransition,
		popEnterTransition = composableTransitions.popEnterTransition,
		popExitTransition = composableTransitions.popExitTransition,
		content = composableLambdaInstance(647096986, true, NavHostBoolLambda(stableMode, isLoggedIn, navController, paddingValues)) as ProtectedRouteContent
	)
	// The inline lambda forwards to accountSettingsRoute with the coroutine scope and the
	// export-form launcher, which "manageDevices" also receives apart from the scope.
	navGraphBuilder.protectedComposable(
		"accountSettings",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		content = composableLambdaInstance(508311579, true, { entry: NavBackStackEntry, composer: Composer, changed: Int ->
			accountSettingsRoute(coroutineScope, stableMode, exportFormLauncher, navController, userViewModel, isLoggedIn, entry, composer, changed)
		}) as ProtectedRouteContent
	)
	navGraphBuilder.protectedComposable(
		"manageDevices",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		content = composableLambdaInstance(369526172, true, { entry: NavBackStackEntry, composer: Composer, changed: Int ->
			manageDevicesRoute(stableMode, exportFormLauncher, navController, userViewModel, isLoggedIn, entry, composer, changed)
		}) as ProtectedRouteContent
	)
	// NavRouteLambda is built here from the coroutine scope, stableMode and navController;
	// "inviteAndEarn" and "posterSystemMainScreen" build it from other arguments.
	navGraphBuilder.protectedComposable(
		"changePassword",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		content = composableLambdaInstance(168713358, true, NavRouteLambda(coroutineScope, stableMode, navController)) as ProtectedRouteContent
	)
	// The referral terms screen is public and uses ScreenTransitionLambda with 7 in the trailing
	// position.
	navGraphBuilder.composable(
		route = "referralTnC",
		content = composableLambdaInstance(-494759204, true, ScreenTransitionLambda(navController, stableMode, 7)) as RouteContent
	)
	navGraphBuilder.protectedComposable(
		"inviteAndEarn",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		enterTransition = composableTransitions.enterTransition,
		exitTransition = composableTransitions.exitTransition,
		popEnterTransition = composableTransitions.popEnterTransition,
		popExitTransition = composableTransitions.popExitTransition,
		content = composableLambdaInstance(29927951, true, NavRouteLambda(navController, stableMode, leaderboardViewModel)) as ProtectedRouteContent
	)
	// Instead of reading the SlideTransitions properties here, the same object is wrapped four
	// times in SlideTransitionLambda, with 0 to 3 for enter, exit, popEnter and popExit.
	navGraphBuilder.protectedComposable(
		"huoAI",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		enterTransition = SlideTransitionLambda(composableTransitions, 0),
		exitTransition = SlideTransitionLambda(composableTransitions, 1),
		popEnterTransition = SlideTransitionLambda(composableTransitions, 2),
		popExitTransition = SlideTransitionLambda(composableTransitions, 3),
		content = composableLambdaInstance(-108857456, true, NavHostBoolLambda(navController, stableMode, isLoggedIn, paddingValues)) as ProtectedRouteContent
	)
	// Shares the four SlideTransitions properties with "paymentWebView" and uses NavEntryRouter
	// with 3.
	navGraphBuilder.protectedComposable(
		"manageChats",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		enterTransition = composableTransitions.enterTransition,
		exitTransition = composableTransitions.exitTransition,
		popEnterTransition = composableTransitions.popEnterTransition,
		popExitTransition = composableTransitions.popExitTransition,
		content = composableLambdaInstance(-247642863, true, NavEntryRouter(3, navController, stableMode)) as ProtectedRouteContent
	)
	// No arguments list is given, so Navigation Compose treats ticketId as a String argument by
	// default; the body also captures the alert-system view model.
	navGraphBuilder.protectedComposable(
		"chatPanel/{ticketId}",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		enterTransition = composableTransitions.enterTransition,
		exitTransition = composableTransitions.exitTransition,
		popEnterTransition = composableTransitions.popEnterTransition,
		popExitTransition = composableTransitions.popExitTransition,
		content = composableLambdaInstance(-386428270, true, NavHostBoolLambda(navController, stableMode, alertSystemViewModel, isLoggedIn)) as ProtectedRouteContent
	)
	// When routeBuilder is null, the safe call skips it and no extra routes are added; otherwise
	// it receives this same builder and can register further routes with the shared scope, flags
	// and view models.
	DeveloperMode.routeBuilder?.invoke(navGraphBuilder, coroutineScope, stableMode, navController, homeViewModel, userViewModel)
	// This pattern and the plain "announcementList" below are distinct: "announcementList" alone
	// never matches here because announcementId is a required path segment.
	navGraphBuilder.composable(
		route = "announcementList/{announcementId}",
		arguments = listOf(navArgument(name = "announcementId", builder = DispatchLambda(14))),
		enterTransition = composableTransitions.enterTransition,
		exitTransition = composableTransitions.exitTransition,
		popEnterTransition = composableTransitions.popEnterTransition,
		popExitTransition = composableTransitions.popExitTransition,
		content = composableLambdaInstance(-633544611, true, ScreenTransitionLambda(navController, stableMode, 9)) as RouteContent
	)
	// The list route passes 10 to ScreenTransitionLambda, while the detail route above passes 9.
	navGraphBuilder.composable(
		route = "announcementList",
		enterTransition = composableTransitions.enterTransition,
		exitTransition = composableTransitions.exitTransition,
		popEnterTransition = composableTransitions.popEnterTransition,
		popExitTransition = composableTransitions.popExitTransition,
		content = composableLambdaInstance(-772330018, true, ScreenTransitionLambda(navController, stableMode, 10)) as RouteContent
	)
	// The last protected route builds NavRouteLambda from stableMode, navController and the
	// poster-system view model.
	navGraphBuilder.protectedComposable(
		"posterSystemMainScreen",
		isLoggedIn,
		isLoggingOut(loggingOutState),
		navController,
		content = composableLambdaInstance(-525213677, true, NavRouteLambda(stableMode, navController, posterSystemViewModel)) as ProtectedRouteContent
	)
}
