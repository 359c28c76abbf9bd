package com.ixnebex.huozhongvpn

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.ixnebex.huozhongvpn.Network.TicketReplyNotification
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import com.ixnebex.huozhongvpn.ui.SlideTransitions
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function0 as NoArgAction

// Entry points that forward to the route, argument and transition bodies of the navigation graph.
@Composable
fun tierRoute(
    isSignedIn: Boolean,
    navController: NavHostController,
    padding: PaddingValues,
    fanClubModel: FanClubViewModel,
    tierModel: TierViewModel,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$24`(isSignedIn, navController, padding, fanClubModel, tierModel, entry)

/**
 * This applies to one argument declaration in the graph builder and returns whatever the forwarded
 * body returns.
 */
fun NavArgumentBuilder.nullableStringArgument() = `SingleNavHost$lambda$31$0$5`(this)

/**
 * This is a plain function, so the body it forwards to cannot be composable. That makes it fit for
 * a NavHost exit transition lambda, which is called once per transition.
 */
fun slideExitTransition(
    slideTransitions: SlideTransitions,
    scope: AnimatedContentTransitionScope<NavBackStackEntry>
): ExitTransition = `SingleNavHost$lambda$31$0$47`(slideTransitions, scope)

@Composable
fun appNavRoute(
    navController: NavHostController,
    isOnboardingNeeded: Boolean,
    preferencesStorage: PreferencesStorage,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$0`(navController, isOnboardingNeeded, preferencesStorage, scope, entry)

fun ticketReplyRoute(
    receivedNotification: TicketNotificationViewModel,
    navController: NavHostController,
    replyNotification: TicketReplyNotification
) = `AppNavigation$lambda$12$0$2$0$1$0`(receivedNotification, navController, replyNotification)

/**
 * The receiver is the controller itself, so this acts on whatever back stack the given
 * NavHostController holds.
 */
fun NavHostController.popBackRoute() = `SingleNavHost$lambda$31$0$1$0$0`(this)

@Composable
fun settingsRoute(
    navController: NavHostController,
    isSignedIn: Boolean,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$44`(navController, isSignedIn, scope, entry)

/**
 * This has the same shape as composableExitTransition, with the transition scope as the receiver.
 * Both return an ExitTransition and take no other input.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.fadeExitTransition(): ExitTransition =
    `SingleNavHost$lambda$31$0$21`(this)

fun navHostGraph(
    enabled: Boolean,
    navController: NavHostController,
    slideTransitions: SlideTransitions,
    coroutineScope: CoroutineScope,
    isSignedIn: Boolean,
    homeModel: HomeViewModel,
    userModel: UserViewModel,
    preferencesStorage: PreferencesStorage,
    permissionFactory: NoArgAction<Unit>,
    stableModeModel: StableModeViewModel,
    innerPadding: PaddingValues,
    expiredRoleAlertModel: ExpiredRoleAlertViewModel,
    updateModel: AppUpdateViewModel,
    posterModel: PosterSystemViewModel,
    vpnState: MutableState<*>,
    fanClubModel: FanClubViewModel,
    tierModel: TierViewModel,
    alertSystemModel: AlertSystemViewModel,
    themeMode: ThemeMode,
    onNotificationReceived: Function1<*, *>,
    splitTunnelingModel: SplitTunnelingViewModel,
    leaderboardModel: LeaderboardSystemViewModel,
    builder: NavGraphBuilder
) = `SingleNavHost$lambda$31$0`(
    enabled,
    navController,
    slideTransitions,
    coroutineScope,
    isSignedIn,
    homeModel,
    userModel,
    preferencesStorage,
    permissionFactory,
    stableModeModel,
    innerPadding,
    expiredRoleAlertModel,
    updateModel,
    posterModel,
    vpnState,
    fanClubModel,
    tierModel,
    alertSystemModel,
    themeMode,
    onNotificationReceived,
    splitTunnelingModel,
    leaderboardModel,
    builder
)

@Composable
fun storageRoute(
    isSignedIn: Boolean,
    navController: NavHostController,
    preferencesStorage: PreferencesStorage,
    loadingAction: NoArgAction<Unit>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$3`(isSignedIn, navController, preferencesStorage, loadingAction, scope, entry)

/**
 * The parameters are declared navController first, but isSignedIn is passed first. Keep the
 * forwarded order as it is when changing the signature.
 */
@Composable
fun scopedRoute(
    navController: NavHostController,
    isSignedIn: Boolean,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$8`(isSignedIn, navController, scope, entry)

fun NavArgumentBuilder.optionalArgument() = `SingleNavHost$lambda$31$0$2`(this)

@Composable
fun controllerRoute(
    navController: NavHostController,
    isSignedIn: Boolean,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$34`(navController, isSignedIn, scope, entry)

/**
 * As in scopedRoute, isSignedIn is passed ahead of navController, which reverses the declared
 * order.
 */
@Composable
fun entryRoute(navController: NavHostController, isSignedIn: Boolean, entry: NavBackStackEntry) =
    `SingleNavHost$lambda$31$0$25`(isSignedIn, navController, entry)

/**
 * Two Booleans arrive as navController, isSignedIn, enabled but go on as isSignedIn, enabled,
 * navController. Swapping isSignedIn and enabled would still compile, so any reordering here must
 * be checked by hand.
 */
@Composable
fun paddedRoute(
    navController: NavHostController,
    isSignedIn: Boolean,
    enabled: Boolean,
    innerPadding: PaddingValues,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$40`(isSignedIn, enabled, navController, innerPadding, entry)

/**
 * This runs inside a navigate call's option block. It has effect only while that NavOptionsBuilder
 * is being filled.
 */
fun NavOptionsBuilder.navOptions() = `SingleNavHost$lambda$31$0$0$0$0$0`(this)

@Composable
fun userHomeRoute(
    navController: NavHostController,
    userModel: UserViewModel,
    isSignedIn: Boolean,
    homeModel: HomeViewModel,
    coroutineScope: CoroutineScope,
    isInChina: Boolean,
    innerPadding: PaddingValues,
    alertSystemModel: AlertSystemViewModel,
    expiredRoleAlertModel: ExpiredRoleAlertViewModel,
    animatedScope: AnimatedContentScope,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$26`(
    navController,
    userModel,
    isSignedIn,
    homeModel,
    coroutineScope,
    isInChina,
    innerPadding,
    alertSystemModel,
    expiredRoleAlertModel,
    animatedScope,
    entry
)

@Composable
fun coroutineRoute(
    context: CoroutineScope,
    isSignedIn: Boolean,
    navController: NavHostController,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$43`(context, isSignedIn, navController, entry)

@Composable
fun userFanClubRoute(
    isSignedIn: Boolean,
    navController: NavHostController,
    userModel: UserViewModel,
    innerPadding: PaddingValues,
    fanClubModel: FanClubViewModel,
    entry: NavBackStackEntry
) = `SingleNavHost$lambda$31$0$22`(isSignedIn, navController, userModel, innerPadding, fanClubModel, entry)

/**
 * Every argument is forwarded in the declared order. currentDestination, memoAlertEnabled and
 * vpnStatus are star-projected, so their element type is not checked here.
 */
@Composable
fun NotificationNavigation(
    navController: NavHostController,
    isLoggedIn: Boolean,
    fanClubModel: FanClubViewModel,
    alertSystemModel: AlertSystemViewModel,
    currentDestination: State<*>,
    currentRoute: String,
    callback: Function1<*, *>,
    preferencesStorage: PreferencesStorage,
    authenticationService: AuthenticationService,
    scope: CoroutineScope,
    expiredRoleAlertModel: ExpiredRoleAlertViewModel,
    appUpdateModel: AppUpdateViewModel,
    globalDialogViewModel: GlobalDialogViewModel,
    ticketNotificationModel: TicketNotificationViewModel,
    memoAlertEnabled: MutableState<*>,
    vpnStatus: State<*>
) = `AppNavigation$lambda$12`(
    navController,
    isLoggedIn,
    fanClubModel,
    alertSystemModel,
    currentDestination,
    currentRoute,
    callback,
    preferencesStorage,
    authenticationService,
    scope,
    expiredRoleAlertModel,
    appUpdateModel,
    globalDialogViewModel,
    ticketNotificationModel,
    memoAlertEnabled,
    vpnStatus
)

@Composable
fun simpleRoute(navController: NavHostController, isSignedIn: Boolean, entry: NavBackStackEntry) =
    `SingleNavHost$lambda$31$0$19`(navController, isSignedIn, entry)

fun AnimatedContentTransitionScope<NavBackStackEntry>.composableExitTransition(): ExitTransition =
    `SingleNavHost$lambda$31$0$37`(this)
