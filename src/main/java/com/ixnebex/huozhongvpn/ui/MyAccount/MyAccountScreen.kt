/*
 * Builds the account tab: a header with avatar, name, email and plan card for logged-in users or a
 * welcome card for guests, a row of round shortcut tiles, and cards of setting rows.
 * MyAccountScreen gathers view models from its caller and from Koin and collects their flows into
 * State objects. It keeps username, email, role and verified flag mirrored in remembered state and
 * in PreferencesStorage, then passes everything to myAccountScreenContent, which reads those
 * states to pick fallbacks and splits rows by Platform and deviceInfo.deviceOS. Most row handlers
 * send guests to the "auth" route and otherwise navigate or launch a coroutine on the passed
 * scope. Refresh comes from pull-to-refresh on mobile and from a vertical pointer drag on desktop,
 * and both call userViewModel.refreshData(showLoading = true).
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.BuildConfig
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketAlertsState
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.rememberStatusBarHeight
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.painter.Painter
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.deviceInfo
import com.ixnebex.huozhongvpn.setMacosExtension
import com.ixnebex.huozhongvpn.ui.SettingRow
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.currentKoinScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.Network.UserInfo
import androidx.compose.material.pullrefresh.PullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions
import io.github.aakira.napier.Napier
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import com.ixnebex.huozhongvpn.ui.CreditSystem.DesktopRefreshIndicator
import com.ixnebex.huozhongvpn.ui.ReferralSystem.HuoAvatar
import com.ixnebex.huozhongvpn.ui.SettingsCard
import com.ixnebex.huozhongvpn.ui.angledGradient
import com.ixnebex.huozhongvpn.ui.freeCreditsButton
import com.ixnebex.huozhongvpn.ui.gradientBorder
import com.ixnebex.huozhongvpn.ui.inviteBanner
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.Setting
import huozhongvpn.composeapp.generated.resources.ic_account
import huozhongvpn.composeapp.generated.resources.ic_announcement
import huozhongvpn.composeapp.generated.resources.ic_download
import huozhongvpn.composeapp.generated.resources.ic_fan_club
import huozhongvpn.composeapp.generated.resources.ic_logo
import huozhongvpn.composeapp.generated.resources.ic_other_settings
import huozhongvpn.composeapp.generated.resources.ic_share
import huozhongvpn.composeapp.generated.resources.ic_support
import huozhongvpn.composeapp.generated.resources.ic_user_avatar
import huozhongvpn.composeapp.generated.resources.me_about_app
import huozhongvpn.composeapp.generated.resources.me_adblock
import huozhongvpn.composeapp.generated.resources.me_announcements
import huozhongvpn.composeapp.generated.resources.me_application_mode
import huozhongvpn.composeapp.generated.resources.me_help_centre
import huozhongvpn.composeapp.generated.resources.me_manage_devices
import huozhongvpn.composeapp.generated.resources.me_payment_history
import huozhongvpn.composeapp.generated.resources.me_stablemode
import huozhongvpn.composeapp.generated.resources.me_usage_history
import org.jetbrains.compose.resources.painterResource
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.ixnebex.huozhongvpn.ui.SettingRowSwitch
import com.ixnebex.huozhongvpn.ui.RenewUpgradeButton
import com.ixnebex.huozhongvpn.ui.convertToDate
import com.ixnebex.huozhongvpn.ui.identifyUserRoleCard

/**
 * Shared view models arrive as parameters and the rest are injected from Koin. isEnabled is
 * forwarded everywhere as the dark-theme flag, scaleOffset becomes the bottom padding of the whole
 * screen, and coroutineScope is the scope on which row handlers and the desktop drag refresh
 * launch their work.
 */
