/*
 * Builds the app's root Compose UI and the single navigation graph. AppNavigation gathers injected
 * services, theme state and login state, starts app-wide effects (map cache cleanup, the ticket
 * polling lifecycle, a Windows version check), then passes everything to NotificationNavigation.
 * NotificationNavigation lays out a Scaffold with a route-dependent bottom bar, the nav host,
 * global dialogs and a reply banner. SingleNavHost turns view-model flows into deep-link promo
 * redemption, update prompts, block handling, sign-out and several dialogs, then registers the
 * routes through buildNavGraph, whose route bodies are thin adapters that read back stack
 * arguments, obtain view models and call a screen. Many public wrappers forward arguments by
 * position under different parameter names, so the order of the arguments, not their names,
 * decides what each screen receives.
 */
@file:JvmName("AppKt")

package com.ixnebex.huozhongvpn

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.savedstate.read
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.AppStateManager
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Event.Events
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ApiState
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator
import com.ixnebex.huozhongvpn.Network.TicketReplyNotification
import com.ixnebex.huozhongvpn.VPN.PortManager
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.ViewModels.AccountSettingsViewModel
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceBlockingViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.ISPViewModel
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.PrivacyPolicyViewModel
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordRequestViewModel
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordViewModel
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.AI.HuoAI
import com.ixnebex.huozhongvpn.ui.AI.ManageChats
import com.ixnebex.huozhongvpn.ui.AccountDeregistration.AccountDeregistrationScreen
import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementList
import com.ixnebex.huozhongvpn.ui.Authentication.AuthenticationScreen
import com.ixnebex.huozhongvpn.ui.Authentication.ResetPasswordRequestScreen
import com.ixnebex.huozhongvpn.ui.Authentication.ResetPasswordScreen
import com.ixnebex.huozhongvpn.ui.Authentication.VerifyEmailScreen
import com.ixnebex.huozhongvpn.ui.BlockingSystem.IPRegionBlockDialog
import com.ixnebex.huozhongvpn.ui.BlockingSystem.UserDeviceBlockDialog
import com.ixnebex.huozhongvpn.ui.BottomNavigationBar
import com.ixnebex.huozhongvpn.ui.CreditSystem.CreditSystemMainScreen
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubScreen
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubTermsAndService
import com.ixnebex.huozhongvpn.ui.CreditSystem.MyCreditScreen
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationPasswordScreen
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationReadScreen
import com.ixnebex.huozhongvpn.ui.Dialog.GlobalDialogHost
import com.ixnebex.huozhongvpn.ui.HelpCentre.HelpCentreScreen
import com.ixnebex.huozhongvpn.ui.Home.BatteryOptimizationDialog
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.HomeScreen
import com.ixnebex.huozhongvpn.ui.InAppNotification.TicketReplyNotificationHost
import com.ixnebex.huozhongvpn.ui.MyAccount.AccountSettingScreen
import com.ixnebex.huozhongvpn.ui.MyAccount.ChangePasswordScreen
import com.ixnebex.huozhongvpn.ui.MyAccount.ManageDeviceScreen
import com.ixnebex.huozhongvpn.ui.MyAccount.MyAccountScreen
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreen
import com.ixnebex.huozhongvpn.ui.Onboarding.IntroduceScreen
import com.ixnebex.huozhongvpn.ui.Payment.PaymentWebViewScreen
import com.ixnebex.huozhongvpn.ui.PaymentHistory.PaymentHistoryScreen
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreen
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemScreen
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralTermsAndCondition
import com.ixnebex.huozhongvpn.ui.ResponsiveProvider
import com.ixnebex.huozhongvpn.ui.Setting.AboutApp
import com.ixnebex.huozhongvpn.ui.Setting.AcceptTOS
import com.ixnebex.huozhongvpn.ui.Setting.MultiPlatformDownloads
import com.ixnebex.huozhongvpn.ui.Setting.PrivacyPolicy
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreen
import com.ixnebex.huozhongvpn.ui.Setting.TermOfService
import com.ixnebex.huozhongvpn.ui.Setting.TermOfServiceInner
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import com.ixnebex.huozhongvpn.ui.Share.RedeemPromoFailPopUp
import com.ixnebex.huozhongvpn.ui.Share.RedeemPromoSelfPopUp
import com.ixnebex.huozhongvpn.ui.Share.RedeemPromoSuccessPopUp
import com.ixnebex.huozhongvpn.ui.Share.RedeemPromoUsedPopUp
import com.ixnebex.huozhongvpn.ui.Share.ReferralRedeemSuccessPopUp
import com.ixnebex.huozhongvpn.ui.SlideTransitions
import com.ixnebex.huozhongvpn.ui.SplitTunneling.SpiltTunnelScreen
import com.ixnebex.huozhongvpn.ui.Subscription.PlanExpiredDialog
import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionPlanScreen
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreen
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanel
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListScreen
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreen
import com.ixnebex.huozhongvpn.ui.horizontalSlideTransitions
import com.ixnebex.huozhongvpn.ui.protectedComposable
import com.ixnebex.huozhongvpn.ui.theme.AppTheme
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import kotlin.Function0

// Root navigation composable: wires up the Koin-provided services and view models,
// the theme state and the app-wide effects, then hosts the app content inside AppTheme.
@Composable
fun AppNavigation(
    preferencesStorage: PreferencesStorage,
    initialHasSeenOnboarding: Boolean,
    initialThemeMode: ThemeMode,
    onThemeModeChange: ((ThemeMode) -> Unit)? = null
) {
    // One controller serves the whole tree: NotificationNavigation reads the current route from
    // it, and SingleNavHost's NavHost and every route body navigate with it.
    val navController = rememberNavController()
    // The scope belongs to AppNavigation's composition and is cancelled when it leaves. Theme
    // saving, sign-out and the battery-exemption request all launch in it, so that work stops with
    // this composable.
    val coroutineScope = rememberCoroutineScope()

    // 读取初始主题模式（通过参数传递）
    val themeMode = remember { mutableStateOf(initialThemeMode) }

    // Onboarding 完成状态（通过参数传递）
    val onboardingCompletedState = remember { initialHasSeenOnboarding }

    // 获取认证服务 - 使用Koin注入
    val authenticationService = koinInject<AuthenticationService>()
    val appInitializer = koinInject<AppInitializer>()
    val appStateManager = koinInject<AppStateManager>()
    val databaseRepository = koinInject<DatabaseRepository>()



    // 监听应用初始化状态
    val isAppReady by AppInitializationState.isAppReady().collectAsState()

    // Observe login state using StateFlow
    val isLoggedIn = authenticationService.isLoggedIn().collectAsState()



    // 获取全局对话框管理器
    val globalDialogViewModel = koinInject<com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel>()

    // 获取粉丝俱乐部管理器
    val fanClubViewModel = koinInject<FanClubViewModel>()

    // 获取告警系统管理器
    val alertSystemViewModel = koinInject<AlertSystemViewModel>()

    // 获取网络状态协调器
    val networkStateCoordinator = koinInject<NetworkStateCoordinator>()

    // 获取过期角色提醒管理器
    // 使用 lifecycle-viewmodel-compose 的 koinViewModel() API 显式定义 ViewModelStoreOwner
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Resolved against the same LocalViewModelStoreOwner as appUpdateViewModel below, so the
    // instance lives as long as that owner and survives recomposition.
    val expiredRoleAlertManager = koinViewModel<ExpiredRoleAlertViewModel>(
        viewModelStoreOwner = viewModelStoreOwner
    )

    // 获取门票通知管理器
    val ticketNotificationManager = koinInject<TicketNotificationViewModel>()
    // Collected here and passed down as a plain List, so each new list the view model emits
    // recomposes NotificationNavigation and the reply banner.
    val ticketNotifications by ticketNotificationManager.notifications.collectAsState()

    // 获取App更新管理器
    // 使用 lifecycle-viewmodel-compose 的 koinViewModel() API 显式定义 ViewModelStoreOwner
    val appUpdateViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Reached by the update check effect, the settings and about routes and GlobalDialogHost,
    // which all share this one instance.
    val appUpdateViewModel = koinViewModel<AppUpdateViewModel>(
        viewModelStoreOwner = appUpdateViewModelStoreOwner
    )

    // 监听系统主题变化，确保"系统"模式下也是响应式的
    val isDarkTheme = when (themeMode.value) {
        // DARK and LIGHT ignore the system setting. Only SYSTEM consults isSystemInDarkTheme, so
        // switching the device theme affects the app only in that mode.
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }

    val ports = PortManager.ports
    // The lambda is rebuilt only when the scope, the storage or onThemeModeChange changes. The theme
    // state updates at once so the UI switches without waiting for the write; persisting runs in the
    // background and onThemeModeChange is told last.
    val onThemeChange: (ThemeMode) -> Unit = remember(coroutineScope, preferencesStorage, onThemeModeChange) {
        { newThemeMode: ThemeMode ->
            themeMode.value = newThemeMode
            coroutineScope.launch {
                preferencesStorage.saveThemeMode(newThemeMode)
            }
            onThemeModeChange?.invoke(newThemeMode)
        }
    }

    // 地图缓存定期清理任务：每5分钟检查一次
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // The first cleanup waits a full period, and the loop ends only when the effect is
        // cancelled because AppNavigation leaves composition.
        delay(300000L) // 5分钟
        while (true) {
            com.ixnebex.huozhongvpn.Database.Cache.MapDataCache.cleanupIfStale()
            delay(300000L) // 每5分钟检查一次
        }
    }

    // 管理门票通知轮询的生命周期
    androidx.compose.runtime.LaunchedEffect(isLoggedIn.value) {
        // The effect also runs at first composition, so a start while logged out calls stopPolling
        // and clearAllNotifications before any login happens.
        if (isLoggedIn.value) {
            Napier.i("[TicketNotification] User logged in, checking polling state")
            // On login the view model decides itself whether polling should run. SingleNavHost
            // also calls startPolling on each route change while logged in.
            ticketNotificationManager.refreshPollingState()
        } else {
            Napier.i("[TicketNotification] User logged out, stopping polling")
            ticketNotificationManager.stopPolling()
            ticketNotificationManager.clearAllNotifications()
        }
    }

    // 在 AppNavigation 启动时注册全局通知回调
    androidx.compose.runtime.DisposableEffect(Unit) {
        // Registered once per entry into composition. On dispose, polling stops and Events are
        // cleaned up, so notifications are not collected for a screen that no longer exists.
        TicketNotificationDisposable(ticketNotificationManager)
    }

    // The effect below is keyed on this value, so the version check runs again only if
    // getDeviceInfo returns an unequal value.
    val deviceInfo = getDeviceInfo()

    // 检测 Windows 6.1 系统，显示检查更新弹窗
    androidx.compose.runtime.LaunchedEffect(deviceInfo) {
        // The OS name must equal "Windows" exactly. Other platforms skip the version comparison
        // entirely.
        if (deviceInfo.deviceOS == "Windows") {
            val isWindows61 = com.ixnebex.huozhongvpn.CrossPlatformUtils.compareWindowsVersion(deviceInfo.deviceVersion, "6.1")
            if (isWindows61) {
                // Only the dialog request happens here. GlobalDialogHost renders it, and it is
                // skipped on the onboarding, TOS and auth routes.
                globalDialogViewModel.showWindowsUpdateDialog()
            }
        }
    }


    // The theme flag computed above drives AppTheme, and the same Boolean is passed down to every
    // screen as its dark-theme argument.
    AppTheme(
        darkTheme = isDarkTheme
    ) {

        // onboardingCompletedState is remembered once, so a later change to initialHasSeenOnboarding
        // does not move the start destination.
        NotificationNavigation(
            navController = navController,
            isDarkTheme = isDarkTheme,
            fanClubViewModel = fanClubViewModel,
            alertSystemViewModel = alertSystemViewModel,
            isLoggedIn = isLoggedIn,
            startDestination = if (onboardingCompletedState) "home" else "introduce",
            onThemeChange = onThemeChange,
            preferencesStorage = preferencesStorage,
            authenticationService = authenticationService,
            coroutineScope = coroutineScope,
            expiredRoleAlertManager = expiredRoleAlertManager,
            appUpdateViewModel = appUpdateViewModel,
            globalDialogViewModel = globalDialogViewModel,
            ticketNotificationViewModel = ticketNotificationManager,
            themeMode = themeMode,
            ticketNotifications = ticketNotifications,
        )
    }
}

