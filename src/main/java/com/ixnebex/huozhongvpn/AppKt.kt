package com.ixnebex.huozhongvpn

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController

import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.AppStateManager
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator
import com.ixnebex.huozhongvpn.VPN.PortManager
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import com.ixnebex.huozhongvpn.ui.theme.AppTheme

import io.github.aakira.napier.Napier

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

// Root navigation composable: wires up the Koin-provided services and view models,
// the theme state and the app-wide effects, then hosts the app content inside AppTheme.
@Composable
fun AppNavigation(
    preferencesStorage: PreferencesStorage,
    onboardingCompleted: Boolean,
    initialThemeMode: ThemeMode,
    deepLink: ((ThemeMode) -> Unit)? = null
) {
    val navController = rememberNavController()
    val coroutineScope = rememberCoroutineScope()

    // 读取初始主题模式（通过参数传递）
    val themeMode = remember { mutableStateOf(initialThemeMode) }

    // Onboarding 完成状态（通过参数传递）
    val onboardingCompletedState = remember { onboardingCompleted }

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
    val expiredRoleAlertManager = koinViewModel<ExpiredRoleAlertViewModel>(
        viewModelStoreOwner = viewModelStoreOwner
    )

    // 获取门票通知管理器
    val ticketNotificationManager = koinInject<TicketNotificationViewModel>()
    val ticketNotifications by ticketNotificationManager.notifications.collectAsState()

    // 获取App更新管理器
    // 使用 lifecycle-viewmodel-compose 的 koinViewModel() API 显式定义 ViewModelStoreOwner
    val appUpdateViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // This uses the same owner as the expired-role view model, so both share one store.
    val appUpdateViewModel = koinViewModel<AppUpdateViewModel>(
        viewModelStoreOwner = appUpdateViewModelStoreOwner
    )

    // 监听系统主题变化，确保"系统"模式下也是响应式的
    val isDarkTheme = when (themeMode.value) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        // In SYSTEM mode the system setting is read during composition, so a system theme change
        // recomposes with the new value.
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }

    val ports = PortManager.getPorts()
    // The lambda is rebuilt only when the scope, the storage or deepLink changes. The theme state
    // updates at once so the UI switches without waiting for the write; persisting runs in the
    // background and deepLink is told last.
    val onThemeChange = remember(coroutineScope, preferencesStorage, deepLink) {
        { newThemeMode: ThemeMode ->
            themeMode.value = newThemeMode
            // This scope belongs to this composition, so a pending write is cancelled if
            // AppNavigation is disposed.
            coroutineScope.launch {
                preferencesStorage.setThemeMode(newThemeMode)
            }
            deepLink?.invoke(newThemeMode)
        }
    }

    // 地图缓存定期清理任务：每5分钟检查一次
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Wait one full period (300000 ms = 5 minutes) before the first cleanup so it never runs
        // at startup. After that it runs every 5 minutes until AppNavigation leaves composition,
        // which cancels the loop.
        delay(300000L) // 5分钟
        while (true) {
            com.ixnebex.huozhongvpn.Database.Cache.MapDataCache.cleanupIfStale()
            delay(300000L) // 每5分钟检查一次
        }
    }

    // 管理门票通知轮询的生命周期
    androidx.compose.runtime.LaunchedEffect(isLoggedIn.value) {
        // This runs again on every login-state change. On logout, polling stops and notifications
        // are cleared so they don't carry over to the next account.
        if (isLoggedIn.value) {
            Napier.i("[TicketNotification] User logged in, checking polling state")
            ticketNotificationManager.refreshPollingState()
        } else {
            Napier.i("[TicketNotification] User logged out, stopping polling")
            ticketNotificationManager.stopPolling()
            ticketNotificationManager.clearAllNotifications()
        }
    }

    // 在 AppNavigation 启动时注册全局通知回调
    androidx.compose.runtime.DisposableEffect(Unit) {
        // The callback is registered once per entry into composition. Removing it on dispose keeps
        // the global manager from holding a stale view model.
        val callback = TicketNotificationCallback(ticketNotificationManager)
        TicketNotificationManager.addCallback(callback)
        onDispose {
            TicketNotificationManager.removeCallback(callback)
        }
    }

    val deviceInfo = getDeviceInfo()

    // 检测 Windows 6.1 系统，显示检查更新弹窗
    androidx.compose.runtime.LaunchedEffect(deviceInfo) {
        // The dialog is only considered on Windows, and it is shown only when
        // compareWindowsVersion returns true against "6.1".
        if (deviceInfo.deviceOS == "Windows") {
            val isWindows61 = com.ixnebex.huozhongvpn.CrossPlatformUtils.compareWindowsVersion(deviceInfo.deviceVersion, "6.1")
            if (isWindows61) {
                globalDialogViewModel.showWindowsUpdateDialog()
            }
        }
    }


    AppTheme(
        darkTheme = isDarkTheme
    ) {

        // onboardingCompletedState is remembered once, so a later change to onboardingCompleted
        // does not move the start destination.
        AppContentLambda(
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