@Composable
fun MyAccountScreen(
    navController: NavController,
    userViewModel: UserViewModel,
    isEnabled: Boolean,
    verifyOtpViewModel: VerifyOtpViewModel,
    homeViewModel: HomeViewModel,
    coroutineScope: CoroutineScope,
    isLoggedIn: Boolean,
    scaleOffset: Dp,
    alertSystemViewModel: AlertSystemViewModel ,// Alert data manager
    expiredRoleAlertViewModel: ExpiredRoleAlertViewModel
) {
    //viewModels
    val localeManager: LocaleManager = koinInject()
    val deregistrationViewModel: AccountDeregistrationViewModel = koinInject()
    // The same StableModeViewModel instance is read here for its flag and handed down to the
    // stable-mode row, so the switch and its handler use one object.
    val stableModeViewModel: StableModeViewModel = koinInject()
    // Collect locale state
    val localeState = localeManager.currentLocale.collectAsState()

    // Added to the header's 16 dp top padding, so the avatar row starts below the status bar; a 24
    // dp bar puts it 40 dp from the top of the header.
    val statusBarHeight: Dp = rememberStatusBarHeight()

    // Multiplies most dp and sp sizes further down, so a factor of 1.25 turns the 48 dp fallback
    // avatar into 60 dp. The same value is handed to ResponsiveUIProvider.
    val scaleFactor = LocalScaleFactor.current

    // 监听用户数据状态
    val userData by userViewModel.userData.collectAsState()

    // creditViewModel only reaches AddEmailAddressPopUp, and preferencesStorage backs the four
    // stored user values kept in step by the effects below.
    val creditViewModel = koinInject<CreditViewModel>()
    val preferencesStorage = koinInject<PreferencesStorage>()

    // Kept as State objects and forwarded without being read here; the rows read .value when they
    // compose. The tun-mode and mac-proxy flags drive the desktop switches in
    // platformSettingsRows. The ad-block flag travels under the name stableModeState and drives
    // the ad-block switch in stableModeRows.
    val adBlockState = homeViewModel.isAdsBlock.collectAsState()
    val tunModeState = homeViewModel.desktopIsTunMode.collectAsState()
    val macProxyState = homeViewModel.macSystemProxyMode.collectAsState()

    // 稳定模式状态
    val stableModeState = stableModeViewModel.isStableMode.collectAsState()

    // 滚动状态
    var scrollState = rememberScrollState()

    // Feeds the support tile's red dot through hasTicketAlerts below.
    val ticketState by alertSystemViewModel.ticketMessageAlertsStatus.collectAsState()

    // Only a Success state with hasAlerts counts. Any other state shows the support button
    // without its red dot.
    val hasTicketAlerts = (ticketState as? TicketAlertsState.Success)?.hasAlerts == true

    // 存储下拉距离
    val pullOffset = remember { mutableStateOf(0f) }
    // 收集加载状态
    val isRefreshingState = userViewModel.isRefreshing.collectAsState()
    // Used both as a State, which the desktop drag handler and indicator read, and as a plain
    // value, which rememberPullRefreshState needs.
    val isRefreshing by isRefreshingState
    // userRole decides only the avatar in the header. The role card resolves its role from
    // userData.role, with the stored role as fallback.
    val userRoleState = userViewModel.userRole.collectAsState()
    // Set by the free-credits button; opens the add-email popup.
    val showAddEmailPopUp = remember { mutableStateOf(false) }

    // 在 userInfo 变化时更新存储的值
    val storedUsernameState = remember { mutableStateOf<String?>(null) }
    // The stored* values hold the last known user fields so the header still has a name, email and
    // role while userData is null. The MutableState holders are passed down to the content, and
    // the delegated vars are written by the effects below.
    var storedUsername by storedUsernameState
    val storedUserEmailState = remember { mutableStateOf<String?>(null) }
    var storedUserEmail by storedUserEmailState
    val storedUserRoleState = remember { mutableStateOf<String?>(null) }
    var storedUserRole by storedUserRoleState
    // Starts false. Combined with the header check, this keeps the free-credits image visible
    // until a true verified value has been stored.
    val storedIsVerifiedState = remember { mutableStateOf(false) }
    var storedIsVerified by storedIsVerifiedState

    deregistrationViewModel.shouldSignOut.collectAsState()

    // Mobile pull-to-refresh. refreshing follows the view model's isRefreshing, so the indicator
    // keeps spinning until the view model clears that flag. An identical lambda is passed down as
    // onRefresh for the desktop drag.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { userViewModel.refreshData(showLoading = true) },
    )

    // Keyed on Unit, so it runs once each time the screen enters composition and sees userData as
    // it is at that moment. Guests skip it entirely.
    LaunchedEffect(Unit) {
        if(isLoggedIn){
            // Only a present email with isVerified explicitly false triggers
            // removeUnverifiedEmail, and that call is made before the refresh.
            if (userData?.email != null && userData?.isVerified == false){
                userViewModel.removeUnverifiedEmail()
            }
            // Runs for every logged-in entry whether or not the email step ran, and without the
            // loading flag that user-started refreshes pass.
            userViewModel.refreshData()
        }
    }
    // 登录状态变化时从本地存储读取
    LaunchedEffect(
        key1 = isLoggedIn,
        block = {

            if(!isLoggedIn){
                // Logging out blanks all four mirrors. PreferencesStorage is not touched here.
                storedUsername = null
                storedUserEmail = null
                storedUserRole = null
                storedIsVerified = false
            }else{
                // On login the mirrors are seeded from PreferencesStorage. The next effect
                // overwrites them once userData carries values.
                storedUsername = preferencesStorage.getUsername() ?: null
                storedUserEmail = preferencesStorage.getUserEmail() ?: null
                storedUserRole = preferencesStorage.getUserRole() ?: null
                // Comparing with true maps anything other than true to false, including a missing
                // value.
                storedIsVerified = preferencesStorage.getIsVerified() == true
            }
        }
    )

    // 在 userInfo 变化时更新存储的值
    LaunchedEffect(
        isLoggedIn,
        userData?.username,
        userData?.email,
        userData?.role,
        userData?.isVerified
    ) {
        // Restarts when the login flag or any of the four fields changes, but not on other
        // userData changes. Each run writes all four values to PreferencesStorage and then to the
        // mirrors. While userData is null nothing is written, so the mirrors keep what the
        // previous effect read.
        if(isLoggedIn){
            userData?.let { info ->
                preferencesStorage.storeUsername(info.username)
                preferencesStorage.storeUserRole(info.role)
                preferencesStorage.storeUserEmail(info.email)
                preferencesStorage.storeIsVerified(info.isVerified)

                storedUsername = info.username
                storedUserEmail = info.email
                storedUserRole = info.role
                storedIsVerified = info.isVerified
            }
        }
    }

    // Shown while showAddEmailPopUp is true. The header's free-credits image sets it, and the
    // first lambda passed here clears it.
    if (showAddEmailPopUp.value) {
        AddEmailAddressPopUp({ showAddEmailPopUp.value = false }, isEnabled, userViewModel, navController, verifyOtpViewModel, creditViewModel)
    }

    // Everything inside reads LocalResponsiveDimensions within this provider's block, and the
    // horizontal padding from it sets contentWidth.
    ResponsiveUIProvider(scaleFactor) {
        val dimensions = LocalResponsiveDimensions.current
        BoxWithConstraints {
            // Width thresholds: below 600 dp is small, 600 to 1200 dp inclusive is medium,
            // anything wider is large. So 599 dp gives small, 1200 dp gives medium and 1201 dp
            // gives large. The string drives email truncation, the role card layout, the invite
            // banner artwork and the guest spacer.
            val sizeClass = when {
                maxWidth < 600.dp -> "small"
                maxWidth <= 1200.dp -> "medium"
                else -> "large"
            }
            // Width left after horizontal padding on both sides. At a 400 dp maxWidth with 16 dp
            // padding this is 368 dp. The same value also sets the header row width.
            val contentWidth = maxWidth - dimensions.horizontalPadding * 2
            // maxDrag is measured in pixels of pointer travel. The invite-banner dismissal is
            // remembered at this call, so it is reset to false whenever MyAccountScreen leaves
            // composition and comes back. userInfoState is a second collection of the same
            // userData flow.
            myAccountScreenContent(
                isDarkTheme = isEnabled,
                bottomSpacing = scaleOffset,
                pullRefreshState = pullRefreshState,
                userViewModel = userViewModel,
                refreshingState = isRefreshingState,
                coroutineScope = coroutineScope,
                onRefresh = { userViewModel.refreshData(showLoading = true) },
                dragOffsetState = pullOffset,
                maxDrag = 200f,
                scrollState = scrollState,
                scale = scaleFactor,
                isLoggedIn = isLoggedIn,
                topInset = statusBarHeight,
                contentWidth = contentWidth,
                headerWidth = contentWidth,
                userInfo = userData,
                navController = navController,
                sizeClass = sizeClass,
                expiredRoleAlertViewModel = expiredRoleAlertViewModel,
                roleState = userRoleState,
                userInfoState = userViewModel.userData.collectAsState(),
                usernameState = storedUsernameState,
                languageState = localeState,
                emailState = storedUserEmailState,
                verifiedState = storedIsVerifiedState,
                creditClickState = showAddEmailPopUp,
                roleFallbackState = storedUserRoleState,
                dimensions = dimensions,
                inviteBannerDismissed = remember { mutableStateOf(false) },
                hasRedDot = hasTicketAlerts,
                homeViewModel = homeViewModel,
                homeCardState = tunModeState,
                homeCardSecondaryState = macProxyState,
                stableModeViewModel = stableModeViewModel,
                stableModeState = adBlockState,
                stableModeSecondaryState = stableModeState
            )
        }
    }
}

/**
 * Launches switchStableMode on the given scope. Unlike the other row handlers, it has no login
 * check.
 */
