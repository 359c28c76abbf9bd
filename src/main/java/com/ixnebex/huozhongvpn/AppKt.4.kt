@file:JvmName("AppKt")

package com.ixnebex.huozhongvpn

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Event.Events
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ApiState
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceBlockingViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.ISPViewModel
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.BlockingSystem.IPRegionBlockDialog
import com.ixnebex.huozhongvpn.ui.BlockingSystem.UserDeviceBlockDialog
import com.ixnebex.huozhongvpn.ui.Home.BatteryOptimizationDialog
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import com.ixnebex.huozhongvpn.ui.Subscription.PlanExpiredDialog
import com.ixnebex.huozhongvpn.ui.horizontalSlideTransitions
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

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

    val slideTransitions = horizontalSlideTransitions()
    // ---------------- Koin Injection ----------------

    val apiService: APIService = koinInject()
    val batteryOptimizationViewModel: StableModeViewModel = koinInject()
    val homeViewModel: HomeViewModel = koinInject()
    val userViewModel: UserViewModel = koinInject()
    val subscriptionViewModel: SubscriptionViewModel = koinInject()

    val referralViewModel: ReferralViewModel = koinInject()
    val splitTunnelViewModel: SplitTunnelingViewModel =
        koinViewModel<SplitTunnelingViewModel>()
    val creditViewModel: CreditViewModel = koinInject()
    val vpnManager: VPNManager = koinInject()
    val ispViewModel: ISPViewModel = koinInject()
    val nodeViewModel: NodeViewModel = koinInject()
    val tierViewModel: TierViewModel = koinInject()
    val posterSystemViewModel: PosterSystemViewModel = koinInject()

    val authViewModel: AuthenticationViewModel = koinViewModel()
    val deviceBlockingViewModel: DeviceBlockingViewModel = koinInject()
    val accountDeregistrationViewModel: AccountDeregistrationViewModel = koinInject()
    val deviceViewModel: DeviceViewModel = koinViewModel()
    val ticketNotificationViewModel: TicketNotificationViewModel = koinInject()
    val leaderboardSystemViewModel: LeaderboardSystemViewModel = koinInject()

    // Dialog states
    val dialogStates = remember {
        mutableStateOf(DialogStates(false, false))
    }

    // Routes where the battery optimization dialog is not shown.
    val withoutDeeplinkLanding = listOf(
        "introduce",
        "acceptTOS"
    )

    val deeplinkPromoCode by PromoSystem.promoCode.collectAsState()

    val versionInfo by appUpdateViewModel.versionInfo.collectAsState()
    val updateAvailable by appUpdateViewModel.updateAvailable.collectAsState()
    val forceUpdateNeeded by appUpdateViewModel.forceUpdateNeeded.collectAsState()

    val apiState by referralViewModel.apiState.collectAsState()
    val currentRedeemContext by referralViewModel.currentRedeemContext.collectAsState()
    val promoCodeState by referralViewModel.promoCodeState.collectAsState()
    val isUrlsReady by AppInitializationState.isUrlsReady.collectAsState()
    val showPlanExpiredDialog by userViewModel.showPlanExpiredDialog.collectAsState()

    // Platform info для Events
    val deviceInfo = getDeviceInfo()
    // Kept as State rather than a delegate so that .value can be used as an effect key and passed
    // to Events.
    val userData = userViewModel.userData.collectAsState()

    val showUserBlockDialog by authViewModel.showUserBlockDialog.collectAsState()
    val isDeviceBlocked by deviceBlockingViewModel.isDeviceBlocked.collectAsState()
    val isRegionOrIPBlocked by deviceBlockingViewModel.isRegionOrIPBlocked.collectAsState()

    // Account-level block dialog. The device-level block dialog further down is separate, so both
    // can show at once.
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
            // The whole sign-out runs in one coroutine. signOutState stays true from the first
            // step until navigation is done, and the nav graph reads it.
            coroutineScope.launch {
                signOutState.value = true
                // Polling stops before the view models and the auth service are signed out, so no
                // poll runs after the session is torn down.
                ticketNotificationViewModel.stopPolling()
                alertSystemViewModel.clearAlertsAcknowledged()
                expiredRoleAlertViewModel.onUserLogout()
                posterSystemViewModel.clearUserPosterCache()
                referralViewModel.onUserLogout()
                if (homeViewModel.connectionState.value == ConnectionState.CONNECTED) homeViewModel.onDisconnectConfirm()
                authViewModel.resetAuthenticationState()
                authService.signOut()
                // popUpTo(0) clears the whole back stack, so Back cannot return to a signed-in
                // screen after landing on "introduce".
                navController.navigate("introduce") { popUpTo(0) }
                signOutState.value = false
            }
        }
    }

    // Start Ticket Notification Polling
    LaunchedEffect(currentRoute, isLoggedIn) {
        if (isLoggedIn) {
            Napier.i("[TicketNotification] Screen changed to: $currentRoute, starting polling")

            ticketNotificationViewModel.startPolling()
        }
    }

    // Auth and block failures sign out (AuthEventCollector); an IP/region block also sets the
    // device-blocking flag, and a deregistration signs this device out first.
    LaunchedEffect(Unit) {
        authService.authEvents.collect(AuthEventCollector(onSignOut, deviceBlockingViewModel, deviceViewModel))
    }

    // Restarts when isUrlsReady changes. Back stack entries emitted while URLs are not ready are
    // skipped, and restarting the collection delivers the current entry again once they are ready.
    val urlsReadyState = rememberUpdatedState(isUrlsReady)
    LaunchedEffect(navController, isUrlsReady) {
        navController.currentBackStackEntryFlow.collect(HomeReferralCollector(isLoggedIn, referralViewModel, urlsReadyState))
    }
    // Runs each time the route becomes "home", not only the first time.
    LaunchedEffect(currentRoute) {
        if (currentRoute == "home") {
            homeViewModel.checkAndShowIosTosDialog()
        }
    }

    val deeplinkApiState = apiState
    val promoStatus = promoCodeState
    val referralContext = currentRedeemContext

    // Handle redeem result based on context
    LaunchedEffect(deeplinkApiState, promoStatus, referralContext) {
        val redeemContext = currentRedeemContext
        when (redeemContext) {
            ReferralRedeemContext.DEEPLINK, ReferralRedeemContext.OTHER -> {

                when (apiState) {
                    is ApiState.Success<*> -> {
                        Napier.i("[Deeplink] - Redeem success detected")
                        referralViewModel.showSuccessDialog(context = redeemContext ?: ReferralRedeemContext.OTHER)
                        PromoSystem.clearPromoCode()
                        authService.refreshAccessToken()

                        // Clean up storage after handling
                        val promoCode = preferencesStorage.retrievePromoFromDeepLink()
                        preferencesStorage.clearPromoFromDeepLink()
                        Napier.i("[Deeplink] - Clearing promo code storage (was: '$promoCode')")
                    }
                    is ApiState.Error -> {
                        // Error dialogs always use the OTHER context, even when the redeem began
                        // from a deeplink.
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
        // The in-memory deeplink code wins over the stored one. An empty in-memory code or a blank
        // stored code counts as no code.
        val code = deeplinkPromoCode?.takeIf { it.isNotEmpty() }
            ?: preferencesStorage.retrievePromoFromDeepLink().takeIf { it.isNotBlank() }
        code?.let { promo ->
            launch(Dispatchers.IO) {
                // The code is saved before any redeem. When logged out it is only stored, and it
                // waits for the startup redeem or a later signed-in pass.
                preferencesStorage.savePromoFromDeepLink(promo)
                if (isLoggedIn) {
                    referralViewModel.redeemReferralCode(promo, ReferralRedeemContext.DEEPLINK)
                    // Navigation goes through coroutineScope rather than this Dispatchers.IO
                    // coroutine, since NavController must be driven from the main thread.
                    coroutineScope.launch {
                        navController.navigate("home")
                    }
                }
                // Only the in-memory copy is cleared here, so the same code is not handled twice.
                // The stored copy stays until a redeem succeeds.
                if (!deeplinkPromoCode.isNullOrEmpty()) {
                    PromoSystem.clearPromoCode()
                }
            }
        }
    }


    // Reset DeepLink and Check when it is comes again
    LaunchedEffect(Unit) {

        // Runs once per entry into composition. A code left in storage from an earlier session or
        // a failed redeem is redeemed here, whatever the login state.
        val promoCode = preferencesStorage.retrievePromoFromDeepLink()
        if (promoCode.isNotBlank()) {
            referralViewModel.redeemReferralCode(promoCode, ReferralRedeemContext.DEEPLINK)
        }

        // --- Logic for dismissing dialogs when VPN disconnects ---

        launch(Dispatchers.IO) {
            // The whole state holder is passed so dismissDialogs can write to it from its own
            // coroutine.
            vpnManager.dismissDialogs(dialogStates)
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

        // A null updateAvailable counts as available, and a null forceUpdateNeeded does not block.
        // Marking the dialog as shown right after the check makes later key changes in this
        // session skip it.
        if (shouldShow) {

            val lastShownVersion = preferencesStorage.getLastShownUpdateVersion()

            Napier.i("[MainApp] Checking update dialog - Latest: ${versionInfo?.latestVersion}, Last shown: $lastShownVersion")

            appUpdateViewModel.checkIfShouldShowUpdateDialog(lastShownVersion)
            appUpdateViewModel.markUpdateDialogAsShown()
        }
    }

    LaunchedEffect(isLoggedIn, userData.value) {
        // Cleanup always runs first, so new user data re-initializes Events from a clean state,
        // and a logged-out state leaves Events cleaned up.
        Events.cleanUp()
        if (isLoggedIn) {
            Events.initialize(userData.value, deviceInfo, getCurrentAppVersion(), preferencesStorage, apiService)
            Napier.i("[Events] User Events Record Initialize")
        }
    }

    LaunchedEffect(isLoggedIn, showPlanExpiredDialog) {
        // currentRoute is not a key here. The dialog is raised only if home is the current route
        // when login or the expired flag changes.
        if (isLoggedIn && showPlanExpiredDialog && currentRoute == "home") {
            dialogStates.value = dialogStates.value.copy(
                showPlanExpiredDialog = true
            )
        }
    }

    val deviceBlocked = isDeviceBlocked

    LaunchedEffect(deviceBlocked, isLoggedIn) {
        val deviceState = isDeviceBlocked
        // A null block state counts as not blocked. Sign-out happens only for a logged-in user,
        // but the block dialog below shows either way.
        if (deviceState?.blocked == true && isLoggedIn) {
            Napier.i("Authenticated user's device blocked - signing out")
            onSignOut()
        }
    }

    if (isRegionOrIPBlocked) {
        IPRegionBlockDialog(
            isAppInDarkTheme = isAppInDarkTheme
        )
    }

    val deviceBlockedState = isDeviceBlocked

    if (deviceBlockedState?.blocked == true) {
        UserDeviceBlockDialog(
            isAppInDarkTheme = isAppInDarkTheme
        )
    }

    // Show battery optimization dialog if needed
    if (dialogStates.value.showBatteryOptimization && currentRoute !in withoutDeeplinkLanding) {

        BatteryOptimizationDialog(
            onDismiss = remember {
                {
                    dialogStates.value = dialogStates.value.copy(false)
                }
            }
            ,
            isAppInDarkTheme = isAppInDarkTheme,
            onBatteryOptimizationAction = remember(coroutineScope, vpnManager) {
                {
                    // The dialog flag is cleared before the settings screen opens, so the dialog
                    // is gone when the user returns.
                    dialogStates.value = dialogStates.value.copy(false)
                    coroutineScope.launch {
                        vpnManager.openBatteryOptimizationSettings()
                    }
                }
            }
        )
    }

    // Show plan expired dialog if needed
    if (dialogStates.value.showPlanExpiredDialog) {
        PlanExpiredDialog(
            onDismiss = remember {
                {
                    dialogStates.value = dialogStates.value.copy(showPlanExpiredDialog = false)
                }
            },
            isAppInDarkTheme = isAppInDarkTheme,
            userViewModel = userViewModel,
            navController = navController
        )
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier.fillMaxSize(),
    ) {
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