/**
 * The app's scaffold: the bottom bar, the single nav host, the global dialogs and the ticket reply
 * banner, over the values AppNavigation holds.
 */
@Composable
fun NotificationNavigation(
    navController: NavHostController,
    isDarkTheme: Boolean,
    fanClubViewModel: FanClubViewModel,
    alertSystemViewModel: AlertSystemViewModel,
    isLoggedIn: State<Boolean>,
    startDestination: String,
    onThemeChange: (ThemeMode) -> Unit,
    preferencesStorage: PreferencesStorage,
    authenticationService: AuthenticationService,
    coroutineScope: CoroutineScope,
    expiredRoleAlertManager: ExpiredRoleAlertViewModel,
    appUpdateViewModel: AppUpdateViewModel,
    globalDialogViewModel: GlobalDialogViewModel,
    ticketNotificationViewModel: TicketNotificationViewModel,
    themeMode: MutableState<ThemeMode>,
    ticketNotifications: List<TicketReplyNotification>
) {
    // 安全读取当前路由名
    val navBackStackEntry = navController.currentBackStackEntryAsState().value
    // destination.route is the registered pattern, not the filled-in path. After
    // navigate("chatPanel/42") it reads "chatPanel/{ticketId}", which is why the lists below name
    // patterns such as "auth?tab={tab}".
    val currentRoute = navBackStackEntry?.destination?.route

    val isWebLoginPage = currentRoute == "webLogin"
    // Matches the onboarding, TOS and auth patterns. The flag feeds shouldShowBottomBar, which
    // gates the global dialogs and the reply banner rather than the bar itself.
    val hideBottomBar = currentRoute in listOf("introduce", "acceptTOS", "auth", "auth?tab={tab}")
    // For example, a logged-in user on "home" gives true, and the same user on "auth?tab={tab}"
    // gives false.
    val shouldShowBottomBar = isLoggedIn.value && !hideBottomBar && !isWebLoginPage

    LaunchedEffect(Unit) {
        // Collects for as long as NotificationNavigation is composed. Each event pushes the auth
        // route onto the current back stack with no pop options, and Navigation resolves it to the
        // "auth?tab={tab}" destination with tab at its default 0.
        authenticationService.oneTapSwitchToLoginEvent.collect { navController.navigate("auth") }
    }

    // This currentRoute, delegated from the same controller, shadows the one above. Both always
    // hold the same route pattern.
    ResponsiveProvider {
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = navBackStackEntry?.destination?.route
        // On iOS "huoAI" is added, so the AI screen keeps the bar there. Elsewhere the bar slides
        // away on that route.
        val bottomBarRoutes = if (Platform.isIOS) listOf("home", "nodeSystemMainScreen", "creditSystemMainScreen","myCreditScreen","fanClubScreen", "subscriptionPlan", "paymentOption","myAccount","huoAI") else listOf("home", "nodeSystemMainScreen", "creditSystemMainScreen","myCreditScreen","fanClubScreen", "subscriptionPlan", "paymentOption","myAccount")
        Scaffold(
            bottomBar = {
                AnimatedVisibility(
                    visible = currentRoute in bottomBarRoutes,
                    enter = slideInVertically(animationSpec = tween(durationMillis = 300), initialOffsetY = { it / 1 }),
                    exit = slideOutVertically(animationSpec = tween(durationMillis = 300), targetOffsetY = { it / 1 })
                ) {
                    // Shown whenever the route is in bottomBarRoutes. Login state is passed to the
                    // bar rather than used to hide it.
                    BottomNavigationBar(isDarkTheme, isLoggedIn.value, navController, fanClubViewModel, alertSystemViewModel)
                }
            }
        ) { paddingValues: PaddingValues ->
            val modifiedPadding = paddingValues

            // Box children stack in order: the nav host is drawn first, the global dialogs over it
            // and the reply banner last, on top and anchored top-centre below the status bar.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // The arguments are positional and must follow SingleNavHost's parameter order.
                // The current themeMode value is passed, so a theme change recomposes the settings
                // route with the new mode.
                SingleNavHost(
                    navController,
                    startDestination,
                    isLoggedIn.value,
                    isDarkTheme,
                    themeMode.value,
                    onThemeChange,
                    preferencesStorage,
                    authenticationService,
                    modifiedPadding,
                    coroutineScope,
                    currentRoute,
                    fanClubViewModel,
                    alertSystemViewModel,
                    expiredRoleAlertManager,
                    appUpdateViewModel
                )
                // 全局弹窗：登录/TOS 相关路由下不渲染
                val isAuthOrTosRoute = currentRoute in listOf("introduce", "acceptTOS", "auth", "auth?tab={tab}")
                // On the four auth and TOS routes no DeviceViewModel is fetched and
                // GlobalDialogHost is not composed at all, so dialogs it queues appear only after
                // leaving those routes.
                if (!isAuthOrTosRoute) {
                    // Resolved against the same owner SingleNavHost uses for its own
                    // deviceViewModel, outside the NavHost, so both read one instance.
                    val deviceViewModel: DeviceViewModel = koinViewModel()
                    GlobalDialogHost(
                        globalDialogViewModel,
                        deviceViewModel,
                        isDarkTheme,
                        shouldShowBottomBar,
                        navController,
                        koinInject(),
                        koinInject(),
                        koinInject(),
                        appUpdateViewModel,
                        preferencesStorage,
                        koinInject<NetworkStateCoordinator>()
                    )
                }

                // 工单回复 in-app 通知（不在登录相关页面及工单页时显示）
                val ticketNotificationExcludedRoutes = listOf("introduce", "acceptTOS", "auth", "auth?tab={tab}")
                // Compares against the pattern "chatPanel/{ticketId}", so the banner is hidden on
                // every ticket chat, not only the one a notification points to.
                val isOnTicketPage = currentRoute?.startsWith("chatPanel/") == true
                // For example, a logged-in user on "home" with a pending reply sees the banner, on
                // "chatPanel/{ticketId}" does not, and a logged-out user never does.
                val showTicketReply = shouldShowBottomBar
                        && currentRoute !in ticketNotificationExcludedRoutes
                        && !isOnTicketPage
                if (showTicketReply) {
                    // Dismissing removes the notification by id through the view model. Tapping it
                    // goes through ticketReplyRoute.
                    TicketReplyNotificationHost(
                        isLoggedIn.value,
                        ticketNotifications,
                        { id -> ticketNotificationViewModel.dismissNotification(id) },
                        { notification -> ticketReplyRoute(ticketNotificationViewModel, navController, notification) },
                        Modifier
                            .align(Alignment.TopCenter)
                            .statusBarsPadding()
                    )
                }
            }
        }
    }

}

/**
 * Handles a tap on a reply notification: the view model is told first, then the chat panel for
 * that ticket is pushed onto the back stack.
 */
fun ticketReplyRoute(
    receivedNotification: TicketNotificationViewModel,
    navController: NavHostController,
    replyNotification: TicketReplyNotification
) {
    // Runs before navigation, so the view model has processed the click by the time the chat panel
    // composes.
    receivedNotification.onNotificationClick(replyNotification)
    // A ticketId of 42 builds "chatPanel/42", which matches "chatPanel/{ticketId}";
    // ticketDetailComposable then reads the string "42" back from the entry.
    navController.navigate("chatPanel/${replyNotification.ticketId}")
}

/**
 * Owns the navigation host together with the app-wide reactions to view-model state. The effects
 * and dialogs below sit outside the NavHost, so they stay active across route changes, and the
 * graph is built last from the same injected instances.
 */
