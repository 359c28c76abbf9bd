package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshIndicator
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState
import com.ixnebex.huozhongvpn.pullrefresh.pullRefresh
import com.ixnebex.huozhongvpn.ui.CreditSystem.DesktopRefreshIndicator
import com.ixnebex.huozhongvpn.ui.ReferralSystem.HuoAvatar
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.SettingsCard
import com.ixnebex.huozhongvpn.ui.angledGradient
import com.ixnebex.huozhongvpn.ui.freeCreditsButton
import com.ixnebex.huozhongvpn.ui.gradientBorder
import com.ixnebex.huozhongvpn.ui.inviteBanner
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_account
import huozhongvpn.composeapp.generated.resources.ic_announcement
import huozhongvpn.composeapp.generated.resources.ic_download
import huozhongvpn.composeapp.generated.resources.ic_fan_club
import huozhongvpn.composeapp.generated.resources.ic_logo
import huozhongvpn.composeapp.generated.resources.ic_other_settings
import huozhongvpn.composeapp.generated.resources.ic_support
import huozhongvpn.composeapp.generated.resources.ic_user_avatar

import org.jetbrains.compose.resources.painterResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateless body of the account screen. Every piece of state, view model and layout measure is
 * passed in, so refresh, dismissal and fallback values are owned by the caller. Most sizes are
 * multiplied by scale, so the layout grows or shrinks with it.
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
    roleState: State<String>,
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
    homeCardState: State<*>,
    homeCardSecondaryState: State<*>,
    stableModeViewModel: StableModeViewModel,
    stableModeState: State<*>,
    stableModeSecondaryState: State<*>,
) {
    // The bottom padding keeps the scrollable content and refresh indicators clear of whatever the
    // caller places in bottomSpacing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) Color(0xFF2A2421) else Color(0xFFF9F9F9))
            .padding(bottom = bottomSpacing)
    ) {
        val platform = Platform
        // pullRefresh is attached on every platform. Desktop also gets the mouse-drag detector,
        // because the pull-refresh nested scroll only responds to touch-style overscroll.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState)
                .then(
                    if (platform.isDesktop) {
                        // Desktop: drag with the pointer to trigger a refresh
                        Modifier.pointerInput(Unit) {
                            // Drag deltas add up but are clamped to 0..maxDrag, so dragging up
                            // takes back progress and overshoot is thrown away. With maxDrag =
                            // 200, drags of +150, +120 and -30 give 150, then 200 (clamped), then
                            // 170. Because of that clamp, the `>= maxDrag` check on release only
                            // passes if the pointer is still at the full distance when it lifts.
                            // The offset is reset to 0 on every drag end, whether or not a refresh
                            // ran.
                            detectVerticalDragGestures(
                                onDragEnd = {
                                    if (dragOffsetState.value >= maxDrag && !refreshingState.value) {
                                        // A refresh starts only when the drag reached the full
                                        // maxDrag and no refresh is already running, so repeated
                                        // drags during a refresh do not stack calls. onRefresh
                                        // runs inside coroutineScope rather than inside the
                                        // gesture callback.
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
                        // On non-desktop platforms no extra gesture handling is added, so refresh
                        // depends only on pullRefreshState.
                        Modifier
                    }
                )
        ) {
            // Header, guest card and settings scroll together as one column. The refresh
            // indicators are placed outside it so they stay pinned to the top.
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
                                Brush.verticalGradient(
                                    0f to Color(0xFFB67F00).copy(alpha = 0.3f),
                                    1f to Color(0xFF24201B).copy(alpha = 0f)
                                )
                            } else {
                                // In the light theme the gradient holds a solid start until 43% of
                                // the height and then fades to transparent. The dark theme fades
                                // across the whole header.
                                Brush.verticalGradient(
                                    0.43f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
                                    1f to Color(0xFFFFFFFF).copy(alpha = 0f)
                                )
                            }
                        )
                ) {
                    // topInset is added to the 16.dp padding so the header content starts below
                    // the system bar while the gradient still fills the area behind it.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(top = 16.dp + topInset),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Column(
                            modifier = Modifier
                                .wrapContentHeight()
                                .width(contentWidth)
                                .align(Alignment.CenterHorizontally)
                        ) {
                            // Guests get a fixed 60.dp spacer instead of the profile row and role
                            // card, which leaves room for the overlapping welcome card.
                            if (isLoggedIn) {
                                Row(
                                    modifier = Modifier
                                        .width(headerWidth)
                                        .align(Alignment.CenterHorizontally),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // "BASE" users always get the static avatar icon. Other roles
                                    // get HuoAvatar keyed by the user id, or the same static icon
                                    // when userInfoState has no user or no id yet.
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
                                    Column(
                                        modifier = Modifier.weight(1f),
                                        verticalArrangement = Arrangement.Center
                                    ) {
                                        // Name priority: the username from the userInfo parameter,
                                        // then the cached usernameState, then the localized
                                        // default user label. The else branch guarantees a
                                        // non-null String for Text.
                                        val username = if (userInfo?.username != null) {
                                            userInfo.username
                                        } else if (usernameState.value != null) {
                                            usernameState.value!!
                                        } else {
                                            Strings.drawerUser(languageState.value)
                                        }
                                        Text(
                                            text = username,
                                            style = TextStyle(
                                                color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                                                fontSize = 24.sp * scale,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(languageState.value)
                                            )
                                        )
                                        // Email priority matches the username: userInfo first,
                                        // then emailState, then "-". On the "small" size class the
                                        // address is shortened to fit the header row.
                                        // emailState.value is read again here and is not
                                        // smart-cast, so the result is nullable and the let below
                                        // skips the Text if it ends up null.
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
                                // The role falls back from userInfo's role to roleFallbackState
                                // and then to "BASE". The card's role comes from the userInfo
                                // parameter, but the avatar choice above reads roleState, so the
                                // two can differ while the data is loading.
                                var role: String? = "BASE"
                                if (userInfo?.role != null) {
                                    role = userInfo.role
                                } else if (userInfo?.role == null && roleFallbackState.value != null) {
                                    role = roleFallbackState.value
                                }
                                RoleCard(role, isDarkTheme, userViewModel, navController, sizeClass, expiredRoleAlertViewModel)
                            } else {
                                Spacer(modifier = Modifier.height(60.dp * scale))
                            }
                        }
                    }
                }

                // Welcome card with login / sign-up for guests
                if (!isLoggedIn) {
                    // The guest welcome card is pulled up 14.dp into the header area. It uses the
                    // highest zIndex in the column so the content panel drawn after it cannot
                    // cover it.
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .zIndex(10f)
                            .offset(y = (-14).dp * scale)
                    ) {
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
                                Spacer(modifier = Modifier.height(12.dp * scale))
                                Text(
                                    text = Strings.welcomeDesc(languageState.value),
                                    color = Color(0xFFA1A0A0),
                                    fontSize = 14.sp * scale,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(languageState.value)
                                )
                                Spacer(modifier = Modifier.height(18.dp * scale))
                                Row(modifier = Modifier.fillMaxWidth()) {
                                    // Login and sign-up split the row evenly through equal
                                    // weights. Both are reachable only from this guest card.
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
                                            .clickable { navController.navigate("login") }
                                            .padding(vertical = 8.dp * scale),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = Strings.login(languageState.value),
                                            color = if (isDarkTheme) Color(0xFF1A1A1A) else Color.White,
                                            fontSize = 16.sp * scale,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(languageState.value)
                                        )
                                    }
                                    Spacer(modifier = Modifier.width(10.dp * scale))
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
                                            .clickable { navController.navigate("signUp") }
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
                }

                // This panel is shifted up 40.dp and drawn above the header (zIndex 1 against 0),
                // so its shaped background covers the bottom of the gradient. The guest card at
                // zIndex 10 still sits on top of both.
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
                        // Guests on the "large" size class get an extra 4.dp gap so the shortcut
                        // row clears the raised welcome card. Other sizes get none.
                        if (!isLoggedIn) {
                            if (sizeClass == "large") {
                                Spacer(modifier = Modifier.height(4.dp * scale))
                            } else {
                                Spacer(modifier = Modifier.height(0.dp))
                            }
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = dimensions.horizontalPadding)
                        ) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // The red-dot variant of the support button is only used for
                                    // logged-in users. Guests always get the plain button,
                                    // whatever hasRedDot says.
                                    if (!isLoggedIn) {
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_support),
                                            Strings.support(languageState.value),
                                            isDarkTheme
                                        ) { navController.navigate("support") }
                                    } else {
                                        if (hasRedDot) {
                                            RadialButtonWithRedDotIndicator(
                                                painterResource(Res.drawable.ic_support),
                                                Strings.support(languageState.value),
                                                isDarkTheme
                                            ) { navController.navigate("support") }
                                        } else {
                                            RadialButtonWithText(
                                                painterResource(Res.drawable.ic_support),
                                                Strings.support(languageState.value),
                                                isDarkTheme
                                            ) { navController.navigate("support") }
                                        }
                                    }
                                    // iOS swaps the fan club and download shortcuts for
                                    // announcement and other settings. The invite banner and the
                                    // feature settings card are also left out on iOS (see the
                                    // check below), so the set of routes reachable from this
                                    // screen depends on the platform.
                                    if (platform.isIOS) {
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_announcement),
                                            Strings.announcement2(languageState.value),
                                            isDarkTheme
                                        ) {
                                            // Logged-in-only routes send guests to "login"
                                            // instead. Support, other settings and the settings
                                            // cards below are opened without this check.
                                            if (isLoggedIn) navController.navigate("announcement") else navController.navigate("login")
                                        }
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_other_settings),
                                            Strings.otherSettings2(languageState.value),
                                            isDarkTheme
                                        ) { navController.navigate("otherSettings") }
                                    } else {
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_fan_club),
                                            Strings.fanClub(languageState.value),
                                            isDarkTheme
                                        ) {
                                            if (isLoggedIn) navController.navigate("fanClub") else navController.navigate("login")
                                        }
                                        RadialButtonWithText(
                                            painterResource(Res.drawable.ic_download),
                                            Strings.download(languageState.value),
                                            isDarkTheme
                                        ) {
                                            if (isLoggedIn) navController.navigate("download") else navController.navigate("login")
                                        }
                                    }
                                    RadialButtonWithText(
                                        painterResource(Res.drawable.ic_account),
                                        Strings.account(languageState.value),
                                        isDarkTheme
                                    ) {
                                        if (isLoggedIn) navController.navigate("account") else navController.navigate("login")
                                    }
                                }
                                Spacer(modifier = Modifier.height(24.dp * scale))
                                // The invite banner and feature settings card are shown on every
                                // platform except iOS. The 18.dp spacers around them sit inside
                                // this branch too, so iOS does not get an extra gap.
                                if (!platform.isIOS) {
                                    // Dismissal writes to caller-held state. The banner stays
                                    // hidden as long as the caller keeps that state, and nothing
                                    // on this screen sets it back to false.
                                    if (!inviteBannerDismissed.value) {
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .wrapContentHeight()
                                        ) {
                                            Image(
                                                painterResource(inviteBanner(sizeClass, languageState.value)),
                                                "Invite Banner",
                                                Modifier
                                                    .fillMaxWidth()
                                                    .clickable {
                                                        if (isLoggedIn) navController.navigate("invite") else navController.navigate("login")
                                                    }
                                            )
                                            // The close button is laid over the banner image's
                                            // top-end corner inside the same Box. Its click is
                                            // handled by the IconButton, so tapping it does not
                                            // also open the invite route.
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
                                        FeatureSettingsItems(isDarkTheme, isLoggedIn, navController, languageState)
                                    }
                                    Spacer(modifier = Modifier.height(18.dp * scale))
                                }
                                // The home and stable-mode cards are shown to guests as well. They
                                // receive isLoggedIn and handle the guest case themselves.
                                SettingsCard(isDarkTheme) {
                                    HomeSettingsItems(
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
                                    StableModeSettingsItems(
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
                                    GeneralSettingsItems(isDarkTheme, navController, languageState)
                                }
                                Spacer(modifier = Modifier.height(18.dp * scale))
                            }
                        }
                    }
                }
            }

            // The desktop indicator stays visible while a drag is in progress or a refresh is
            // running, so it remains after release, when the offset has reset to 0. It moves down
            // by 30% of the raw drag offset, which is read directly as dp: an offset of 100 places
            // it 30.dp lower, before the top padding.
            if (platform.isDesktop && (dragOffsetState.value > 0f || refreshingState.value)) {
                // Progress is the drag offset as a share of maxDrag, capped at 1. With maxDrag =
                // 200 and an offset of 100, progress is 0.5. The offset is already clamped while
                // dragging, so the cap only guards the ratio.
                val progress = (dragOffsetState.value / maxDrag).coerceIn(0f, 1f)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .offset(y = (dragOffsetState.value * 0.3f).dp)
                        .padding(top = 16.dp * scale),
                    contentAlignment = Alignment.Center
                ) {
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
            // Touch platforms use the pull-refresh indicator, which is driven entirely by
            // pullRefreshState rather than by dragOffsetState.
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