private fun launchStableModeAction(
    scope: CoroutineScope,
    stableModeViewModel: StableModeViewModel
) {
    scope.launch { switchStableMode(stableModeViewModel) }
}

/**
 * Guests go to the auth route; logged-in users go to manageDevices.
 */
private fun navigateToManageDevicesOrAuth(
    loggedIn: Boolean,
    controller: NavController
) {
    if (!loggedIn) controller.navigate("auth") else controller.navigate("manageDevices")
}

/**
 * Same guest-or-target choice as the manage-devices handler, with announcementList as the target.
 */
private fun navigateToAnnouncementsOrAuth(
    loggedIn: Boolean,
    controller: NavController
) {
    if (!loggedIn) controller.navigate("auth") else controller.navigate("announcementList")
}

/**
 * No login check, so guests reach the help centre too.
 */
private fun navigateToHelpCentreRow(controller: NavController) {
    controller.navigate("helpCentre")
}

private fun settingRowAction(
    controller: NavController
) {
    controller.navigate("setting")
}

/**
 * Rows of the last settings card.
 */
@Composable
private fun settingRows(
    isDarkTheme: Boolean,
    controller: NavController,
    localeName: State<String>
) {
    // The Other Settings row is left out on iOS.
    if (!Platform.isIOS) {
        // Other Settings
        SettingRow(
            iconRes = Res.drawable.Setting,
            title = Strings.otherSettings(localeName.value),
            isDarkTheme = isDarkTheme
        ) { controller.navigate("setting") }
    }

    // Exact string match on the reported OS. The tap calls setMacosExtension directly, with no
    // navigation and no login check.
    if (deviceInfo.deviceOS == "MacOS") {
        // Mac Extension Settings
        SettingRow(
            iconRes = Res.drawable.Setting,
            title = Strings.setMacosExtension(localeName.value),
            subtitle = Strings.setExtensionSubtitle(localeName.value),
            isDarkTheme = isDarkTheme
        ) { setMacosExtension() }
    }

    // About is composed on every platform.
    SettingRow(
        iconRes = Res.drawable.me_about_app,
        title = Strings.aboutApp(localeName.value),
        isDarkTheme = isDarkTheme
    ) { controller.navigate("about") }
}

/**
 * Same tile as RadialButtonWithText plus a 10 dp red dot over its top-end corner. The content
 * screen uses this version only for logged-in users whose ticket alerts report hasAlerts.
 * isSelected receives the dark-theme flag, so the label is white in dark theme and near-black
 * otherwise.
 */
@Composable
fun RadialButtonWithRedDotIndicator(
    painter: Painter,
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // LocaleManager is fetched from the current Koin scope and remembered per scope, so the lookup
    // runs again only when the scope object changes.
    val koinScope = currentKoinScope()
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }

    val locale = localeManager.currentLocale.collectAsState()

    // The 54 dp box, 30 dp icon, 12 dp gap, 18 sp label and the dot's size and offset all scale
    // with this factor. The 16 dp corner radius does not.
    val currentScale = LocalScaleFactor.current

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The outer box is not clipped. The dot, drawn after the tile and shifted 1 dp right and 1
        // dp up, can therefore sit partly outside the rounded tile.
        Box(
            modifier = Modifier.size(54.dp * currentScale)
        ) {

            // The gradient centre (15, 10) and radius 60 are pixel values and do not scale, so on
            // a larger tile the warm highlight covers a smaller share of it. The first stop sits
            // at 1% and the second at 68%; past that the second colour fills the rest.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.radialGradient(
                            0.01f to Color(0xFFFFF8C5),
                            0.68f to Color(0xFFFFE1C7),
                            center = Offset(15f, 10f),
                            radius = 60f
                        )
                    )
                    .clickable { onClick() },
                contentAlignment = Alignment.Center
            ) {
                // contentDescription reuses the visible label text.
                Image(
                    painter = painter,
                    contentDescription = text,
                    modifier = Modifier.size(30.dp * currentScale)
                )
            }

            // 红点
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 1.dp * currentScale, y = (-1).dp * currentScale)
                    .size(10.dp * currentScale) // Smaller red dot, e.g., 10.dp
                    .clip(CircleShape)
                    .background(Color.Red)
            )
        }

        // ✅ 间距随缩放
        Spacer(modifier = Modifier.height(12.dp * currentScale))

        // Text below the button

        Text(
            text = text,
            color = if (isSelected) Color.White else Color(0xFF1A1A1A),
            fontSize = 18.sp * currentScale,
            fontWeight = FontWeight.Normal,
            fontFamily = getFontForLocale(locale.value),
            textAlign = TextAlign.Center
        )
    }
}

// A missing email shows as "-"; one of maxLength characters or more is cut and ends in "...".
fun truncateEmailForDisplay(email: String?, maxLength: Int = 21): String {
    val displayEmail = email ?: "-"
    // With the default 21, a 20-character address is returned unchanged. One of exactly 21
    // characters is cut to 18 plus "...", still 21 in all. A 30-character one also ends up as 18
    // characters plus "...".
    if (displayEmail.length < maxLength) {
        return displayEmail
    }
    // maxLength must be at least 3, since take with a negative count throws.
    return displayEmail.take(maxLength - 3) + "..."
}


/**
 * Lays out the whole screen from the state it is given; its own body injects nothing. The outer
 * box paints the theme background and reserves bottomSpacing. The inner box carries refresh input
 * and, over the scrolling column, the refresh indicator for the platform.
 */