@Composable
private fun SingleNavHost(
    navController: NavHostController,
    startDestination: String,
    isLoggedIn: Boolean,
    isAppInDarkTheme: Boolean,
    initialThemeMode: ThemeMode,
    onThemeModeChanged: (ThemeMode) -> Unit,
    preferencesStorage: PreferencesStorage,
    authService: AuthenticationService,
    innerPadding: PaddingValues,
    coroutineScope: CoroutineScope,
    currentRoute: String?,
    fanClubViewModel: FanClubViewModel,
    alertSystemViewModel: AlertSystemViewModel,
    expiredRoleAlertViewModel: ExpiredRoleAlertViewModel,
    appUpdateViewModel: AppUpdateViewModel,
) {

    // Built once per composition and shared by every route that slides, so all of them use the
    // same four transitions.
    val slideTransitions = horizontalSlideTransitions()
    // ---------------- Koin Injection ----------------

    val apiService: APIService = koinInject()
    // Passed to the home route under the name stableModeViewModel.
    val batteryOptimizationViewModel: StableModeViewModel = koinInject()
    val homeViewModel: HomeViewModel = koinInject()
    val userViewModel: UserViewModel = koinInject()
    val subscriptionViewModel: SubscriptionViewModel = koinInject()

    val referralViewModel: ReferralViewModel = koinInject()
    // koinViewModel here resolves against the owner above the NavHost, not a back stack entry, so
    // the split-tunnel screen and this composable share one instance.
    val splitTunnelViewModel: SplitTunnelingViewModel =
        koinViewModel<SplitTunnelingViewModel>()
    val creditViewModel: CreditViewModel = koinInject()
    val vpnManager: VPNManager = koinInject()
    val ispViewModel: ISPViewModel = koinInject()
    val nodeViewModel: NodeViewModel = koinInject()
    val tierViewModel: TierViewModel = koinInject()
    val posterSystemViewModel: PosterSystemViewModel = koinInject()

    // The same owner that authenticationRoute passes explicitly, so the block flag read below and
    // the login screen observe one view model.
    val authViewModel: AuthenticationViewModel = koinViewModel()
    val deviceBlockingViewModel: DeviceBlockingViewModel = koinInject()
    val accountDeregistrationViewModel: AccountDeregistrationViewModel = koinInject()
    // Used only for the auth event collector here. Its flows are observed by GlobalDialogHost
    // through the same owner.
    val deviceViewModel: DeviceViewModel = koinViewModel()
    val ticketNotificationViewModel: TicketNotificationViewModel = koinInject()
    val leaderboardSystemViewModel: LeaderboardSystemViewModel = koinInject()

    // Dialog states
    val dialogStates = remember {
        // Both dialogs start hidden. The VPN effects, the plan-expiry effect and the dialog
        // callbacks below all write copies of this one state.
        mutableStateOf(DialogStates(false, false))
    }

    // Routes where the battery-optimisation prompt stays hidden, so onboarding and TOS acceptance
    // are not interrupted.
    val withoutDeeplinkLanding = listOf(
        "introduce",
        "acceptTOS"
    )

    // Both the State object and its value are kept: the value keys the promo effect, and the State
    // is passed into applyDeeplinkPromo.
    val deeplinkPromoCodeState = PromoSystem.promoCode.collectAsState()
    val deeplinkPromoCode by deeplinkPromoCodeState

    // The three update flows are the keys of the update prompt effect, so any change re-evaluates
    // whether to prompt.
    val versionInfo by appUpdateViewModel.versionInfo.collectAsState()
    val updateAvailable by appUpdateViewModel.updateAvailable.collectAsState()
    val forceUpdateNeeded by appUpdateViewModel.forceUpdateNeeded.collectAsState()

    // apiState, promoCodeState and currentRedeemContext together decide which redeem result dialog
    // the deep-link effect shows.
    val apiState by referralViewModel.apiState.collectAsState()
    val currentRedeemContext by referralViewModel.currentRedeemContext.collectAsState()
    val promoCodeState by referralViewModel.promoCodeState.collectAsState()
    val referralDialogState by referralViewModel.globalDialogState.collectAsState()
    val signUpDialogState by referralViewModel.signUpDialogState.collectAsState()
    // Held through rememberUpdatedState below so the back stack collector reads the latest
    // readiness value.
    val isUrlsReady by AppInitializationState.isUrlsReady.collectAsState()
    // Read by the plan-expiry effect, which copies it into dialogStates only while the route is
    // home.
    val showPlanExpiredDialog by userViewModel.showPlanExpiredDialog.collectAsState()

    // Platform info для Events
    val deviceInfo = getDeviceInfo()
    // Kept as a State so that .value inside the Events effect key reflects each user data update.
    val userData = userViewModel.userData.collectAsState()

    val showUserBlockDialog by authViewModel.showUserBlockDialog.collectAsState()
    val isDeviceBlocked by deviceBlockingViewModel.isDeviceBlocked.collectAsState()
    val isRegionOrIPBlocked by deviceBlockingViewModel.isRegionOrIPBlocked.collectAsState()

    // Composed outside the NavHost, so the block dialog covers whatever route is showing.
    if (showUserBlockDialog) {
        UserDeviceBlockDialog(isAppInDarkTheme)
    }

    // Shared between sign-out and the navigation graph
    val signOutState = remember { mutableStateOf(false) }

    // ---------------- Effects ----------------
    val onSignOut: () -> Unit = remember(
        coroutineScope,
        homeViewModel,
        authService,
        referralViewModel,
        alertSystemViewModel,
        posterSystemViewModel,
        authViewModel,
        expiredRoleAlertViewModel,
        ticketNotificationViewModel,
        navController
    ) {
        {
            // Declared as a plain function outside composition, so the lambda only forwards the
            // captured instances.
            navHostSignOut(
                coroutineScope,
                signOutState,
                homeViewModel,
                authService,
                referralViewModel,
                alertSystemViewModel,
                posterSystemViewModel,
                authViewModel,
                expiredRoleAlertViewModel,
                ticketNotificationViewModel,
                navController
            )
        }
    }

    // Start Ticket Notification Polling
    LaunchedEffect(currentRoute, isLoggedIn) {
        // The effect restarts on every route change, so startPolling is called again on each
        // screen change while logged in. Whether that restarts a running poll is up to the view
        // model.
        if (isLoggedIn) {
            Napier.i("[TicketNotification] Screen changed to: $currentRoute, starting polling")

            ticketNotificationViewModel.startPolling()
        }
    }

    // Auth and block failures sign out (AuthEventCollector); an IP/region block also sets the
    // device-blocking flag, and a deregistration signs this device out first.
    LaunchedEffect(Unit) {
        // Collects for the whole life of SingleNavHost. The collector captures the onSignOut
        // lambda remembered above.
        authService.authEvents.collect(AuthEventCollector(onSignOut, deviceBlockingViewModel, deviceViewModel))
    }

    // The effect restarts when isUrlsReady changes, and the wrapper also lets the running
    // collector read the newest value without waiting for that restart.
    val urlsReadyState = rememberUpdatedState(isUrlsReady)
    LaunchedEffect(navController, isUrlsReady) {
        // currentBackStackEntryFlow emits every time the top entry changes. isLoggedIn is captured
        // when the effect starts and is not one of its keys, so a login change alone does not
        // rebuild the collector.
        navController.currentBackStackEntryFlow.collect(HomeReferralCollector(isLoggedIn, referralViewModel, urlsReadyState))
    }
    LaunchedEffect(currentRoute) {
        // Keyed on the route, so the check runs each time the route becomes home, not on every
        // recomposition while already there.
        if (currentRoute == "home") {
            homeViewModel.checkAndShowIosTosDialog()
        }
    }

    // These three snapshots key the redeem effect below, so it reruns whenever the API state, the
    // code status or the redeem context changes.
    val deeplinkApiState = apiState
    val promoStatus = promoCodeState
    val referralContext = currentRedeemContext

    // Handle redeem result based on context
    LaunchedEffect(deeplinkApiState, promoStatus, referralContext) {
        // Only deep-link and OTHER redeems show their dialogs here. For example, a deep-link code
        // answered with an Error while promoCodeState is SELF opens the self-referral dialog under
        // context OTHER.
        val redeemContext = currentRedeemContext
        when (redeemContext) {
            ReferralRedeemContext.DEEPLINK, ReferralRedeemContext.OTHER -> {

                // Idle and Loading change nothing. Only a finished request opens a dialog.
                when (apiState) {
                    is ApiState.Success -> {
                        Napier.i("[Deeplink] - Redeem success detected")
                        // redeemContext is never null inside this branch, so the dialog carries
                        // the actual context (DEEPLINK or OTHER). The error dialogs below always
                        // use OTHER.
                        referralViewModel.showSuccessDialog(context = redeemContext ?: ReferralRedeemContext.OTHER)
                        // The in-memory code is cleared first and the stored copy after, so
                        // neither the promo effect nor the startup check redeems the same code
                        // again.
                        PromoSystem.clearPromoCode()
                        // The token is refreshed after a successful redeem, while the stored
                        // deep-link code is still present.
                        authService.refreshAccessToken()

                        // Clean up storage after handling
                        val promoCode = preferencesStorage.retrievePromoFromDeepLink()
                        preferencesStorage.clearPromoFromDeepLink()
                        Napier.i("[Deeplink] - Clearing promo code storage (was: '$promoCode')")
                    }
                    is ApiState.Error -> {
                        // The code status picks the error dialog: USED and SELF have their own
                        // dialogs, while ERROR and any other status share the generic error
                        // dialog.
                        when (promoCodeState) {
                            PromoCodeStatus.USED -> {
                                Napier.i("[Deeplink] - Used code detected")
                                referralViewModel.showUsedDialog(context = ReferralRedeemContext.OTHER)
                            }
                            PromoCodeStatus.SELF -> {
                                Napier.i("[Deeplink] - Own code detected")
                                referralViewModel.showSelfDialog(context = ReferralRedeemContext.OTHER)
                            }
                            PromoCodeStatus.ERROR -> {
                                Napier.i("[Deeplink] - Invalid code detected")
                                referralViewModel.showErrorDialog(context = ReferralRedeemContext.OTHER)
                            }
                            else -> {
                                // apiState is a delegated property, so Kotlin cannot smart-cast it
                                // even inside this Error branch, and the cast is written out
                                // explicitly.
                                Napier.e("[Deeplink] Redeem Error - ${(apiState as ApiState.Error).message}")
                                referralViewModel.showErrorDialog(context = ReferralRedeemContext.OTHER)
                            }
                        }
                    }
                    ApiState.Loading -> {
                        Napier.i("[Deeplink] - Redeem in progress..")
                    }
                    ApiState.Idle -> {
                    }
                }
            }
            // For other contexts, let respective screens handle dialogs
            ReferralRedeemContext.PROMOTION_SCREEN, ReferralRedeemContext.SIGN_UP -> {
                Napier.i("API state change from $redeemContext - screen will handle dialog")
            }
            null -> {
            }
        }
    }

    // Update Tracking Promocode when a new one comes
    LaunchedEffect(deeplinkPromoCode) {
        // The in-memory code wins if non-empty, otherwise the stored one if non-blank. For
        // example, a null in-memory code with "ABC" stored yields "ABC"; with neither present
        // nothing is launched.
        val code = deeplinkPromoCode?.takeIf { it.isNotEmpty() }
            ?: preferencesStorage.retrievePromoFromDeepLink()?.takeIf { it.isNotBlank() }
        code?.let { promo ->
            launch(Dispatchers.IO) {
                // Launched as a child of the effect on the IO dispatcher, so a new deep-link code
                // cancels the work still running for the previous one.
                applyDeeplinkPromo(isLoggedIn, promo, preferencesStorage, referralViewModel, coroutineScope, deeplinkPromoCodeState, navController)
            }
        }
    }


    // Reset DeepLink and Check when it is comes again
    LaunchedEffect(Unit) {

        // Runs once when SingleNavHost enters composition. A code stored by an earlier deep link
        // is redeemed as DEEPLINK, and its result is handled by the redeem effect above.
        val promoCode = preferencesStorage.retrievePromoFromDeepLink()
        if (!promoCode.isNullOrBlank()) {
            referralViewModel.redeemReferralCode(promoCode, ReferralRedeemContext.DEEPLINK)
        }

        // --- Logic for dismissing dialogs when VPN disconnects ---

        launch(Dispatchers.IO) {
            // dialogStates is passed by reference, so the VPN manager can clear the flags the
            // dialogs below read.
            vpnManager.dismissDialogs(dialogStates)
        }
        // Each time the VPN connects, the battery-optimisation prompt opens unless the app is exempt.
        launch {
            // The check runs on every emission equal to CONNECTED, so each new connection can
            // reopen the prompt after it was dismissed.
            homeViewModel.connectionState.collect { if (it == ConnectionState.CONNECTED) checkBatteryOptimization(vpnManager, dialogStates) }
        }
    }

    // ASK USER TO UPDATE
    LaunchedEffect(isLoggedIn, versionInfo, updateAvailable, forceUpdateNeeded) {

        // Check conditions
        val shouldShow = isLoggedIn &&
                versionInfo != null &&
                updateAvailable != false &&
                forceUpdateNeeded != true &&
                !appUpdateViewModel.dialogShownThisSession.value

        // For example, logged in, versionInfo present, updateAvailable null and forceUpdateNeeded
        // null still pass: null counts as available and as not forced.
        if (shouldShow) {

            // The stored last-shown version lets the view model skip a version the user already
            // saw in an earlier session.
            val lastShownVersion = preferencesStorage.getLastShownUpdateVersion()

            Napier.i("[MainApp] Checking update dialog - Latest: ${versionInfo?.latestVersion}, Last shown: $lastShownVersion")

            appUpdateViewModel.checkIfShouldShowUpdateDialog(lastShownVersion)
            // Marked right after the check, whether or not a dialog resulted, so
            // dialogShownThisSession blocks further checks until the app restarts.
            appUpdateViewModel.markUpdateDialogAsShown()
        }
    }

    LaunchedEffect(isLoggedIn, userData.value) {
        // Cleanup always runs first, so a user data change while logged in tears Events down and
        // initialises it again with the new data, and a logout leaves it cleaned up.
        Events.cleanUp()
        if (isLoggedIn) {
            Events.initialize(userData.value, deviceInfo, getCurrentAppVersion(), preferencesStorage, apiService)
            Napier.i("[Events] User Events Record Initialize")
        }
    }

    LaunchedEffect(isLoggedIn, showPlanExpiredDialog) {
        // The route is read when the effect starts and is not a key, so if the flag turns true
        // while the user is elsewhere, the dialog does not open later when they reach home.
        if (isLoggedIn && showPlanExpiredDialog && currentRoute == "home") {
            dialogStates.value = dialogStates.value.copy(
                showPlanExpiredDialog = true
            )
        }
    }

    // Captured so the effect below is keyed on the blocking state object as well as on login
    // state.
    val deviceBlocked = isDeviceBlocked

    LaunchedEffect(deviceBlocked, isLoggedIn) {
        val deviceState = isDeviceBlocked
        // A device block while logged out only shows the dialog below. Signing out happens only
        // while logged in.
        if (deviceState?.blocked == true && isLoggedIn) {
            Napier.i("Authenticated user's device blocked - signing out")
            onSignOut()
        }
    }

    // Like the user block dialog, this is drawn outside the NavHost and stays over every route
    // while the flag is set.
    if (isRegionOrIPBlocked) {
        IPRegionBlockDialog(
            isAppInDarkTheme
        )
    }

    val deviceBlockedState = isDeviceBlocked

    // This dialog shows for a blocked device whether or not the user is logged in, which is how a
    // device already signed out still sees the block.
    if (deviceBlockedState?.blocked == true) {
        UserDeviceBlockDialog(
            isAppInDarkTheme
        )
    }

    // Show battery optimization dialog if needed
    if (dialogStates.value.showBatteryOptimization && currentRoute !in withoutDeeplinkLanding) {

        // Both callbacks are remembered, so recompositions hand the dialog the same lambda
        // instances.
        BatteryOptimizationDialog(
            onDismissRequest = remember {
                {
                    // copy(false) sets DialogStates' first constructor parameter by position and
                    // keeps the other field.
                    dialogStates.value = dialogStates.value.copy(false)
                }
            }
            ,
            highlighted = isAppInDarkTheme,
            onSettingClick = remember(coroutineScope, vpnManager) {
                {
                    // The dialog flag is cleared before the exemption request opens, so the dialog
                    // is gone when the user returns.
                    dialogStates.value = dialogStates.value.copy(false)
                    // Launched in the scope from AppNavigation, so the request outlives this
                    // dialog leaving composition.
                    coroutineScope.launch {
                        requestBatteryExemption(vpnManager)
                    }
                }
            }
        )
    }

    // Redeem results of a deep link or another non-screen redeem, dismissed as ReferralScreen does
    val hideReferralDialog: () -> Unit = remember(referralViewModel) {
        { referralViewModel.hideDialogForContext(ReferralRedeemContext.OTHER)
            // The dialog is hidden for context OTHER first, then the redeem status is reset.
            referralViewModel.resetRedeemStatus() }
    }
    // The success popup also gets the credit view model and the nav controller. The fail, self and
    // used popups take only the dismiss callback and the theme flag.
    when (referralDialogState) {
        is ReferralRedemptionDialogStates.SuccessReferralRedemption ->
            RedeemPromoSuccessPopUp(hideReferralDialog, navController, isAppInDarkTheme, creditViewModel)
        is ReferralRedemptionDialogStates.FailedReferralRedemption -> RedeemPromoFailPopUp(hideReferralDialog, isAppInDarkTheme)
        is ReferralRedemptionDialogStates.SelfReferralRedemption -> RedeemPromoSelfPopUp(hideReferralDialog, isAppInDarkTheme)
        is ReferralRedemptionDialogStates.UsedReferralRedemption -> RedeemPromoUsedPopUp(hideReferralDialog, isAppInDarkTheme)
        else -> Unit
    }
    // The referee's welcome after signing up with a code
    if (signUpDialogState is ReferralRedemptionDialogStates.ReferralRedemptionDuringSignUp) {
        // Dismissing hides only the SIGN_UP context, so dialogs queued for other contexts are left
        // in place.
        ReferralRedeemSuccessPopUp(
            onDismissRequest = remember(referralViewModel) { { referralViewModel.hideDialogForContext(ReferralRedeemContext.SIGN_UP) } },
            navController = navController,
            isDarkTheme = isAppInDarkTheme
        )
    }

    // Show plan expired dialog if needed
    if (dialogStates.value.showPlanExpiredDialog) {
        // Dismissing clears showPlanExpiredDialog by name in dialogStates. The user view model's
        // own flag is not touched here.
        PlanExpiredDialog(
            onDismissRequest = remember {
                {
                    dialogStates.value = dialogStates.value.copy(showPlanExpiredDialog = false)
                }
            },
            darkTheme = isAppInDarkTheme,
            userViewModel = userViewModel,
            navController = navController
        )
    }

    // The start destination comes from AppNavigation's remembered onboarding flag: "home" once
    // onboarding is done, otherwise "introduce".
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier.fillMaxSize(),
    ) {
        // The Booleans passed here are plain values, so protected routes see login and logging-out
        // state as they were when the graph was last built.
        buildNavGraph(
            isLoggedIn = isLoggedIn,
            navController = navController,
            slideTransitions = slideTransitions,
            scope = coroutineScope,
            isAppInDarkTheme = isAppInDarkTheme,
            homeViewModel = homeViewModel,
            userViewModel = userViewModel,
            preferencesStorage = preferencesStorage,
            onSignOut = onSignOut,
            stableModeViewModel = batteryOptimizationViewModel,
            innerPadding = innerPadding,
            expiredRoleAlertViewModel = expiredRoleAlertViewModel,
            appUpdateViewModel = appUpdateViewModel,
            posterSystemViewModel = posterSystemViewModel,
            signOutState = signOutState,
            fanClubViewModel = fanClubViewModel,
            tierViewModel = tierViewModel,
            alertSystemViewModel = alertSystemViewModel,
            initialThemeMode = initialThemeMode,
            onThemeModeChanged = onThemeModeChanged,
            splitTunnelViewModel = splitTunnelViewModel,
            leaderboardSystemViewModel = leaderboardSystemViewModel,
        )
    }
}

