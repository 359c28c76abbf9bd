/*
 * Builds the app's root navigation shell. It keeps the theme state and a NavController, gets
 * shared view models from Koin, and picks the start route from the login flag. It also turns event
 * flows from the update view model and the authentication service into navigation calls. It then
 * renders a Scaffold: an animated bottom bar, the SingleNavHost, a global dialog host and a
 * ticket-reply notification overlay. Each visibility decision compares the current destination's
 * route template string against fixed route lists.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.BottomNavigationBar
import com.ixnebex.huozhongvpn.ui.Dialog.GlobalDialogHost
import com.ixnebex.huozhongvpn.ui.InAppNotification.TicketReplyNotificationHost
import com.ixnebex.huozhongvpn.ui.ResponsiveProvider
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * initialThemeMode only seeds the remembered theme state on first composition. onThemeChange runs
 * after the new theme has been saved, and only when the theme actually changes.
 */
@Composable
fun AppNavigation(
    preferences: PreferencesStorage,
    isLoggedIn: Boolean,
    initialThemeMode: ThemeMode,
    onThemeChange: (ThemeMode) -> Unit = {},
) {
    // remember has no key, so later values of initialThemeMode are ignored. From then on the theme
    // changes only through handleThemeChange.
    val themeMode = remember {
        mutableStateOf(initialThemeMode)
    }

    // This scope belongs to this composition, so a theme save that is still running is cancelled
    // if AppNavigation leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val navController = rememberNavController()


    // These instances are created once here and passed to both the bottom bar and the nav host, so
    // both work with the same objects.
    val fanClubViewModel: FanClubViewModel = koinViewModel()
    val alertSystemViewModel: AlertSystemViewModel = koinViewModel()


    // 安全读取当前路由名
    val navBackStackEntry = navController.currentBackStackEntryAsState().value
    // destination.route is the route template, not the filled-in path. That is why the lists below
    // match patterns like "auth?tab={tab}".
    val currentRoute = navBackStackEntry?.destination?.route

    // 按登录状态决定初始路由
    val startRoute = if (isLoggedIn) "home" else "introduce"
    val isWebLoginPage = currentRoute == "webLogin"
    // Example: a logged-in user on "auth?tab={tab}" gets hideBottomBar true, so
    // shouldShowBottomBar becomes false.
    val hideBottomBar = currentRoute in listOf("introduce", "acceptTOS", "auth", "auth?tab={tab}")
    val shouldShowBottomBar = isLoggedIn && !hideBottomBar && !isWebLoginPage

    val expiredRoleAlertViewModel: ExpiredRoleAlertViewModel = koinViewModel()
    val appUpdateViewModel: AppUpdateViewModel = koinViewModel()

    val globalDialogViewModel: GlobalDialogViewModel = koinViewModel()

    val ticketNotificationViewModel: TicketNotificationViewModel = koinViewModel()
    // Each new notification list emitted by the flow recomposes this function and updates the
    // overlay below.
    val ticketNotifications by ticketNotificationViewModel.notifications.collectAsState()

    // 主题变化时保存并通知外部
    val handleThemeChange: (ThemeMode) -> Unit = { newTheme ->
        if (themeMode.value != newTheme) {
            // The state is set right away so the UI switches at once. Persisting and notifying
            // happen later in the coroutine. The equality check means picking the current mode
            // again does nothing.
            themeMode.value = newTheme
            coroutineScope.launch {
                preferences.saveTheme(newTheme)
                onThemeChange(newTheme)
            }
        }
    }

    val authenticationService: AuthenticationService = koinInject()

    // 启动定时器任务
    LaunchedEffect(Unit) {
        // With the Unit key this runs once when AppNavigation enters composition, not on every
        // recomposition.
        expiredRoleAlertViewModel.startTimerTask()
    }

    PlatformSetUp()

    LaunchedEffect(Unit) {
        // Every emission navigates to "forgetPass". The collector stays active until this
        // composition is disposed.
        appUpdateViewModel.forgetPassEvent.collect { navController.navigate("forgetPass") }
    }

    LaunchedEffect(Unit) {
        authenticationService.oneTapSwitchToLoginEvent.collect { navController.navigate("auth") }
    }

    LaunchedEffect(Unit) {
        authenticationService.googleAuthPickedEvent.collect {
            // It navigates to "courseSelection" only when checkAndShowFirstTimeDialog returns
            // false. A true result means the first-time dialog handles the event instead.
            if (!globalDialogViewModel.checkAndShowFirstTimeDialog()) {
                navController.navigate("courseSelection")
            }
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            // Polling of ticket notifications stops when this composable leaves composition.
            // Nothing in this function starts it.
            ticketNotificationViewModel.stopPolling()
        }
    }

    ResponsiveProvider {
        // Reading the back stack again as delegated state inside ResponsiveProvider makes this
        // content recompose on route changes. It shadows the outer currentRoute.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = navBackStackEntry?.destination?.route
        // The iOS list has one extra route, "huoAI".
        val bottomBarRoutes = if (Platform.isIOS) listOf("home", "nodeSystemMainScreen", "creditSystemMainScreen","myCreditScreen","fanClubScreen", "subscriptionPlan", "paymentOption","myAccount","huoAI") else listOf("home", "nodeSystemMainScreen", "creditSystemMainScreen","myCreditScreen","fanClubScreen", "subscriptionPlan", "paymentOption","myAccount")
        Scaffold(
            bottomBar = {
                AnimatedVisibility(
                    visible = currentRoute in bottomBarRoutes,
                    enter = slideInVertically(animationSpec = tween(durationMillis = 300), initialOffsetY = { it / 1 }),
                    exit = slideOutVertically(animationSpec = tween(durationMillis = 300), targetOffsetY = { it / 1 })
                ) {
                    // Example: a logged-out user on "home" still gets the visible slide-in, but
                    // the bar receives shouldShowBottomBar as false.
                    BottomNavigationBar(isLoggedIn, shouldShowBottomBar, navController, fanClubViewModel, alertSystemViewModel)
                }
            }
        ) { paddingValues: PaddingValues ->
            val modifiedPadding = paddingValues

            // Children later in this Box are drawn above earlier ones, so the dialog host and the
            // notification overlay sit on top of the nav host.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                SingleNavHost(
                    navController,
                    startRoute,
                    shouldShowBottomBar,
                    isLoggedIn,
                    themeMode.value,
                    handleThemeChange,
                    preferences,
                    authenticationService,
                    modifiedPadding,
                    coroutineScope,
                    currentRoute,
                    fanClubViewModel,
                    alertSystemViewModel,
                    expiredRoleAlertViewModel,
                    appUpdateViewModel
                )
                // 全局弹窗：登录/TOS 相关路由下不渲染
                val isAuthOrTosRoute = currentRoute in listOf("introduce", "acceptTOS", "auth", "auth?tab={tab}")
                // The DeviceViewModel is fetched only when this branch runs, that is, outside the
                // intro, TOS and auth routes.
                if (!isAuthOrTosRoute) {
                    val deviceViewModel: DeviceViewModel = koinViewModel()
                    // The three untyped koinInject() calls get their types from the matching
                    // GlobalDialogHost parameters.
                    GlobalDialogHost(
                        globalDialogViewModel,
                        deviceViewModel,
                        isLoggedIn,
                        shouldShowBottomBar,
                        navController,
                        koinInject(),
                        koinInject(),
                        koinInject(),
                        appUpdateViewModel,
                        preferences,
                        koinInject<NetworkStateCoordinator>()
                    )
                }

                // 工单回复 in-app 通知（不在登录相关页面及工单页时显示）
                val ticketNotificationExcludedRoutes = listOf("introduce", "acceptTOS", "auth", "auth?tab={tab}")
                // "chatPanel/{ticketId}"-style templates start with this prefix, so the overlay is
                // hidden while a ticket chat is open.
                val isOnTicketPage = currentRoute?.startsWith("chatPanel/") == true
                // Because this needs shouldShowBottomBar, logged-out users never see ticket-reply
                // notifications.
                val showTicketReply = shouldShowBottomBar
                        && currentRoute !in ticketNotificationExcludedRoutes
                        && !isOnTicketPage
                if (showTicketReply) {
                    TicketReplyNotificationHost(
                        isLoggedIn,
                        ticketNotifications,
                        { id -> ticketNotificationViewModel.dismissNotification(id) },
                        { notification ->
                            ticketNotificationViewModel.onNotificationClick(notification)
                            // The view model handles the click first, then the app navigates. For
                            // example, ticketId 42 opens "chatPanel/42".
                            navController.navigate("chatPanel/${notification.ticketId}")
                        },
                        Modifier
                            .align(Alignment.TopCenter)
                            .statusBarsPadding()
                    )
                }
            }
        }
    }

}