@Composable
private fun myAccountScreenContent(
    isDarkTheme: Boolean,
    bottomSpacing: Dp,
    pullRefreshState: PullRefreshState,
    userViewModel: UserViewModel,
    refreshingState: State<Boolean>,
    coroutineScope: CoroutineScope,
    onRefresh: () -> Unit,
    dragOffsetState: MutableState<Float>,
    maxDrag: Float,
    scrollState: ScrollState,
    scale: Float,
    isLoggedIn: Boolean,
    topInset: Dp,
    contentWidth: Dp,
    headerWidth: Dp,
    userInfo: UserInfo?,
    navController: NavController,
    sizeClass: String,
    expiredRoleAlertViewModel: ExpiredRoleAlertViewModel,
    roleState: State<String?>,
    userInfoState: State<UserInfo?>,
    usernameState: MutableState<String?>,
    languageState: State<String>,
    emailState: MutableState<String?>,
    verifiedState: MutableState<Boolean>,
    creditClickState: MutableState<Boolean>,
    roleFallbackState: MutableState<String?>,
    dimensions: ResponsiveDimensions,
    inviteBannerDismissed: MutableState<Boolean>,
    hasRedDot: Boolean,
    homeViewModel: HomeViewModel,
    homeCardState: State<Boolean>,
    homeCardSecondaryState: State<Boolean>,
    stableModeViewModel: StableModeViewModel,
    stableModeState: State<Boolean>,
    stableModeSecondaryState: State<Boolean>,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) Color(0xFF2A2421) else Color(0xFFF9F9F9))
            .padding(bottom = bottomSpacing)
    ) {
        val platform = Platform
        // pullRefresh is attached on every platform. On desktop, a vertical pointer drag is added
        // as a second route to the same onRefresh.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState)
                .then(
                    if (platform.isDesktop) {
                        // Desktop: drag with the pointer to trigger a refresh
                        Modifier.pointerInput(Unit) {
                            // pointerInput is keyed on Unit, so this handler is set up once and
                            // not restarted on recomposition. It reads dragOffsetState and
                            // refreshingState through their State objects to see current values.
                            // Each drag step adds its delta and clamps to 0..maxDrag, so with
                            // maxDrag 200, steps of 120 and 110 px leave 200. On drag end, a value
                            // of at least maxDrag with no refresh running starts onRefresh, and
                            // the offset is reset to 0.
                            detectVerticalDragGestures(
                                onDragEnd = {
                                    if (dragOffsetState.value >= maxDrag && !refreshingState.value) {
                                        // onRefresh is a plain function. Launching it makes it run
                                        // from coroutineScope instead of inside the gesture
                                        // callback.
                                        coroutineScope.launch { onRefresh() }
                                    }
                                    dragOffsetState.value = 0f
                                },
                                onVerticalDrag = { _, dragAmount ->
                                    dragOffsetState.value =
                                        (dragOffsetState.value + dragAmount).coerceIn(0f, maxDrag)
                                }
                            )
                        }
                    } else {
                        // Other platforms add nothing here and rely on pullRefresh alone.
                        Modifier
                    }
                )
        ) {
            // Header, guest card and settings body scroll together as one column. Their overlaps
            // come from negative offsets and zIndex among these siblings.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Header with gradient background
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(0f)
                        .wrapContentHeight()
                        .background(
                            if (isDarkTheme) {
                                // Dark header: gold at 30% alpha at the top, fading to fully
                                // transparent at the bottom.
                                Brush.verticalGradient(
                                    0f to Color(0xFFB67F00).copy(alpha = 0.3f),
                                    1f to Color(0xFF24201B).copy(alpha = 0f)
                                )
                            } else {
                                // Light header: the yellow tint holds unchanged down to 43% of the
                                // height, then fades to transparent white.
                                Brush.verticalGradient(
                                    0.43f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
                                    1f to Color(0xFFFFFFFF).copy(alpha = 0f)
                                )
                            }
                        )
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(top = 16.dp + topInset),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Header content is held to contentWidth and centred, so it lines up with
                        // the padded settings body below.
                        Column(
                            modifier = Modifier
                                .wrapContentHeight()
                                .width(contentWidth)
                                .align(Alignment.CenterHorizontally)
                        ) {
                            // Logged-in users get the avatar row and the role card. Guests get
                            // only a 60 dp spacer here, and the welcome card is drawn over the
                            // lower part of the header.
                            if (isLoggedIn) {
                                Row(
                                    modifier = Modifier
                                        .width(headerWidth)
                                        .align(Alignment.CenterHorizontally),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The avatar follows roleState from userViewModel.userRole.
                                    // BASE shows the static icon. Any other role, including null,
                                    // shows HuoAvatar for the user's id, or the static icon when
                                    // there is no id.
                                    if (roleState.value == "BASE") {
                                        Icon(
                                            painter = painterResource(Res.drawable.ic_user_avatar),
                                            contentDescription = "User Avatar",
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(8.dp * scale))
                                                .size(48.dp * scale),
                                            tint = Color.Unspecified
                                        )
                                    } else {
                                        // HuoAvatar gets an unscaled 48 dp size and 8 dp radius,
                                        // unlike the fallback icon beside it.
                                        userInfoState.value?.id?.let { id ->
                                            HuoAvatar(id, 48.dp, 8.dp)
                                        } ?: Icon(
                                            painter = painterResource(Res.drawable.ic_user_avatar),
                                            contentDescription = "User Avatar",
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(8.dp * scale))
                                                .size(48.dp * scale),
                                            tint = Color.Unspecified
                                        )
                                    }
                                    Spacer(modifier = Modifier.width(10.dp))
                                    // weight(1f) gives name and email the width left after the
                                    // avatar, the spacers and the free-credits image.
                                    Column(
                                        modifier = Modifier.weight(1f),
                                        verticalArrangement = Arrangement.Center
                                    ) {
                                        // Name fallback order: live userInfo, then the stored
                                        // username, then the localized drawerUser placeholder.
                                        val username = if (userInfo?.username != null) {
                                            userInfo.username
                                        } else if (usernameState.value != null) {
                                            usernameState.value!!
                                        } else {
                                            Strings.drawerUser(languageState.value)
                                        }
                                        // Name and email both take their font family from the
                                        // current language, so the text changes font when the
                                        // locale flow changes.
                                        Text(
                                            text = username,
                                            style = TextStyle(
                                                color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                                                fontSize = 24.sp * scale,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(languageState.value)
                                            )
                                        )
                                        // Email follows the same order. On the small size class
                                        // either source is shortened by truncateEmailForDisplay,
                                        // while medium and large show it whole. With neither
                                        // source it shows "-". A 30-character address on a 400 dp
                                        // phone shows its first 18 characters followed by "...".
                                        val email = if (userInfo?.email != null) {
                                            if (sizeClass == "small") {
                                                truncateEmailForDisplay(userInfo.email)
                                            } else {
                                                userInfo.email
                                            }
                                        } else if (emailState.value != null) {
                                            if (sizeClass == "small") {
                                                truncateEmailForDisplay(emailState.value)
                                            } else {
                                                emailState.value
                                            }
                                        } else {
                                            "-"
                                        }
                                        // The stored branch yields a nullable type, so the text is
                                        // composed inside let.
                                        email?.let {
                                            Text(
                                                text = it,
                                                style = TextStyle(
                                                    color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF555453),
                                                    fontSize = 18.sp * scale,
                                                    fontWeight = FontWeight.Medium,
                                                    fontFamily = getFontForLocale(languageState.value)
                                                )
                                            )
                                        }
                                    }
                                    Spacer(modifier = Modifier.width(18.dp * scale))
                                    // Unverified users get the free credits entry
                                    if (userInfoState.value?.isVerified == false || !verifiedState.value) {
                                        // Shown when either source reports unverified. A live
                                        // isVerified of true with the stored value still false
                                        // keeps it visible until the sync effect writes true. The
                                        // artwork comes from freeCreditsButton for the current
                                        // language. A tap only sets creditClickState, which
                                        // MyAccountScreen reads to open AddEmailAddressPopUp.
                                        Image(
                                            painterResource(freeCreditsButton(languageState.value)),
                                            "Free Credits",
                                            Modifier
                                                .width(72.73.dp * scale)
                                                .clickable { creditClickState.value = true },
                                            Alignment.CenterEnd
                                        )
                                    }
                                }
                                // Role for the card: live userInfo.role, else the stored role,
                                // else "BASE". With userInfo null and a stored "VIP", the card
                                // gets "VIP". This can differ from the avatar choice above, which
                                // follows roleState.
                                var role: String? = "BASE"
                                if (userInfo?.role != null) {
                                    role = userInfo.role
                                } else if (userInfo?.role == null && roleFallbackState.value != null) {
                                    role = roleFallbackState.value
                                }
                                // RoleCard collects userData, daysRemaining and the expired-banner
                                // flag itself. Only the resolved role and the layout inputs are
                                // passed in.
                                RoleCard(role, isDarkTheme, userViewModel, navController, sizeClass, expiredRoleAlertViewModel)
                            } else {
                                Spacer(modifier = Modifier.height(60.dp * scale))
                            }
                        }
                    }
                }

                // Welcome card with login / sign-up for guests
                if (!isLoggedIn) {
                    // Pulled up 14 dp into the header and given zIndex 10, so it draws above both
                    // the header (0) and the settings body (1). The offset moves drawing only, so
                    // the column still lays the card out at its unshifted position.
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .zIndex(10f)
                            .offset(y = (-14).dp * scale)
                    ) {
                        // Card width matches contentWidth. The theme decides both the fill and the
                        // 1 dp border colour, both drawn with the same 20 dp radius.
                        Column(
                            modifier = Modifier
                                .width(contentWidth)
                                .background(
                                    if (isDarkTheme) Color(0xFF3F342B) else Color.White,
                                    RoundedCornerShape(20.dp)
                                )
                                .border(
                                    1.dp,
                                    Color(if (isDarkTheme) 0xFF564444 else 0xFFEDEDED),
                                    RoundedCornerShape(20.dp)
                                )
                                .padding(16.dp * scale)
                        ) {
                            // Logo in a 32 dp orange circle beside the localized welcome title.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Box(
                                    modifier = Modifier
                                        .size(32.dp * scale)
                                        .background(Color(0xFFFF8C00), CircleShape),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        painter = painterResource(Res.drawable.ic_logo),
                                        contentDescription = "Logo",
                                        tint = Color.White
                                    )
                                }
                                Spacer(modifier = Modifier.width(12.dp * scale))
                                Text(
                                    text = Strings.welcomeTitle(languageState.value),
                                    color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                                    fontSize = 18.sp * scale,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(languageState.value)
                                )
                            }
                                Spacer(modifier = Modifier.height(12.dp * scale))
                                // The description keeps a fixed grey in both themes, while the
                                // title above switches colour.
                                Text(
                                    text = Strings.welcomeDesc(languageState.value),
                                    color = Color(0xFFA1A0A0),
                                    fontSize = 14.sp * scale,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(languageState.value)
                                )
                                Spacer(modifier = Modifier.height(18.dp * scale))
                                // Login and Sign up split the row equally through weight(1f), with
                                // a 10 dp gap.
                                Row(modifier = Modifier.fillMaxWidth()) {
                                    // Login is filled through angledGradient with two orange stops
                                    // and opens auth with tab=0.
                                    Box(
                                        modifier = Modifier
                                            .weight(1f)
                                            .angledGradient(
                                                listOf(
                                                    0f to Color(0xFFFF8C00).copy(alpha = 1f),
                                                    1f to Color(0xFFFFAE00).copy(alpha = 1f)
                                                ),
                                                0f,
                                                radius = 10.dp
                                            )
                                            .clickable { navigateToAuthTab0(navController) }
                                            .padding(vertical = 8.dp * scale),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // The Login text is near-black on the dark theme and white
                                        // on the light one, over the same orange fill.
                                        Text(
                                            text = Strings.login(languageState.value),
                                            color = if (isDarkTheme) Color(0xFF1A1A1A) else Color.White,
                                            fontSize = 16.sp * scale,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(languageState.value)
                                        )
                                    }
                                    Spacer(modifier = Modifier.width(10.dp * scale))
                                    // Sign up uses gradientBorder with the same orange stops
                                    // instead of a fill, and opens auth with tab=1.
                                    Box(
                                        modifier = Modifier
                                            .weight(1f)
                                            .gradientBorder(
                                                listOf(
                                                    0f to Color(0xFFFF8C00).copy(alpha = 1f),
                                                    1f to Color(0xFFFFAE00).copy(alpha = 1f)
                                                ),
                                                0f,
                                                1f,
                                                10.dp
                                            )
                                            .clickable { navigateToAuthTab1(navController) }
                                            .padding(vertical = 8.dp * scale),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = Strings.signUp(languageState.value),
                                            color = Color(0xFFFF8C00),
                                            fontSize = 16.sp * scale,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(languageState.value)
                                        )
                                    }
                                }
                        }
                    }
                }

                // Settings body: moved up 40 dp and drawn above the header (zIndex 1 against 0),
                // with the theme background in InnerRadiusShape(40f), so it overlaps the bottom of
                // the header. The offset shifts drawing only, so the column still reserves the
                // body's full unshifted height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(1f)
                        .offset(y = (-40).dp * scale)
                        .background(
                            if (isDarkTheme) Color(0xFF2A2421) else Color(0xFFF9F9F9),
                            InnerRadiusShape(40f)
                        )
                        .drawWithContent { drawContent() }
                        .padding(top = 16.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Guests on the large size class get 4 extra dp above the tiles; every
                        // other case adds nothing.
                        if (!isLoggedIn) {
                            if (sizeClass == "large") {
                                Spacer(modifier = Modifier.height(4.dp * scale))
                            } else {
                                Spacer(modifier = Modifier.height(0.dp))
                            }
                        }
                        // Horizontal padding here comes from the responsive dimensions, the same
                        // value subtracted when contentWidth was computed.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = dimensions.horizontalPadding)
                        ) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Four tiles spread with SpaceBetween: support, two
                                // platform-specific ones and account.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // Guests get the plain support tile. Logged-in users get the
                                    // red-dot version when hasRedDot is true. Every support tap
                                    // opens supportCentre with no login check.
                                    if (!isLoggedIn) {
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_support),
                                            Strings.support(languageState.value),
                                            isDarkTheme
                                        ) { navigateToSupportCentre(navController) }
                                    } else {
                                        if (hasRedDot) {
                                            RadialButtonWithRedDotIndicator(
                                                painterResource(Res.drawable.ic_support),
                                                Strings.support(languageState.value),
                                                isDarkTheme
                                            ) { navigateToSupportCentre(navController) }
                                        } else {
                                            RadialButtonWithText(
                                                painterResource(Res.drawable.ic_support),
                                                Strings.support(languageState.value),
                                                isDarkTheme
                                            ) { navigateToSupportCentre(navController) }
                                        }
                                    }
                                    // On iOS the middle tiles are announcements and other
                                    // settings; elsewhere they are fan club and downloads.
                                    if (platform.isIOS) {
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_announcement),
                                            Strings.announcement2(languageState.value),
                                            isDarkTheme
                                        ) {
                                            // Announcements need login; a guest tap goes to auth.
                                            navigateToAnnouncementList(isLoggedIn, navController)
                                        }
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_other_settings),
                                            Strings.otherSettings2(languageState.value),
                                            isDarkTheme
                                        ) { navigateToSetting(navController) }
                                    } else {
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_fan_club),
                                            Strings.fanClub(languageState.value),
                                            isDarkTheme
                                        ) {
                                            // The fan club tile sends guests to auth and logged-in
                                            // users to fanClubScreen.
                                            navigateToFanClub(isLoggedIn, navController)
                                        }
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_download),
                                            Strings.download(languageState.value),
                                            isDarkTheme
                                        ) {
                                            // Downloads opens multiPlatformDownloads for logged-in
                                            // users and auth for guests.
                                            navigateToDownloads(isLoggedIn, navController)
                                        }
                                    }
                                    // The account tile is on every platform and sends guests to
                                    // auth.
                                    RadialButtonWithText(
                                        painterResource(Res.drawable.ic_account),
                                        Strings.account(languageState.value),
                                        isDarkTheme
                                    ) {
                                        navigateToAccountSettings(isLoggedIn, navController)
                                    }
                                }
                                Spacer(modifier = Modifier.height(24.dp * scale))
                                // The invite banner and share card appear only off iOS, each with
                                // its own spacing. On iOS the tiles are followed directly by the
                                // platform card.
                                if (!platform.isIOS) {
                                    if (!inviteBannerDismissed.value) {
                                        // The close icon sets inviteBannerDismissed, which removes
                                        // the banner until that remembered state is recreated.
                                        // Tapping the image opens inviteAndEarn, or auth for
                                        // guests.
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .wrapContentHeight()
                                        ) {
                                            // inviteBanner picks the artwork from the size class
                                            // and language, and the image fills the full width.
                                            Image(
                                                painterResource(inviteBanner(sizeClass, languageState.value)),
                                                "Invite Banner",
                                                Modifier
                                                    .fillMaxWidth()
                                                    .clickable {
                                                        navigateToInvite(isLoggedIn, navController)
                                                    }
                                            )
                                            // The close button sits in the banner's top-end
                                            // corner, padded 14 dp and sized 22 dp, both scaled.
                                            IconButton(
                                                onClick = { inviteBannerDismissed.value = true },
                                                modifier = Modifier
                                                    .align(Alignment.TopEnd)
                                                    .padding(14.dp * scale)
                                                    .size(22.dp * scale)
                                            ) {
                                                Icon(Icons.Default.Close, contentDescription = null)
                                            }
                                        }
                                    } else {
                                        Spacer(modifier = Modifier.height(0.dp))
                                    }
                                    Spacer(modifier = Modifier.height(18.dp * scale))
                                    SettingsCard(isDarkTheme) {
                                        // shareRow receives isDarkTheme as its loggedIn parameter
                                        // and isLoggedIn as signedIn. signedIn decides between
                                        // auth and the poster screen.
                                        shareRow(isDarkTheme, isLoggedIn, navController, languageState)
                                    }
                                    Spacer(modifier = Modifier.height(18.dp * scale))
                                }
                                SettingsCard(isDarkTheme) {
                                    // Positional arguments: homeCardState is the tun-mode flag and
                                    // homeCardSecondaryState the macOS system-proxy flag. As in
                                    // shareRow, the theme flag lands in loggedIn and the login
                                    // flag in signedIn.
                                    platformSettingsRows(
                                        isDarkTheme,
                                        isLoggedIn,
                                        navController,
                                        coroutineScope,
                                        homeViewModel,
                                        languageState,
                                        homeCardState,
                                        homeCardSecondaryState
                                    )
                                }
                                Spacer(modifier = Modifier.height(18.dp * scale))
                                SettingsCard(isDarkTheme) {
                                    // stableModeState here is HomeViewModel's ad-block flag and
                                    // sets the ad-block switch. stableModeSecondaryState is the
                                    // StableModeViewModel flag for the stable-mode switch.
                                    stableModeRows(
                                        isDarkTheme,
                                        isLoggedIn,
                                        navController,
                                        coroutineScope,
                                        homeViewModel,
                                        stableModeViewModel,
                                        languageState,
                                        stableModeState,
                                        stableModeSecondaryState
                                    )
                                }
                                Spacer(modifier = Modifier.height(18.dp * scale))
                                SettingsCard(isDarkTheme) {
                                    // Other settings, the macOS extension row and About, filtered
                                    // by platform inside settingRows.
                                    settingRows(isDarkTheme, navController, languageState)
                                }
                                Spacer(modifier = Modifier.height(18.dp * scale))
                            }
                        }
                    }
                }
            }

            // Desktop-only indicator, shown while a drag is under way or a refresh is running. It
            // slides down 0.3 dp per pixel dragged, so at maxDrag 200 it sits 60 dp lower, plus
            // its 16 dp scaled top padding.
            if (platform.isDesktop && (dragOffsetState.value > 0f || refreshingState.value)) {
                // Fraction of the drag needed to trigger. 100 px of 200 gives 0.5. A running
                // refresh with no drag gives 0.
                val progress = (dragOffsetState.value / maxDrag).coerceIn(0f, 1f)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .offset(y = (dragOffsetState.value * 0.3f).dp)
                        .padding(top = 16.dp * scale),
                    contentAlignment = Alignment.Center
                ) {
                    // Receives the refreshing flag, the drag fraction, a scaled 40 dp size, and
                    // orange and white colours.
                    DesktopRefreshIndicator(
                        refreshingState.value,
                        progress,
                        Modifier,
                        40.dp * scale,
                        Color(0xFFFF6F00),
                        Color.White
                    )
                }
            }
            // Other platforms draw the standard indicator bound to pullRefreshState. Desktop does
            // not show it, even though pullRefresh is still attached there.
            if (!platform.isDesktop) {
                PullRefreshIndicator(
                    refreshingState.value,
                    pullRefreshState,
                    Modifier.align(Alignment.TopCenter),
                    contentColor = Color(0xFFFF6F00)
                )
            }
        }
    }
}