/**
 * Reads the flag once, at graph-building time, so each protectedComposable gets a plain Boolean
 * snapshot rather than the live state.
 */
private fun isLoggingOut(state: MutableState<Boolean>): Boolean {
	return state.value
}

/**
 * Writes the flag that protected routes read through isLoggingOut on the next graph build.
 */
private fun setLoggingOut(state: MutableState<Boolean>, value: Boolean) {
	state.value = value
}

/**
 * Starts a sign-out: the flag is raised synchronously, then signOutAction runs in the given scope
 * with the same state object, so routes can see a sign-out in progress before the asynchronous
 * work begins.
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
	// Set before launch, so the flag is true even if the coroutine has not started yet.
	setLoggingOut(loggingOutState, true)
	// The scope is AppNavigation's, so the sign-out keeps running across route changes but is
	// cancelled if AppNavigation leaves composition.
	coroutineScope.launch {
		signOutAction(
			homeViewModel = homeViewModel,
			authService = authenticationService,
			referralViewModel = referralViewModel,
			alertSystemViewModel = alertSystemViewModel,
			authenticationViewModel = authViewModel,
			posterSystemViewModel = posterSystemViewModel,
			expiredRoleAlertViewModel = expiredRoleAlertViewModel,
			ticketNotificationViewModel = ticketNotificationViewModel,
			navController = navController,
			isSigningOut = loggingOutState
		)
	}
}

// Registers every route of the single nav host.
private fun NavGraphBuilder.buildNavGraph(
	isLoggedIn: Boolean,
	navController: NavHostController,
	slideTransitions: SlideTransitions,
	scope: CoroutineScope,
	isAppInDarkTheme: Boolean,
	homeViewModel: HomeViewModel,
	userViewModel: UserViewModel,
	preferencesStorage: PreferencesStorage,
	onSignOut: () -> Unit,
	stableModeViewModel: StableModeViewModel,
	innerPadding: PaddingValues,
	expiredRoleAlertViewModel: ExpiredRoleAlertViewModel,
	appUpdateViewModel: AppUpdateViewModel,
	posterSystemViewModel: PosterSystemViewModel,
	signOutState: MutableState<Boolean>,
	fanClubViewModel: FanClubViewModel,
	tierViewModel: TierViewModel,
	alertSystemViewModel: AlertSystemViewModel,
	initialThemeMode: ThemeMode,
	onThemeModeChanged: (ThemeMode) -> Unit,
	splitTunnelViewModel: SplitTunnelingViewModel,
	leaderboardSystemViewModel: LeaderboardSystemViewModel
) {
	// The dark-theme flag travels through the parameter named isOnboardingNeeded and reaches
	// IntroduceScreen as enableAppUI.
	composable(route = "introduce") { entry ->
		appNavRoute(navController, isAppInDarkTheme, preferencesStorage, this, entry)
	}
	// AcceptTOS is given popBackRoute as its exit, so leaving it lands on home with nothing behind
	// it.
	composable(route = "acceptTOS") { entry ->
		acceptTosRoute(navController, isAppInDarkTheme, preferencesStorage, this, entry)
	}
	// The tab argument is an Int defaulting to 0, so navigate("auth") opens tab 0 and "auth?tab=1"
	// opens tab 1. onSignOut becomes the screen's onBack.
	composable(
		route = "auth?tab={tab}",
		arguments = listOf(navArgument(name = "tab") { optionalArgument() })
	) { entry ->
		storageRoute(isAppInDarkTheme, navController, preferencesStorage, onSignOut, this, entry)
	}
	// No arguments. The screen gets its own entry-scoped ResetPasswordRequestViewModel.
	composable(route = "forgot_password") { entry ->
		resetPasswordRequestRoute(navController, entry, isAppInDarkTheme)
	}
	// The email path segment is read as a string, and verifyEmailComposable falls back to an empty
	// string if it is absent.
	composable(
		route = "verify_email/{email}",
		arguments = listOf(navArgument(name = "email") { nullableStringArgument() })
	) { entry ->
		verifyEmailComposable(isAppInDarkTheme, navController, entry)
	}
	// The token is declared as a required string path segment, so navigating needs a value in that
	// position.
	composable(
		route = "reset_password/{token}",
		arguments = listOf(navArgument(name = "token") { type = NavType.StringType })
	) { entry ->
		scopedRoute(navController, isAppInDarkTheme, this, entry)
	}
	// Home fades in and out over 300 ms instead of using the shared slide transitions.
	composable(
		route = "home",
		enterTransition = { enterFadeIn(this) },
		exitTransition = { exitFadeOut(this) }
	) { entry ->
		homeScreenRoute(navController, scope, isAppInDarkTheme, stableModeViewModel, homeViewModel, isLoggedIn, userViewModel, innerPadding, expiredRoleAlertViewModel, this, entry)
	}
	// termOfService, termOfServiceInner and privacyPolicy each create their view model per back
	// stack entry inside the route body.
	composable(route = "termOfService") { entry ->
		termOfServiceRoute(navController, isAppInDarkTheme, preferencesStorage, this, entry)
	}
	composable(route = "termOfServiceInner") { entry ->
		termOfServiceInnerRoute(navController, isAppInDarkTheme, this, entry)
	}
	composable(route = "privacyPolicy") { entry ->
		privacyPolicyRoute(navController, isAppInDarkTheme, this, entry)
	}
	composable(route = "multiPlatformDownloads") { entry ->
		multiPlatformDownloadsRoute(navController, isAppInDarkTheme, this, entry)
	}
	// The about route receives login state under the name notificationPermissionState.
	composable(route = "about") { entry ->
		aboutAppRoute(navController, homeViewModel, isAppInDarkTheme, isLoggedIn, appUpdateViewModel, posterSystemViewModel, this, entry)
	}
	// Gets the full inner padding, and helpCentreRoute passes only its bottom part to the screen.
	composable(route = "helpCentre") { entry ->
		helpCentreRoute(innerPadding, navController, isAppInDarkTheme, this, entry)
	}
	// protectedComposable receives both the login flag and the logging-out snapshot, so it can
	// tell a real logout from one in progress.
	protectedComposable("history", isLoggedIn, isLoggingOut(signOutState), navController) { entry ->
		historyRoute(navController, isAppInDarkTheme, isLoggedIn, entry)
	}
	// simpleRoute forwards the dark-theme flag under the name isSignedIn.
	protectedComposable("paymentHistory", isLoggedIn, isLoggingOut(signOutState), navController) { entry ->
		simpleRoute(navController, isAppInDarkTheme, entry)
	}
	// Fades in and out over 300 ms, unlike the slide transitions of most protected routes.
	protectedComposable(
		"creditSystemMainScreen",
		isLoggedIn,
		isLoggingOut(signOutState),
		navController,
		enterTransition = { fadeInTransition(this) },
		exitTransition = { fadeExitTransition() }
	) { entry ->
		userFanClubRoute(isAppInDarkTheme, navController, userViewModel, innerPadding, fanClubViewModel, entry)
	}
	// The arguments follow rewardsRoute's order, with the dark-theme flag last.
	protectedComposable("myCreditScreen", isLoggedIn, isLoggingOut(signOutState), navController) { entry ->
		rewardsRoute(navController, innerPadding, fanClubViewModel, entry, isAppInDarkTheme)
	}
	// tierRoute takes the dark-theme flag first as isSignedIn and hands it to fanClubTierRoute
	// last, where it arrives as isDarkTheme.
	protectedComposable("fanClubScreen", isLoggedIn, isLoggingOut(signOutState), navController) { entry ->
		tierRoute(isAppInDarkTheme, navController, innerPadding, fanClubViewModel, tierViewModel, entry)
	}
	// entryRoute forwards the dark-theme flag to fanClubTermsRoute after the entry.
	protectedComposable("fanClubTnCScreen", isLoggedIn, isLoggingOut(signOutState), navController) { entry ->
		entryRoute(navController, isAppInDarkTheme, entry)
	}
	// Not protected. userHomeRoute's parameters are named isSignedIn and isInChina, but the values
	// arrive at myAccountRoute as isDarkTheme and isLoggedIn respectively.
	composable(route = "myAccount") { entry ->
		userHomeRoute(navController, userViewModel, isAppInDarkTheme, homeViewModel, scope, isLoggedIn, innerPadding, alertSystemViewModel, expiredRoleAlertViewModel, this, entry)
	}
	// initialThemeMode is the current themeMode value, and onThemeModeChanged is AppNavigation's
	// onThemeChange, so picking a mode here updates the whole app at once.
	composable(route = "setting") { entry ->
		settingRoute(scope, navController, isAppInDarkTheme, initialThemeMode, onThemeModeChanged, appUpdateViewModel, entry)
	}
	composable(route = "supportCentre") { entry ->
		supportCentreRoute(navController, isAppInDarkTheme, isLoggedIn, entry)
	}
	// The three deregistration routes take only the controller and the dark-theme flag. The
	// entries are unused.
	composable(route = "accountDeregister") { entry ->
		accountDeregistrationRoute(navController, entry, isAppInDarkTheme)
	}
	composable(route = "readDeregistration") { entry ->
		accountDeregistrationReadRoute(navController, entry, isAppInDarkTheme)
	}
	composable(route = "passwordDeregistration") { entry ->
		accountDeregistrationPasswordRoute(navController, entry, isAppInDarkTheme)
	}
	// showDialog is a Bool defaulting to false, so "chatBoxList" opens without the dialog and
	// "chatBoxList?showDialog=true" opens it. Leaving by back has no exit animation.
	composable(
		route = "chatBoxList?showDialog={showDialog}",
		arguments = listOf(navArgument(name = "showDialog") { navArgBoolDefault(this) }),
		popExitTransition = { noExitTransition(this) }
	) { entry ->
		controllerRoute(navController, isAppInDarkTheme, this, entry)
	}
	// splitTunnelRoute hands the screen a no-op toggle callback.
	composable(route = "splitTunnel") { entry ->
		splitTunnelRoute(scope, homeViewModel, splitTunnelViewModel, navController, entry, isAppInDarkTheme)
	}
	// Fades in over 300 ms and fades out through composableExitTransition, also over 300 ms.
	composable(
		route = "subscriptionPlan",
		enterTransition = { fadeInTransition(this) },
		exitTransition = { composableExitTransition() }
	) { entry ->
		subscriptionPlanRoute(navController, innerPadding, entry, isAppInDarkTheme)
	}
	// All four transitions come from slideTransitions. Popping back uses the pop variants,
	// not the enter and exit pair.
	protectedComposable(
		"paymentWebView",
		isLoggedIn,
		isLoggingOut(signOutState),
		navController,
		enterTransition = slideTransitions.enterTransition,
		exitTransition = slideTransitions.exitTransition,
		popEnterTransition = slideTransitions.popEnterTransition,
		popExitTransition = slideTransitions.popExitTransition
	) { entry ->
		paymentWebViewRoute(navController, entry, isAppInDarkTheme)
	}
	// paddedRoute and nodeSystemMainComposable both reorder the two Booleans, so the screen
	// receives the dark-theme flag first and the login flag second.
	protectedComposable(
		"nodeSystemMainScreen",
		isLoggedIn,
		isLoggingOut(signOutState),
		navController,
		enterTransition = slideTransitions.enterTransition,
		exitTransition = slideTransitions.exitTransition,
		popEnterTransition = slideTransitions.popEnterTransition,
		popExitTransition = slideTransitions.popExitTransition
	) { entry ->
		paddedRoute(navController, isAppInDarkTheme, isLoggedIn, innerPadding, entry)
	}
	// The route's entry is not used. accountSettingComposable receives the dark-theme flag as
	// isNavigating and the login flag as isVisible.
	protectedComposable("accountSettings", isLoggedIn, isLoggingOut(signOutState), navController) { entry ->
		accountSettingComposable(scope, isAppInDarkTheme, onSignOut, navController, userViewModel, isLoggedIn)
	}
	// Like accountSettings, the UserViewModel goes in under the name authViewModel, and onSignOut
	// is the remembered sign-out lambda.
	protectedComposable("manageDevices", isLoggedIn, isLoggingOut(signOutState), navController) { entry ->
		manageDeviceComposable(isAppInDarkTheme, onSignOut, navController, userViewModel, isLoggedIn)
	}
	// coroutineRoute drops the entry. Its context parameter is the CoroutineScope.
	protectedComposable("changePassword", isLoggedIn, isLoggingOut(signOutState), navController) { entry ->
		coroutineRoute(scope, isAppInDarkTheme, navController, entry)
	}
	// Not protected, so the referral terms can be read while logged out.
	composable(route = "referralTnC") { entry ->
		settingsRoute(navController, isAppInDarkTheme, this, entry)
	}
	// The leaderboard view model is the instance injected in SingleNavHost, not an entry-scoped
	// one.
	protectedComposable(
		"inviteAndEarn",
		isLoggedIn,
		isLoggingOut(signOutState),
		navController,
		enterTransition = slideTransitions.enterTransition,
		exitTransition = slideTransitions.exitTransition,
		popEnterTransition = slideTransitions.popEnterTransition,
		popExitTransition = slideTransitions.popExitTransition
	) { entry ->
		inviteAndEarn(navController, isAppInDarkTheme, leaderboardSystemViewModel)
	}
	// iOS gets no custom transitions
	protectedComposable(
		"huoAI",
		isLoggedIn,
		isLoggingOut(signOutState),
		navController,
		enterTransition = { if (Platform.isIOS) EnterTransition.None else slideTransitions.enterTransition(this) },
		exitTransition = { slideExitTransition(slideTransitions, this) },
		popEnterTransition = { if (Platform.isIOS) EnterTransition.None else slideTransitions.popEnterTransition(this) },
		popExitTransition = { if (Platform.isIOS) ExitTransition.None else slideTransitions.popExitTransition(this) }
	) { entry ->
		huoAIComposable(navController, isAppInDarkTheme, isLoggedIn, innerPadding)
	}
	// The screen reuses the AI view model of the huoAI entry, so huoAI must already be on the back
	// stack when this route is opened.
	protectedComposable(
		"manageChats",
		isLoggedIn,
		isLoggingOut(signOutState),
		navController,
		enterTransition = slideTransitions.enterTransition,
		exitTransition = slideTransitions.exitTransition,
		popEnterTransition = slideTransitions.popEnterTransition,
		popExitTransition = slideTransitions.popExitTransition
	) { entry ->
		manageChatsComposable(navController, isAppInDarkTheme)
	}
	// ticketId has no declared argument, so Navigation treats it as a string path segment.
	// ticketReplyRoute and other callers fill it with the ticket id.
	protectedComposable(
		"chatPanel/{ticketId}",
		isLoggedIn,
		isLoggingOut(signOutState),
		navController,
		enterTransition = slideTransitions.enterTransition,
		exitTransition = slideTransitions.exitTransition,
		popEnterTransition = slideTransitions.popEnterTransition,
		popExitTransition = slideTransitions.popExitTransition
	) { entry ->
		ticketDetailComposable(navController, isAppInDarkTheme, alertSystemViewModel, isLoggedIn, entry)
	}
	// When routeBuilder is null the safe call skips it and no extra routes are added. When set, it
	// registers its routes on this same builder.
	DeveloperMode.routeBuilder?.invoke(this, scope, isAppInDarkTheme, navController, homeViewModel, userViewModel)
	composable(
		route = "announcementList/{announcementId}",
		arguments = listOf(navArgument(name = "announcementId") {
			// Both announcement routes lead to AnnouncementList: this one with the id segment or
			// null, the bare "announcementList" below with an explicit null.
			type = NavType.StringType
			nullable = true
			defaultValue = null
		}),
		enterTransition = slideTransitions.enterTransition,
		exitTransition = slideTransitions.exitTransition,
		popEnterTransition = slideTransitions.popEnterTransition,
		popExitTransition = slideTransitions.popExitTransition
	) { entry ->
		announcementDetailComposable(navController, isAppInDarkTheme, entry)
	}
	// Registered separately because the route with {announcementId} needs a segment in that
	// position to match.
	composable(
		route = "announcementList",
		enterTransition = slideTransitions.enterTransition,
		exitTransition = slideTransitions.exitTransition,
		popEnterTransition = slideTransitions.popEnterTransition,
		popExitTransition = slideTransitions.popExitTransition
	) { entry ->
		announcementListComposable(navController, isAppInDarkTheme)
	}
	// The poster route uses default transitions and the injected PosterSystemViewModel shared with
	// the about route.
	protectedComposable("posterSystemMainScreen", isLoggedIn, isLoggingOut(signOutState), navController) { entry ->
		posterSystemComposable(navController, isAppInDarkTheme, posterSystemViewModel)
	}
}

// Entry points that forward to the route, argument and transition bodies of the navigation graph.
@Composable
fun tierRoute(
    isSignedIn: Boolean,
    navController: NavHostController,
    padding: PaddingValues,
    fanClubModel: FanClubViewModel,
    tierModel: TierViewModel,
    entry: NavBackStackEntry
) = fanClubTierRoute(navController, padding, fanClubModel, tierModel, entry, isSignedIn)

/**
 * This applies to one argument declaration in the graph builder: the value is read as a string.
 */
