/*
 * Builds the home screen of the VPN client. HomeScreen collects state flows from the injected view
 * models, runs one-time setup for a logged-in user, and passes plain values and remembered
 * callbacks to MainContent. MainContent stacks these layers in order: a world map, which is
 * animated or static in stable mode; a gradient overlay whose color follows the connection state;
 * a scrollable column with the top bar, expiry warning, offline banner and connect button; and the
 * disconnect and blocked dialogs. User actions flow back up as lambdas that call HomeViewModel or
 * NavController, some of them inside coroutines.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveProvider
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun HomeScreen(
    navController: NavController,
    coroutineScope: CoroutineScope,
    isDarkTheme: Boolean,
    stableModeViewModel: StableModeViewModel,
    viewModel: HomeViewModel,
    isLoggedIn: Boolean,
    userViewModel: UserViewModel,
    bottomPadding: Dp,
    expiredRoleAlertViewModel: ExpiredRoleAlertViewModel
) {
    // Koin 依赖注入
    val koinScope = currentKoinScope()
    // Resolved once per Koin scope through remember, so recompositions reuse the same service
    // instead of looking it up again.
    val authService = remember(koinScope) { koinScope.get<AuthenticationService>() }
    val announcementListViewModel: AnnouncementListViewModel = koinViewModel()
    // 收集 ViewModel 状态
    val connectionState by viewModel.connectionState.collectAsState()
    val showDisconnectDialog by viewModel.showDisconnectDialog.collectAsState()
    val userData by userViewModel.userData.collectAsState()
    val hasExpiredRoleBanner by expiredRoleAlertViewModel.hasExpiredRoleBanner.collectAsState()

    // 统一编排登录态进入 Home 的初始化
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs this block once when HomeScreen enters composition. A
        // later change of isLoggedIn does not rerun it, and leaving composition cancels it. The
        // calls are made in sequence in one coroutine, so the token refresh is issued before the
        // role lookup, data refresh and announcement refresh.
        if (isLoggedIn) {
            authService.refreshAccessToken()
            // The unverified email is removed only when an email is present and isVerified is
            // false; a null userData skips this.
            if (userData?.email != null && userData?.isVerified == false) {
                userViewModel.removeUnverifiedEmail()
            }
            userViewModel.getUserRole()
            viewModel.refreshData()
            announcementListViewModel.refreshActiveAnnouncementsIfNeeded()
        }
    }
    // 回调函数
    ResponsiveProvider {
        // Each callback is wrapped in remember with the values it captures as keys, so MainContent
        // gets the same lambda instance until one of those keys changes.
        MainContent(
            isDarkTheme = isDarkTheme,
            connectionState = connectionState,
            showDisconnectDialog = showDisconnectDialog,
            showBlockedDialog = viewModel.showBlockedDialog.value,
            navigateAction = remember(connectionState, coroutineScope, authService, navController) {
                {
                    // Taps are ignored while CONNECTING. In any other state the token refresh is
                    // launched without waiting, and navigation happens at once. Because
                    // connectionState is a remember key, the lambda is rebuilt on each state
                    // change and checks the current state.
                    if (connectionState != ConnectionState.CONNECTING) {
                        coroutineScope.launch { authService.refreshAccessToken() }
                        navController.navigate("nodeSystemMainScreen")
                    }
                }
            },
            onConnect = remember(viewModel) { { viewModel.onConnectButtonClick() } },
            onDismissDisconnect = remember(viewModel) { { viewModel.onDisconnectDialogDismiss() } },
            onDismissBlocked = remember(viewModel) { { viewModel.dismissBlockedDialog() } },
            onConfirm = remember(coroutineScope, viewModel) {
                {
                    // Runs in the scope passed in by the caller rather than in MainContent's
                    // rememberCoroutineScope.
                    coroutineScope.launch {
                        viewModel.onDisconnectConfirm()
                    }
                }
            },
            stableModeViewModel = stableModeViewModel,
            homeViewModel = viewModel,
            controller = navController,
            isLoggedIn = isLoggedIn,
            bottomPadding = bottomPadding,
            hasExpiredRole = hasExpiredRoleBanner,
            onSubscribe = remember(navController) { { navController.navigate("subscriptionPlan") } },
            announcementListViewModel = announcementListViewModel,
        )
    }
}


@Composable
private fun MainContent(
    isDarkTheme: Boolean,
    connectionState: ConnectionState,
    showDisconnectDialog: Boolean,
    showBlockedDialog: Boolean,
    navigateAction: () -> Unit,
    onConnect: () -> Unit,
    onDismissDisconnect: () -> Unit,
    onDismissBlocked: () -> Unit,
    onConfirm: () -> Unit,
    stableModeViewModel: StableModeViewModel,
    homeViewModel: HomeViewModel,
    controller: NavController,
    isLoggedIn: Boolean,
    bottomPadding: Dp,
    hasExpiredRole: Boolean,
    onSubscribe: () -> Unit,
    announcementListViewModel: AnnouncementListViewModel,
) {
    val scaleFactor = LocalScaleFactor.current
    val scope = rememberCoroutineScope()
    val selectedNodeEnglishRegion by homeViewModel.selectedNodeEnglishRegion.collectAsState()
    val userCountry by homeViewModel.userCountry.collectAsState()
    val isStableMode by stableModeViewModel.isStableMode.collectAsState()
    
    val koinScope = currentKoinScope()
    // Fetched once per Koin scope. Its isConnected flow drives the offline banner below and is
    // separate from the VPN connectionState.
    val networkStateCoordinator = remember(koinScope) { koinScope.get<NetworkStateCoordinator>() }
    val isConnected by networkStateCoordinator.isConnected.collectAsState()
    // 预计算背景色和渐变色
    val lightBackgroundColor = if (isStableMode) {
        // Stable mode uses the target colors directly, with no animation. animateColorAsState is
        // called only in the other branch, so on leaving stable mode it starts at the current
        // target and that switch does not animate.
        if (isDarkTheme)  Color(0xFF24201B)  else  Color(0xFFF8F4EC)
    } else {
        animateColorAsState(
            targetValue = if (isDarkTheme) Color(0xFF24201B) else Color(0xFFF8F4EC),
            animationSpec = tween(durationMillis = 600),
            label = "background_color"
        ).value
    }
    val topGradientColor = if (isStableMode) {
        getGradientColor(
            connectionState = connectionState,
            isDarkTheme = isDarkTheme
        )
    } else {
        // Outside stable mode the overlay color eases over 800 ms. For example, going from
        // CONNECTING to CONNECTED fades the bottom tint in instead of snapping to it.
        animateColorAsState(
            targetValue = getGradientColor(
                connectionState = connectionState,
                isDarkTheme = isDarkTheme
            ),
            animationSpec = tween(
                durationMillis = 800,
                easing = FastOutSlowInEasing
            ),
            label = "gradient_color"
        ).value
    }

    ResponsiveUIProvider(scaleFactor) {
        val layoutConfig = LocalResponsiveDimensions.current

        // Children draw in order: map at the back, then the gradient overlay, then the content
        // column, with the dialogs last and on top. The overlay is transparent down to 65% of the
        // height and reaches full topGradientColor at 90% in dark theme or 80% in light theme.
        // When not connected that color equals the background, so the map fades into the page at
        // the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(lightBackgroundColor)
                .padding(bottom = bottomPadding)
        ) {
            // The world map gets a Boolean that is true only for CONNECTED, plus the selected
            // region and userCountry from HomeViewModel. The static map gets only the theme.
            if (isStableMode) {
                VPNStaticMap(
                    isDarkMode = isDarkTheme
                )
            } else {
                // 背景世界地图
                VPNWorldMap(
                    selectedNodeEnglishRegion,
                    isDarkTheme,
                    Modifier.fillMaxSize(),
                    connectionState == ConnectionState.CONNECTED,
                    userCountry,
                    homeViewModel
                )
            }
            // 底部渐变遮罩层
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colorStops = *arrayOf(
                                0.65f to Color.Transparent,
                                (if (isDarkTheme) 0.9f else 0.8f) to topGradientColor,
                                1f to topGradientColor
                            )
                        )
                    )
            )

            // 主内容区域
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = layoutConfig.horizontalPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                HomeTopBar(
                    controller = controller,
                    isLoggedIn = isLoggedIn,
                    isDarkTheme = isDarkTheme,
                    announcementListViewModel = announcementListViewModel,
                )
                // isLoggedIn is passed as isVip and the expired-role banner flag as showWarning.
                // Renewing uses the same subscriptionPlan route that the blocked dialog opens.
                ExpiredWarning(
                    isVip = isLoggedIn,
                    isDark = isDarkTheme,
                    showWarning = hasExpiredRole,
                    onRenew = onSubscribe
                )
                Spacer(modifier = Modifier.weight(1f))

                // 无网络横幅（浮在底部按钮上方）+ 按钮
                AnimatedVisibility(
                    visible = !isConnected,
                    enter = fadeIn() + slideInVertically(),
                    exit = fadeOut() + slideOutVertically()
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Shown only while NetworkStateCoordinator reports no network, fading and
                        // sliding in above the connect button.
                        NoNetworkCard()
                        // Spacing scales with the factor; for example, 10 dp becomes 12 dp at a
                        // scale of 1.2.
                        Spacer(modifier = Modifier.height(10.dp * scaleFactor))
                    }
                }
                // onAccountClick builds a new lambda on every recomposition: logged-in users go
                // through navigateAction and others go to the auth route. onDisconnect reuses
                // navigateAction, so it also does nothing while CONNECTING and otherwise opens the
                // node screen. The onSubscribe parameter receives onConnect.
                VPNConnectionButton(
                    isDarkTheme = isDarkTheme,
                    isConnected = connectionState == ConnectionState.CONNECTED,
                    onAccountClick = onAccountClick(isLoggedIn, navigateAction, controller),
                    onSubscribe = onConnect,
                    isLoggedIn = isLoggedIn,
                    controller = controller,
                    onProtocolSelected = { id, nodeIp, regionNameCn, regionNameEn, nameCn, nameEn, status, nodeLevel ->
                        homeViewModel.onProtocolSelected(
                            id,
                            nodeIp,
                            regionNameCn,
                            regionNameEn,
                            nameCn,
                            nameEn,
                            status,
                            nodeLevel
                        )
                    },
                    connectionState = connectionState,
                    onDisconnect = navigateAction,
                    onVPNModeChange = { vpnMode ->
                        scope.launch {
                            // Launched in rememberCoroutineScope, so a pending mode change is
                            // cancelled if MainContent leaves composition.
                            homeViewModel.onVPNModeChange(vpnMode)
                        }
                    },
                    homeViewModel = homeViewModel
                )
            }

            // 弹窗
            if (showDisconnectDialog) {
                // Visibility follows the view model's showDisconnectDialog flag. Confirming
                // launches onDisconnectConfirm, and dismissing calls onDisconnectDialogDismiss.
                DisconnectDialog(onConfirm, onDismissDisconnect, isDarkTheme, homeViewModel)
            }
            if (showBlockedDialog) {
                // The first argument is a fixed literal. The navigate action opens the
                // subscription plan and then dismisses the dialog.
                BlockedDialog(
                    "3 days",
                    onNavigateBlocked(controller, onDismissBlocked),
                    onDismissBlocked,
                    isDarkTheme
                )
            }
        }
    }

}

/**
 * Chooses the overlay color. CONNECTED gets a per-theme color at 30% alpha. Every other state,
 * CONNECTING included, returns the opaque page background of the same theme, which makes the
 * overlay blend into it.
 */
private fun getGradientColor(
    connectionState: ConnectionState,
    isDarkTheme: Boolean
): Color {
    return if (connectionState == ConnectionState.CONNECTED) {
        if (isDarkTheme) Color(0xFFF28E1C).copy(alpha = 0.3f) else Color(0xFFFFBD2D).copy(alpha = 0.3f)
    } else {
        if (isDarkTheme) {
            Color(0xFF24201B)
        } else {
            Color(0xFFF8F4EC)
        }
    }
}

/**
 * Returns a lambda so it can serve as a click handler. The isLoggedIn value is captured when the
 * lambda is built, which happens on each recomposition.
 */
private fun onAccountClick(
    isLoggedIn: Boolean,
    navigateAction: () -> Unit,
    controller: NavController
) = {
    if (isLoggedIn) {
        navigateAction()
    } else {
        controller.navigate("auth")
    }
}

/**
 * Navigates first and then dismisses, so the subscription screen is opened before the blocked flag
 * is cleared.
 */
private fun onNavigateBlocked(
    controller: NavController,
    onDismiss: () -> Unit
): () -> Unit = {
    controller.navigate("subscriptionPlan")
    onDismiss()
}