private fun openDropdown(state: MutableState<Boolean>) = setStateTrue(state)

private fun navigateToAuth(controller: NavController) = controller.navigate("auth")

/**
 * tab=0 is the Login entry of the guest card; tab=1 below is Sign up.
 */
private fun navigateToAuthTab0(controller: NavController) = controller.navigate("auth?tab=0")

private fun navigateToAuthTab1(controller: NavController) = controller.navigate("auth?tab=1")

// Draws the content, then a faint curved line along its top edge.
private fun ContentDrawScope.drawCurvedTopLine(isDarkTheme: Boolean) {
    drawContent()
    val color = if (isDarkTheme) {
        Color(0xFF453A34).copy(alpha = 0.5f)
    } else {
        Color(0xFFD2D2D2).copy(alpha = 0.5f)
    }
    val path = Path()
    path.moveTo(0f, 0f)
    path.quadraticTo(size.width / 2f, 40f, size.width, 0f)
    drawPath(path, color, style = Stroke(width = 2f))
}

/**
 * The support centre opens for guests and logged-in users alike.
 */
private fun navigateToSupportCentre(controller: NavController) = controller.navigate("supportCentre")

private fun openSupportCentre(controller: NavController) = controller.navigate("supportCentre")

/**
 * Guest-or-target pattern shared by several helpers below: loggedIn false routes to "auth", true
 * routes to the named screen.
 */