fun NavArgumentBuilder.nullableStringArgument() {
    // Only the type is set. nullable and defaultValue keep the builder's defaults.
    type = NavType.StringType
}

/**
 * iOS gets no exit animation. Elsewhere the shared slide exit is evaluated in the given transition
 * scope.
 */
fun slideExitTransition(
    slideTransitions: SlideTransitions,
    scope: AnimatedContentTransitionScope<NavBackStackEntry>
): ExitTransition = if (Platform.isIOS) ExitTransition.None else slideTransitions.exitTransition(scope)

/**
 * Forwards to introduceRoute in the same order. The scope and the entry are passed on but not used
 * there.
 */
@Composable
fun appNavRoute(
    navController: NavHostController,
    isOnboardingNeeded: Boolean,
    preferencesStorage: PreferencesStorage,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = introduceRoute(navController, isOnboardingNeeded, preferencesStorage, scope, entry)

/**
 * Goes home with popUpTo(0) inclusive; launchSingleTop keeps a second home entry from being
 * stacked on top of an existing one.
 */
fun NavHostController.popBackRoute() = navigate("home") {
    popUpTo(0) { inclusive = true }
    launchSingleTop = true
}

/**
 * Drops the animation scope and the entry, forwarding only the controller and the flag.
 */
@Composable
fun settingsRoute(
    navController: NavHostController,
    isSignedIn: Boolean,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = referralTermsAndCondition(navController, isSignedIn)

/**
 * Delegates to exitFadeOutProtected, a 300 ms fade-out.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.fadeExitTransition(): ExitTransition =
    exitFadeOutProtected(this)

/**
 * Forwards every argument by position to buildNavGraph. The names differ from buildNavGraph's:
 * enabled is isLoggedIn, isSignedIn is isAppInDarkTheme, permissionFactory is onSignOut, vpnState
 * is signOutState, themeMode is initialThemeMode and onNotificationReceived is onThemeModeChanged.
 */
fun navHostGraph(
    enabled: Boolean,
    navController: NavHostController,
    slideTransitions: SlideTransitions,
    coroutineScope: CoroutineScope,
    isSignedIn: Boolean,
    homeModel: HomeViewModel,
    userModel: UserViewModel,
    preferencesStorage: PreferencesStorage,
    permissionFactory: Function0<Unit>,
    stableModeModel: StableModeViewModel,
    innerPadding: PaddingValues,
    expiredRoleAlertModel: ExpiredRoleAlertViewModel,
    updateModel: AppUpdateViewModel,
    posterModel: PosterSystemViewModel,
    vpnState: MutableState<Boolean>,
    fanClubModel: FanClubViewModel,
    tierModel: TierViewModel,
    alertSystemModel: AlertSystemViewModel,
    themeMode: ThemeMode,
    onNotificationReceived: (ThemeMode) -> Unit,
    splitTunnelingModel: SplitTunnelingViewModel,
    leaderboardModel: LeaderboardSystemViewModel,
    builder: NavGraphBuilder
) = builder.buildNavGraph(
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
    leaderboardModel
)

/**
 * loadingAction becomes AuthenticationScreen's onBack. In the graph this is onSignOut, so backing
 * out of the auth screen runs the sign-out.
 */
@Composable
fun storageRoute(
    isSignedIn: Boolean,
    navController: NavHostController,
    preferencesStorage: PreferencesStorage,
    loadingAction: Function0<Unit>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = authenticationRoute(preferencesStorage, loadingAction, navController, entry, isSignedIn)

/**
 * Forwards to resetPasswordRoute with the flag first. The animation scope is dropped.
 */
@Composable
fun scopedRoute(
    navController: NavHostController,
    isSignedIn: Boolean,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = resetPasswordRoute(isSignedIn, navController, entry)

/**
 * Declares the argument as an Int with default 0, which is why authenticationRoute can read the
 * tab with getInt.
 */
fun NavArgumentBuilder.optionalArgument() = intArgumentDefault(this)

/**
 * Forwards to ticketListRoute with the flag last, where it is the dark-theme flag.
 */
@Composable
fun controllerRoute(
    navController: NavHostController,
    isSignedIn: Boolean,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = ticketListRoute(navController, entry, isSignedIn)

/**
 * Unlike scopedRoute, isSignedIn goes on last, after the entry.
 */
@Composable
fun entryRoute(navController: NavHostController, isSignedIn: Boolean, entry: NavBackStackEntry) =
    fanClubTermsRoute(navController, entry, isSignedIn)

/**
 * Two Booleans arrive as isSignedIn, enabled but go on as enabled, isSignedIn, after the padding.
 * Swapping isSignedIn and enabled would still compile, so any reordering here must be checked by
 * hand.
 */
@Composable
fun paddedRoute(
    navController: NavHostController,
    isSignedIn: Boolean,
    enabled: Boolean,
    innerPadding: PaddingValues,
    entry: NavBackStackEntry
) = nodeSystemMainComposable(navController, innerPadding, enabled, isSignedIn)

/**
 * Removes "introduce" and everything above it from the back stack, so pressing back on home after
 * onboarding does not return to the introduction.
 */
fun NavOptionsBuilder.navOptions() {
    popUpTo("introduce") { inclusive = true }
}

/**
 * The animation scope is dropped. The remaining values go to myAccountRoute in the same order
 * under new names.
 */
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
) = myAccountRoute(
    navController,
    userModel,
    isSignedIn,
    homeModel,
    coroutineScope,
    isInChina,
    innerPadding,
    alertSystemModel,
    expiredRoleAlertModel,
    entry
)

/**
 * The scope goes through as context. The entry is not forwarded.
 */
@Composable
fun coroutineRoute(
    context: CoroutineScope,
    isSignedIn: Boolean,
    navController: NavHostController,
    entry: NavBackStackEntry
) = changePasswordComposable(context, isSignedIn, navController)

/**
 * Forwards all six values to creditSystemRoute in the same order.
 */
@Composable
fun userFanClubRoute(
    isSignedIn: Boolean,
    navController: NavHostController,
    userModel: UserViewModel,
    innerPadding: PaddingValues,
    fanClubModel: FanClubViewModel,
    entry: NavBackStackEntry
) = creditSystemRoute(isSignedIn, navController, userModel, innerPadding, fanClubModel, entry)

/**
 * The flag lands in paymentHistoryRoute's enableAppUI, which becomes the screen's isDarkTheme.
 */
@Composable
fun simpleRoute(navController: NavHostController, isSignedIn: Boolean, entry: NavBackStackEntry) =
    paymentHistoryRoute(navController, isSignedIn, entry)

/**
 * Delegates to fadeOutTransition, a TRANSITION_DURATION_MS fade-out.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.composableExitTransition(): ExitTransition =
    fadeOutTransition(this)

// Part of the app's root file: the private routes and transition helpers of the
// single nav host. Each route shows its screen.
@Composable
private fun introduceRoute(navController: NavHostController, enableAppUI: Boolean, preferencesStorage: PreferencesStorage, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    // Moving on goes home and uses navOptions to pop the introduction off the back stack.
    IntroduceScreen(onNavigateNext = {
        navController.navigate("home") { navOptions() }
    }, enableAppUI = enableAppUI, preferencesStorage = preferencesStorage)
    
}
@Composable
private fun acceptTosRoute(navController: NavHostController, enableAppUI: Boolean, preferencesStorage: PreferencesStorage, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    // The TermsOfServiceViewModel resolves against this route's back stack entry, so it is
    // released when the route is popped.
    AcceptTOS(enableAppUI = enableAppUI, preferencesStorage = preferencesStorage, termsOfServiceViewModel = koinViewModel<TermsOfServiceViewModel>(), onNavigate = {
        navController.popBackRoute()
    })
}
/**
 * Uses TRANSITION_DURATION_MS, declared further down. Top-level constants can be referenced before
 * their declaration.
 */
private fun exitFadeOut(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    return fadeOut(animationSpec = tween(TRANSITION_DURATION_MS))
}
@Composable
private fun homeScreenRoute(navController: NavHostController, coroutineScope: CoroutineScope, enableAppUI: Boolean, stableModeViewModel: StableModeViewModel, homeViewModel: HomeViewModel, notificationPermissionState: Boolean, userViewModel: UserViewModel, innerPadding: PaddingValues, expiredRoleAlertViewModel: ExpiredRoleAlertViewModel, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    // The bottom padding is Scaffold's bottom inset, which includes the bottom bar's height while
    // the bar is shown, so the screen's content does not sit under it.
    HomeScreen(navController = navController, coroutineScope = coroutineScope, isDarkTheme = enableAppUI, stableModeViewModel = stableModeViewModel, viewModel = homeViewModel, isLoggedIn = notificationPermissionState, userViewModel = userViewModel, bottomPadding = innerPadding.calculateBottomPadding(), expiredRoleAlertViewModel = expiredRoleAlertViewModel)
    
}
@Composable
private fun termOfServiceRoute(navController: NavHostController, enableAppUI: Boolean, preferencesStorage: PreferencesStorage, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    // Each of these route bodies calls koinViewModel inside the NavHost, so each gets a view model
    // tied to its own back stack entry.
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
    // Receives the login flag under the name notificationPermissionState, as passed from the
    // graph.
    AboutApp(navController = navController, homeViewModel = homeViewModel, enableAppUI = enableAppUI, notificationPermissionState = notificationPermissionState, appUpdateViewModel = appUpdateViewModel, posterSystemViewModel = posterSystemViewModel)
    
}
@Composable
private fun helpCentreRoute(innerPadding: PaddingValues, navController: NavHostController, enableAppUI: Boolean, animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry): Unit {
    // Only the bottom part of the Scaffold padding is passed, as a single value.
    HelpCentreScreen(navController = navController, enableAppUI = enableAppUI, innerPadding = innerPadding.calculateBottomPadding())
    
}
@Composable
private fun historyRoute(navController: NavHostController, enableAppUI: Boolean, notificationPermissionState: Boolean, entry: NavBackStackEntry): Unit {
    // The HistoryViewModel is created per back stack entry, so reopening history after popping it
    // starts a fresh one.
    HistoryScreen(navController = navController, isDark = enableAppUI, historyViewModel = koinViewModel<HistoryViewModel>(), isAuthenticated = notificationPermissionState)
    
}
@Composable
private fun paymentHistoryRoute(navController: NavHostController, enableAppUI: Boolean, entry: NavBackStackEntry): Unit {
    // Created before the screen and passed in, scoped to this payment history entry.
    val paymentHistoryViewModel = koinViewModel<PaymentHistoryViewModel>()
    
    // onFinish is empty, so the screen's finish callback has no effect from this route.
    PaymentHistoryScreen(onFinish = {
    }, navController = navController, isDarkTheme = enableAppUI, paymentHistoryViewModel = paymentHistoryViewModel)
    
}
/**
 * Called through optionalArgument for the auth route's tab. The default 0 is what
 * authenticationRoute sees when no tab is given.
 */
private fun intArgumentDefault(it: NavArgumentBuilder): Unit {
    it.type = NavType.IntType
    it.defaultValue = 0
    
}
/**
 * Both fades last 300 ms, the same value as TRANSITION_DURATION_MS, but written out directly.
 */
private fun enterFadeIn(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = fadeIn(animationSpec = tween(300))
private fun exitFadeOutProtected(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = fadeOut(animationSpec = tween(300))
@Composable
private fun creditSystemRoute(enableAppUI: Boolean, navController: NavHostController, userViewModel: UserViewModel, innerPadding: PaddingValues, fanClubViewModel: FanClubViewModel, entry: NavBackStackEntry): Unit {
    // The bottom padding is taken from the Scaffold padding, as on the other bottom-bar routes.
    CreditSystemMainScreen(isDarkMode = enableAppUI, navController = navController, userViewModel = userViewModel, bottomPadding = innerPadding.calculateBottomPadding(), fanClubViewModel = fanClubViewModel) 
}

// Destination contents and transitions used by the single navigation host to show each screen.

private const val TRANSITION_DURATION_MS = 300

/**
 * Gives chatBoxList's showDialog a Bool type and a false default.
 */
private fun navArgBoolDefault(builder: NavArgumentBuilder) {
    builder.type = NavType.BoolType
    builder.defaultValue = false
}

/**
 * The transition scope is accepted so the function fits the graph's lambdas, but it is not used.
 */
private fun fadeInTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): EnterTransition = fadeIn(
    animationSpec = androidx.compose.animation.core.tween(TRANSITION_DURATION_MS)
)

/**
 * Used through composableExitTransition for the subscription plan route.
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
    // Arguments include the declared default, so tab reads 0 when none was given. The elvis only
    // covers a missing arguments bundle.
    val initialTab = backStackEntry.arguments?.read { getInt("tab") } ?: 0
    // LocalActivity.current must be a ComponentActivity. The cast throws if the host activity is
    // missing or of another type.
    AuthenticationScreen(
        isDarkTheme = isDarkTheme,
        // The activity's instance, the one SingleNavHost holds and draws the block dialog from
        viewModel = koinViewModel<AuthenticationViewModel>(viewModelStoreOwner = LocalActivity.current as ComponentActivity),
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
    // No arguments are read. The view model is scoped to this route's entry.
    ResetPasswordRequestScreen(
        isDarkTheme = isDarkTheme,
        navController = navController,
        viewModel = koinViewModel<ResetPasswordRequestViewModel>()
    )
}

@Composable
private fun resetPasswordRoute(
    isDarkTheme: Boolean,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // The token is the path segment the e-mail verification navigates with.
    val token = backStackEntry.arguments?.getString("token") ?: ""
    // Arguments are positional: the theme flag, the controller, the entry-scoped view model, then
    // the token, which is empty if absent.
    ResetPasswordScreen(isDarkTheme, navController, koinViewModel<ResetPasswordViewModel>(), token)
}

@Composable
private fun rewardsRoute(
    navController: NavHostController,
    bottomBarPadding: PaddingValues,
    fanClubViewModel: FanClubViewModel,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    // The theme flag goes first positionally, followed by named arguments and the bottom padding
    // as the third positional value.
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
    // Positional arguments in MyAccountScreen's order. The VerifyOtpViewModel is entry-scoped
    // while the others are the shared instances from SingleNavHost.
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
    // themeMode is the current mode from AppNavigation's state, so the settings screen shows the
    // active choice.
    SettingScreen(scope, navController, isDarkTheme, themeMode, onThemeModeChange, appUpdateViewModel)
}

@Composable
private fun supportCentreRoute(
    navController: NavHostController,
    isDarkTheme: Boolean,
    isLoggedIn: Boolean,
    backStackEntry: NavBackStackEntry
) {
    // This TicketListViewModel belongs to the support centre entry and is separate from the ones
    // created on the ticket list and chat panel routes.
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
    // Remembered so the same no-op lambda is passed on each recomposition. The screen's toggle
    // callback does nothing from this route.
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
    // Only the controller, the theme flag and the bottom padding reach the screen. The entry is
    // unused.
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
    // The fan club and tier view models are the shared instances passed down from SingleNavHost.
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
    // Only the theme flag and the controller are needed. The entry is unused.
    FanClubTermsAndService(isDarkTheme = isDarkTheme, navController = navController)
}

@Composable
private fun paymentWebViewRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
    isDarkTheme : Boolean
) {
    // Receives no payment details from the entry; only the controller and the theme flag are
    // passed.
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
    // The default false is included in the arguments, so the elvis only covers a missing bundle.
    val openFileDialog = backStackEntry.arguments?.read { getBoolean("showDialog") } ?: false

    TicketListScreen(
        navController = navController,
        isDarkTheme = isDarkTheme,
        ticketListViewModel = koinViewModel<TicketListViewModel>(),
        openFileDialog = openFileDialog
    )
}

/**
 * Used as chatBoxList's pop-exit, so going back from the ticket list removes it without an
 * animation.
 */
private fun noExitTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): ExitTransition = ExitTransition.None

@Composable
private fun nodeSystemMainComposable(
    navController: NavHostController,
    paddingValues: PaddingValues,
    isVisible: Boolean,
    isNavigating: Boolean
) {
    // isNavigating, which carries the dark-theme flag, goes first and isVisible, which carries the
    // login flag, second. For example, dark theme while logged in reaches the screen as (true,
    // true), and light theme while logged out as (false, false).
    NodeSystemMainScreen(isNavigating, isVisible, navController, paddingValues.calculateBottomPadding())
}

@Composable
private fun accountSettingComposable(
    scope: CoroutineScope,
    isNavigating: Boolean,
    onSignOutClick: () -> Unit,
    controller: NavHostController,
    authViewModel: UserViewModel,
    isVisible: Boolean,
) {
    // Created per accountSettings entry and handed to the screen next to the shared UserViewModel.
    val verifyOtpViewModel = koinViewModel<VerifyOtpViewModel>()
    // Positional: scope, dark-theme flag, sign-out callback, controller, UserViewModel, login
    // flag, then the OTP view model.
    AccountSettingScreen(scope, isNavigating, onSignOutClick, controller, authViewModel, isVisible, verifyOtpViewModel)
}

@Composable
private fun manageDeviceComposable(
    isNavigating: Boolean,
    onSignOutClick: () -> Unit,
    controller: NavHostController,
    authViewModel: UserViewModel,
    isVisible: Boolean,
) {
    // Positional in ManageDeviceScreen's order. onSignOutClick is the remembered sign-out lambda
    // from SingleNavHost.
    ManageDeviceScreen(isNavigating, onSignOutClick, controller, authViewModel, isVisible)
}

@Composable
private fun changePasswordComposable(
    scope: CoroutineScope,
    isNavigating: Boolean,
    controller: NavHostController,
) {
    // Scoped to the changePassword entry, so leaving the route drops any entered state.
    val viewModel = koinViewModel<AccountSettingsViewModel>()
    ChangePasswordScreen(scope, isNavigating, controller, viewModel)
}

@Composable
private fun referralTermsAndCondition(
    controller: NavHostController,
    isNavigating: Boolean,
) {
    // The controller first, then the dark-theme flag under the name isNavigating.
    ReferralTermsAndCondition(controller, isNavigating)
}

@Composable
private fun inviteAndEarn(
    controller: NavHostController,
    isNavigating: Boolean,
    leaderboardViewModel: LeaderboardSystemViewModel,
) {
    // The leaderboard view model is passed through from the graph.
    InviteAndEarnScreen(controller, isNavigating, leaderboardViewModel)
}

@Composable
private fun huoAIComposable(
    controller: NavHostController,
    isEnabled: Boolean,
    isVisible: Boolean,
    paddingValues: PaddingValues,
) {
    // Resolved against the huoAI back stack entry. manageChatsComposable looks up the same entry
    // to share this instance.
    val huoAIViewModel = koinViewModel<AIViewModel>()
    // isEnabled carries the dark-theme flag and isVisible the login flag. Padding goes in as the
    // bottom value.
    HuoAI(controller, isEnabled, huoAIViewModel, isVisible, paddingValues.calculateBottomPadding())
}

@Composable
private fun manageChatsComposable(
    controller: NavHostController,
    isEnabled: Boolean,
) {
    // Shares the view model of the HuoAI screen's back stack entry
    val huoAIBackStackEntry = remember { controller.getBackStackEntry("huoAI") }
    // Passing the huoAI entry as the owner returns the instance HuoAI already created, so both
    // screens work on the same chats.
    val huoAIViewModel = koinViewModel<AIViewModel>(viewModelStoreOwner = huoAIBackStackEntry)

    // Only the controller, the theme flag and the shared view model are passed.
    ManageChats(controller, isEnabled, huoAIViewModel)
}

@Composable
private fun ticketDetailComposable(
    controller: NavHostController,
    isEnabled: Boolean,
    alertViewModel: AlertSystemViewModel,
    isVisible: Boolean,
    backStackEntry: NavBackStackEntry,
) {
    // Falls back to the string "Unknown" if the segment is missing. The argument is read as a
    // string, for example "42".
    val ticketId = backStackEntry.arguments?.getString("ticketId") ?: "Unknown"

    // Both view models are scoped to this chatPanel entry, so each opened ticket gets fresh
    // instances.
    val chatPanelViewModel = koinViewModel<ChatPanelViewModel>()
    val ticketListViewModel = koinViewModel<TicketListViewModel>()

    // Positional: ticket id, controller, the two entry-scoped view models, dark-theme flag, the
    // shared alert view model, then the login flag.
    ChatPanel(ticketId, controller, chatPanelViewModel, ticketListViewModel, isEnabled, alertViewModel, isVisible)
}

@Composable
private fun announcementListComposable(controller: NavHostController, isEnabled: Boolean) {
    // The list route always passes a null id.
    AnnouncementList(controller, isEnabled, null)
}

@Composable
private fun announcementDetailComposable(controller: NavHostController, isEnabled: Boolean, backStackEntry: NavBackStackEntry) {
    // Without an id the screen gets null, the same input announcementList passes.
    AnnouncementList(controller, isEnabled, backStackEntry.arguments?.getString("announcementId"))
}

@Composable
private fun posterSystemComposable(
    controller: NavHostController,
    isEnabled: Boolean,
    posterSystemViewModel: PosterSystemViewModel,
) {
    // The flag goes first, then the controller and the shared poster view model.
    PosterSystemScreen(isEnabled, controller, posterSystemViewModel)
}

@Composable
private fun verifyEmailComposable(isEnabled: Boolean, controller: NavHostController, backStackEntry: NavBackStackEntry) {
    // Falls back to an empty string if the email segment is absent. The OTP view model below is
    // scoped to this entry.
    val email = backStackEntry.arguments?.getString("email") ?: ""

    val viewModel = koinViewModel<VerifyOtpViewModel>()
    VerifyEmailScreen(isEnabled, controller, viewModel, email)
}