private fun navigateToAnnouncementList(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("announcementList")
    }
}

/**
 * Backs the iOS other-settings tile, with no login check.
 */
private fun navigateToSetting(controller: NavController) = controller.navigate("setting")

// The role card's renew/upgrade button leads to the plans.
private fun openRolePage(controller: NavController) = controller.navigate("subscriptionPlan")

private fun navigateToFanClub(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("fanClubScreen")
    }
}

private fun navigateToDownloads(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("multiPlatformDownloads")
    }
}

/**
 * Account settings need login; guests go to auth.
 */
private fun navigateToAccountSettings(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("accountSettings")
    }
}

private fun setStateTrue(state: MutableState<Boolean>) {
    state.value = true
}

/**
 * loggedIn is forwarded to SettingRow as its fourth argument. signedIn picks the tap route: auth
 * for guests, posterSystemMainScreen otherwise.
 */
@Composable
private fun shareRow(loggedIn: Boolean, signedIn: Boolean, controller: NavController, state: State<String>) {
    SettingRow(
        Res.drawable.ic_share,
        Strings.shareToFriend(state.value),
        Strings.shareToFriendDesc(state.value),
        loggedIn,
        { navigateToPoster(signedIn, controller) }
    )
}

/**
 * Used by the invite banner image; the target is inviteAndEarn.
 */
private fun navigateToInvite(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("inviteAndEarn")
    }
}

private fun navigateToPoster(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("posterSystemMainScreen")
    }
}

/**
 * Rows of the platform card. loggedIn is forwarded to each row as its fourth argument, and
 * signedIn drives the login checks. state1 and state2 are the switch positions for the tun2proxy
 * and macOS system-proxy rows.
 */
@Composable
private fun platformSettingsRows(
    loggedIn: Boolean,
    signedIn: Boolean,
    controller: NavController,
    scope: CoroutineScope,
    model: HomeViewModel,
    state: State<String>,
    state1: State<Boolean>,
    state2: State<Boolean>
) {
    val platform = Platform
    // Application mode shows on Android and on a desktop whose OS string is exactly "Windows";
    // other desktops and iOS skip it.
    if (platform.isAndroid || (platform.isDesktop && deviceInfo.deviceOS == "Windows")) {
        SettingRow(
            Res.drawable.me_application_mode,
            Strings.applicationMode(state.value),
            Strings.applicationModeDesc(state.value),
            loggedIn,
            { navigateToSplitTunnel(signedIn, controller) }
        )
    }
    if (platform.isDesktop) {
        // The tun2proxy switch shows state1. A logged-in tap launches setDesktopTunMode, and the
        // switch moves only when HomeViewModel's flag changes.
        SettingRowSwitch(
            Res.drawable.me_application_mode,
            Strings.tun2proxyMode(state.value),
            null,
            loggedIn,
            state1.value,
            { startTunnelOrAuth(signedIn, controller, scope, model) }
        )
        // Only when the OS string is exactly "MacOS": this switch shows state2, and its tap goes
        // through stopTunnelOrAuth to setMacProxyMode.
        if (deviceInfo.deviceOS == "MacOS") {
            SettingRowSwitch(
                Res.drawable.me_application_mode,
                Strings.systemProxyMode(state.value),
                null,
                loggedIn,
                state2.value,
                { stopTunnelOrAuth(signedIn, controller, scope, model) }
            )
        }
    }
    // Usage and payment history exist off iOS only, and both send guests to auth.
    if (!platform.isIOS) {
        SettingRow(
            Res.drawable.me_usage_history,
            Strings.usageHistory(state.value),
            null,
            loggedIn,
            { navigateToHistory(signedIn, controller) }
        )
        SettingRow(
            Res.drawable.me_payment_history,
            Strings.paymentHistory(state.value),
            null,
            loggedIn,
            { navigateToPaymentHistory(signedIn, controller) }
        )
    }
}

/**
 * Backs the application-mode row; the logged-in target is splitTunnel.
 */
private fun navigateToSplitTunnel(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("splitTunnel")
    }
}

/**
 * Tun-mode switch handler: a logged-in tap launches setDesktopTunMode on scope and returns at
 * once; guests go to auth instead.
 */
private fun startTunnelOrAuth(loggedIn: Boolean, controller: NavController, scope: CoroutineScope, model: HomeViewModel) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        scope.launch {
            setDesktopTunMode(model)
        }
    }
}

/**
 * Backs the macOS system-proxy switch: a logged-in tap launches setMacProxyMode on scope; guests
 * go to auth.
 */
private fun stopTunnelOrAuth(loggedIn: Boolean, controller: NavController, scope: CoroutineScope, model: HomeViewModel) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        scope.launch {
            setMacProxyMode(model)
        }
    }
}

/**
 * Usage history route for logged-in users; guests go to auth.
 */
private fun navigateToHistory(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("history")
    }
}

private fun navigateToPaymentHistory(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("paymentHistory")
    }
}

/**
 * Rows of the fourth card: ad block (not on iOS), stable mode, manage devices, announcements (not
 * on iOS) and help centre. Stable mode and help centre act without a login check, and the other
 * rows send guests to auth. state1 is the ad-block switch position and state2 the stable-mode one.
 */
@Composable
private fun stableModeRows(
    loggedIn: Boolean,
    signedIn: Boolean,
    controller: NavController,
    scope: CoroutineScope,
    model: HomeViewModel,
    model1: StableModeViewModel,
    state: State<String>,
    state1: State<Boolean>,
    state2: State<Boolean>
) {
    val platform = Platform
    if (!platform.isIOS) {
        // The ad-block switch shows state1, which the content screen fills from HomeViewModel's
        // isAdsBlock.
        SettingRowSwitch(
            Res.drawable.me_adblock,
            Strings.adBlock(state.value),
            Strings.adBlockDesc(state.value),
            loggedIn,
            state1.value,
            { toggleAdBlockOrAuth(signedIn, controller, scope, model) }
        )
    }
    // Composed on every platform, and every tap launches switchStableMode, whether or not the user
    // is logged in.
    SettingRowSwitch(
        Res.drawable.me_stablemode,
        Strings.stableMode(state.value),
        Strings.stableModeDesc(state.value),
        loggedIn,
        state2.value,
        { launchStableModeAction(scope, model1) }
    )
    // Manage devices is on every platform; guests are routed to auth.
    SettingRow(
        Res.drawable.me_manage_devices,
        Strings.manageDevices(state.value),
        null,
        loggedIn,
        { navigateToManageDevicesOrAuth(signedIn, controller) }
    )
    if (!platform.isIOS) {
        SettingRow(
            Res.drawable.me_announcements,
            Strings.announcements(state.value),
            null,
            loggedIn,
            { navigateToAnnouncementsOrAuth(signedIn, controller) }
        )
    }
    // Help centre is on every platform and navigates directly.
    SettingRow(
        Res.drawable.me_help_centre,
        Strings.helpCentre(state.value),
        null,
        loggedIn,
        { navigateToHelpCentreRow(controller) }
    )
}

/**
 * Ad-block switch handler: guests go to auth; otherwise setAdsBlock is launched on scope.
 */
private fun toggleAdBlockOrAuth(loggedIn: Boolean, controller: NavController, scope: CoroutineScope, model: HomeViewModel) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        scope.launch {
            setAdsBlock(model)
        }
    }
}

/**
 * Round shortcut tile with a label. selected receives the dark-theme flag from the content screen,
 * so the label is white on dark backgrounds and near-black otherwise. Sizes scale with
 * LocalScaleFactor, except the 16 dp corner radius and the pixel-based gradient centre and radius.
 */
@Composable
fun RadialButtonWithText(painter: Painter, text: String, selected: Boolean, onClick: () -> Unit) {
    // LocaleManager comes from koinInject here. The locale only picks the label font; the caller
    // passes text that is already localized.
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The clip comes before background and clickable, so both the gradient and the touch
        // ripple follow the rounded corners.
        Box(
            modifier = Modifier
                .size(54.dp * scaleFactor)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    brush = Brush.radialGradient(
                        Pair(0.01f, Color(0xFFFFF8C5)),
                        Pair(0.68f, Color(0xFFFFE1C7)),
                        center = Offset(15f, 10f),
                        radius = 60f
                    )
                )
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painter,
                contentDescription = text,
                modifier = Modifier.size(30.dp * scaleFactor)
            )
        }

        Spacer(modifier = Modifier.height(12.dp * scaleFactor))

        val fontFamily = getFontForLocale(locale)
        Text(
            fontFamily = fontFamily,
            text = text,
            color = if (selected) Color.White else Color(0xFF1A1A1A),
            fontSize = 18.sp * scaleFactor,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Plan card in the header. text is the resolved role and selected is the dark-theme flag. Both go
 * to identifyUserRoleCard with the locale, size class and expired-banner flag to choose the
 * artwork. Over the artwork sits a row with an expiry label on the left and the renew or upgrade
 * button on the right.
 */
@Composable
fun RoleCard(
    text: String?,
    selected: Boolean,
    userViewModel: UserViewModel,
    navController: NavController,
    screenSize: String,
    expiredRoleAlertViewModel: ExpiredRoleAlertViewModel
) {
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()
    // userData is collected again here, so the expiry date follows the view model even though the
    // role arrives as a parameter.
    val userData by userViewModel.userData.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // When true, the label shows the expired text and the button is put in renew mode, whatever
    // the role.
    val isExpiredRole by expiredRoleAlertViewModel.hasExpiredRoleBanner.collectAsState()
    Box {
        val roleCard = identifyUserRoleCard(text, locale, selected, screenSize, isExpiredRole)
        val userInfo = userData
        // Receives null whenever userData is null. The result is only shown for VIP and SVIP.
        var expiry = convertToDate(userInfo?.membershipExpiry)
        // daysRemaining drives both the red label colour and the button's buttonAutoRenew value.
        val days by userViewModel.daysRemaining.collectAsState()
        // Vertical padding that places the overlay row on the artwork. The small and large values
        // scale, while the medium 28 dp does not. At scale 1.2, small gives 45.6 dp.
        var paddingTopButton = when (screenSize) {
            "small" -> 38.dp * scaleFactor
            "medium" -> 28.dp
            else -> 42.dp * scaleFactor
        }
        // Artwork widths are fixed per size class at 406, 724.45 and 878 dp and ignore
        // scaleFactor.
        Image(
            painter = painterResource(roleCard),
            contentDescription = "Role Card",
            modifier = when (screenSize) {
                "small" -> Modifier.width(406.dp)
                "medium" -> Modifier.width(724.45.dp)  // Medium size
                else -> Modifier.width(878.dp)  // Large size
            }
        )

        // The row fills the card's width, with 10 dp scaled side padding; SpaceBetween pushes the
        // label left and the button right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
                .padding(
                    horizontal = 10.dp * scaleFactor,
                    vertical = paddingTopButton
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label precedence: expired first, then an expiry date for VIP or SVIP once userInfo
            // is loaded, else an empty string. An expired SVIP therefore shows the expired text,
            // not its date.
            val label = when {
                isExpiredRole -> Strings.planExpired(locale)
                userInfo != null && (text == "VIP" || text == "SVIP") -> Strings.expiry(locale, expiry)
                else -> ""
            }
            val fontFamily = getFontForLocale(locale)
            Text(
                fontFamily = fontFamily,
                text = label,
                // Highlight memberships with 0 to 3 days left
                color = when {
                    isExpiredRole -> Color.White
                    // A count from 0 to 3 turns the label red. A null count is read as 0 and turns
                    // it red too. A count of 4 or more, or a negative one, stays white.
                    text == "VIP" || text == "SVIP" -> if ((days ?: 0) in 0..3) {
                        Color(0xFFC22400)
                    } else Color.White

                    else -> Color.White
                },
                fontSize = 16.sp * scaleFactor,
                fontWeight = FontWeight.Medium
            )

            // The whole clipped circle is clickable and always opens the subscription plan route,
            // whichever label the button shows.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .clip(CircleShape)
                    .clickable{
                        openRolePage(navController)
                    },
            ) {
                // A null days value is passed as 4, just outside the 0..3 band used for the red
                // label.
                RenewUpgradeButton(
                    role = text,
                    screenSize = screenSize,
                    currentLocale = locale,
                    buttonAutoRenew = days ?: 4,
                    isRenew = isExpiredRole,
                )
            }
        }
    }
}
