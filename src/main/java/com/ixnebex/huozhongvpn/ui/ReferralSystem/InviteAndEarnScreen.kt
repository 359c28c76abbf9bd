/*
 * Builds the invite-and-earn screen: a dark top bar, a two-tab switch between the referral guide
 * and the referral leaderboard, and a bottom bar whose share button opens the poster route.
 * InviteAndEarnScreen owns the selected tab and the desktop drag state, and reads isRefreshing
 * from LeaderboardSystemViewModel. It calls refreshAllData from either the touch pull-refresh
 * state or a desktop mouse drag. Taps on the tab layout come back through onTabSelected. The list
 * then shows either the header image with the terms link and ReferralProgramContent, or
 * ReferralLeaderboardScreen. ReferralProgramContent stacks three ReferralGuideSteps rows, which
 * measure their own text height to place the step icon and its dashed connector, and then an
 * expandable FAQ card.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.getPaddingScales
import com.ixnebex.huozhongvpn.isLandscape
import com.ixnebex.huozhongvpn.isPortrait
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.CreditSystem.DesktopRefreshIndicator
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.Subscription.getThemedTextColor
import com.ixnebex.huozhongvpn.ui.theme.Dark24201B
import com.ixnebex.huozhongvpn.ui.theme.DarkC2C2C2
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.ixnebex.huozhongvpn.ui.theme.myAccountPageGradientBrush

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.arrow_right
import huozhongvpn.composeapp.generated.resources.back_arrow
import huozhongvpn.composeapp.generated.resources.drop_down_new
import huozhongvpn.composeapp.generated.resources.invite_image_landscape_chinese
import huozhongvpn.composeapp.generated.resources.invite_image_landscape_english
import huozhongvpn.composeapp.generated.resources.invite_image_portrait_chinese
import huozhongvpn.composeapp.generated.resources.invite_image_portrait_english
import huozhongvpn.composeapp.generated.resources.step_one
import huozhongvpn.composeapp.generated.resources.step_three
import huozhongvpn.composeapp.generated.resources.step_two
import huozhongvpn.composeapp.generated.resources.up_dropdown_new

/**
 * Draws a full-width dark strip holding one orange button that navigates to the
 * "posterSystemMainScreen" route. Its label and font follow the current locale through
 * Strings.share and getFontForLocale.
 */
@Composable
fun InviteAndEarnBottomBar(
    navController: NavController,
) {
    val localeManager: LocaleManager = koinInject()
    // Collected as State, so a locale change from LocaleManager recomposes the button label and
    // font.
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    val dimensions = LocalResponsiveDimensions.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFF2E2419))
                .then(
                    if (Platform.isIOS) {
                        // iOS gets a fixed bottom padding instead of system insets. With
                        // scaleFactor 1.2 this is 36dp.
                        Modifier.padding(bottom = 30.dp * scaleFactor)
                    } else {
                        Modifier
                    }
                )
                .then(
                    if (Platform.isIOS) {
                        Modifier
                    } else {
                        // Every platform other than iOS pads by the navigation bar inset. The two
                        // then() blocks are mutually exclusive, so no platform gets both paddings.
                        Modifier.navigationBarsPadding()
                    }
                )
                .padding(horizontal = dimensions.horizontalPadding, vertical = 12.dp * scaleFactor),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The button is 50dp times scaleFactor tall and fills the strip width minus the
            // horizontal padding from LocalResponsiveDimensions.
            Button(
                onClick = {
                    navController.navigate("posterSystemMainScreen")
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp * scaleFactor),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF6F00),
                    contentColor = Color.White
                ),
                border = BorderStroke(1.dp, Color(0xFFFF6F00))
            ) {
                Text(
                    text = Strings.share(currentLocale),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }
}


/**
 * Hosts the whole screen and owns its state. selectedTab chooses which content the second list
 * item renders. isDragging and dragOffset track a desktop mouse drag. isRefreshing from
 * leaderboardSystemViewModel drives both refresh indicators. The same view model is handed to
 * ReferralLeaderboardScreen, so the leaderboard and this screen's indicators share one refresh
 * flag.
 */
@Composable
fun InviteAndEarnScreen(
    navController: NavController,
    isDark: Boolean,
    leaderboardSystemViewModel: LeaderboardSystemViewModel
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Read once here and passed down explicitly to every child composable, as well as to
    // ResponsiveUIProvider.
    val scaleFactor = LocalScaleFactor.current
    val landscape = isLandscape()
    isPortrait()
    // Set once the back button has been handled, so repeated taps are ignored
    var showBottomSheet by remember { mutableStateOf(value = false) }
    // paddingScale only feeds the desktop branches of tncButtonPadding. On other platforms, 1f
    // leaves those values unchanged.
    val paddingScale = if (Platform.isDesktop) {
        getPaddingScales()
    } else {
        1f
    }
    var selectedTab by remember { mutableStateOf(0) } // 0 for Referral Program, 1 for Leaderboard

// For drag gesture tracking
    var isDragging by remember { mutableStateOf(false) }
    // Sums downward drag distance in raw pointer pixels during a desktop drag. It never goes below
    // zero and is reset to 0 when a drag ends or is cancelled.
    var dragOffset by remember { mutableStateOf(0f) }

    val isRefreshing by leaderboardSystemViewModel.isRefreshing.collectAsState()

    // The touch pull-refresh state calls refreshAllData when a pull is released past its
    // threshold. Its refreshing flag comes from the view model, so the spinner keeps showing until
    // the view model clears isRefreshing.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { leaderboardSystemViewModel.refreshAllData() }
    )
    // Measured in the same pixel units as dragOffset, and used only by the desktop drag path.
    val refreshThreshold = 100f
    // Provide responsive dimensions to this screen
    ResponsiveUIProvider(scaleFactor) {
        // Read inside ResponsiveUIProvider's content rather than before it. The horizontal padding
        // passed to children is therefore the one in effect under that wrapper.
        val dimensions = LocalResponsiveDimensions.current

        BoxWithConstraints {
            // Uses the shorter side, so rotation doesn't change the result. For example,
            // 800x1280dp gives 800, which counts as a tablet, and 411x891dp gives 411, which does
            // not. The value is recomputed only when the constraints change.
            val isTablet = remember(maxWidth, maxHeight) { min(maxWidth, maxHeight) >= 600.dp }
            val isWideScreen = maxWidth > 900.dp
            // Position of the terms button over the header image
            val tncButtonPadding = if (Platform.isDesktop && landscape) {
                PaddingValues(top = 30.dp * scaleFactor * paddingScale, end = 35.dp * scaleFactor * paddingScale)
            } else if (Platform.isDesktop) {
                PaddingValues(top = 40.dp * scaleFactor * paddingScale, end = 45.dp * scaleFactor * paddingScale)
            } else if (isTablet && landscape) {
                PaddingValues(top = 35.dp * scaleFactor, end = 48.dp * scaleFactor)
            } else if (isTablet) {
                PaddingValues(top = 50.dp * scaleFactor, end = 52.dp * scaleFactor)
            } else if (landscape) {
                PaddingValues(top = 20.dp * scaleFactor, end = 24.dp * scaleFactor)
            } else {
                // This fallback is for phone portrait. With scaleFactor 1.1 it gives top 22dp and
                // end 13.2dp. Platform.isDesktop is checked first, so desktop never reaches the
                // tablet or phone branches, whatever its window size.
                PaddingValues(top = 20.dp * scaleFactor, end = 12.dp * scaleFactor)
            }
            // Picks one of four images by orientation and locale. Only the exact string "en"
            // selects the English art. Every other locale value, including a longer tag such as
            // "en-US", selects the Chinese art.
            val personImagePainter =
                if (landscape) {
                    if (currentLocale == "en") {
                        painterResource(Res.drawable.invite_image_landscape_english)
                    } else {
                        painterResource(Res.drawable.invite_image_landscape_chinese)
                    }
                } else {
                    if (currentLocale == "en") {
                        painterResource(Res.drawable.invite_image_portrait_english)
                    } else {
                        painterResource(Res.drawable.invite_image_portrait_chinese)
                    }
                }

            // The Scaffold and the LazyColumn use the same theme-dependent background, so the area
            // under the bars and the list look continuous.
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (isDark) Dark24201B else Color(0xFFF3F2F2)),
                topBar = {
                    InviteAndEarnScreenTopBar(
                        onClick = {
                            if (!showBottomSheet) {
                                // popBackStack() returns false when there is no entry to pop. In
                                // that case the screen navigates to the "home" route instead of
                                // leaving the user with nothing.
                                if (!navController.popBackStack()) {
                                    navController.navigate("home")
                                }
                                showBottomSheet = true
                            }
                        },
                        currentLocale = currentLocale,
                        scaleFactor = scaleFactor,
                        title = Strings.inviteToEarnMembership(currentLocale)
                    )
                },
                bottomBar = { InviteAndEarnBottomBar(navController) }
            ) { paddingValues ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pullRefresh(pullRefreshState)
                        .then(
                            if (Platform.isDesktop) {
                                // Desktop has no touch pull, so a mouse drag down triggers the refresh
                                Modifier.pointerInput(Unit) {
                                    // Keyed on Unit, so the detector starts once and is not
                                    // restarted on recomposition. The callbacks still see current
                                    // values, because isRefreshing and dragOffset are read through
                                    // their State delegates each time a callback runs.
                                    detectVerticalDragGestures(
                                        onDragStart = { isDragging = true },
                                        onDragEnd = {
                                            isDragging = false
                                            if (dragOffset >= refreshThreshold && !isRefreshing) {
                                                // Refreshes only when the drag is released at or
                                                // past the threshold and no refresh is already
                                                // running. Dragging 60 then 50 pixels gives 110, so
                                                // release triggers a refresh. Dragging 80 and
                                                // releasing just resets to 0.
                                                leaderboardSystemViewModel.refreshAllData()
                                            }
                                            dragOffset = 0f
                                        },
                                        onDragCancel = {
                                            isDragging = false
                                            dragOffset = 0f
                                        },
                                        onVerticalDrag = { change, dragAmount ->
                                            if (!isRefreshing) {
                                                change.consume()
                                                // Upward movement lowers the sum but never below
                                                // zero: 30 followed by -50 gives 0. While a refresh
                                                // is running, drag events are neither consumed nor
                                                // counted.
                                                dragOffset = (dragOffset + dragAmount).coerceAtLeast(0f)
                                            }
                                        }
                                    )
                                }
                            } else {
                                Modifier
                            }
                        )
                ) {
                    // The list applies the Scaffold's paddingValues itself, so its items clear the
                    // top and bottom bars while the enclosing Box, and the indicators drawn in it,
                    // fill the full size. The list holds two items: the tab switch and the
                    // selected tab's content.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(if (isDark) Dark24201B else Color(0xFFF3F2F2))
                            .padding(paddingValues),
                        content = {
                            item {
                                // The tab switch is an ordinary list item, so it scrolls away with
                                // the content rather than staying pinned.
                                ReferralProgramLeaderboardTabLayout(
                                    selectedTab = selectedTab,
                                    onTabSelected = { selectedTab = it },
                                    currentLocale = currentLocale,
                                    scaleFactor = scaleFactor,
                                    isDark = isDark,
                                    horizontalPadding = dimensions.horizontalPadding
                                )
                            }
                            item {
                                // Only 0 and 1 render anything. The tab layout only ever reports
                                // those two values.
                                when (selectedTab) {
                                    0 -> {
                                        // fillParentMaxWidth sizes the header to the list's width.
                                        // ContentScale.FillWidth keeps the image's aspect ratio,
                                        // so the header's height follows the chosen image's
                                        // proportions.
                                        Box(modifier = Modifier.fillParentMaxWidth()) {
                                            Image(
                                                painter = personImagePainter,
                                                contentDescription = null,
                                                modifier = Modifier.fillParentMaxWidth(),
                                                contentScale = ContentScale.FillWidth
                                            )
                                            // This is the terms link drawn over the header's
                                            // top-end corner, offset by tncButtonPadding. It has a
                                            // transparent fill and a 60%-white outline and text.
                                            // It is clipped to the same 18dp shape before
                                            // clickable, so the press ripple stays inside the
                                            // pill. Tapping it navigates to "referralTnC".
                                            Row(
                                                modifier = Modifier
                                                    .align(Alignment.TopEnd)
                                                    .padding(tncButtonPadding)
                                                    .background(Color.Transparent, RoundedCornerShape(18.dp))
                                                    .border(
                                                        1.dp,
                                                        Color.White.copy(alpha = 0.6f),
                                                        RoundedCornerShape(18.dp)
                                                    )
                                                    .clip(RoundedCornerShape(18.dp))
                                                    .clickable { navController.navigate("referralTnC") }
                                            ) {
                                                Text(
                                                    text = Strings.referralTnC(currentLocale),
                                                    modifier = Modifier.padding(
                                                        horizontal = 20.dp * scaleFactor,
                                                        vertical = 8.dp * scaleFactor
                                                    ),
                                                    style = TextStyle(
                                                        color = Color.White.copy(alpha = 0.6f),
                                                        fontSize = 14.sp * scaleFactor,
                                                        fontWeight = FontWeight.Normal,
                                                        fontFamily = getFontForLocale(currentLocale)
                                                    )
                                                )
                                            }
                                        }
                                        // The guide steps and FAQ sit in the same list item as the
                                        // header image, so they scroll as one block with it.
                                        ReferralProgramContent(
                                            navController,
                                            isDark,
                                            currentLocale,
                                            scaleFactor,
                                            dimensions.horizontalPadding
                                        )
                                    }
                                    1 -> {
                                        // Receives the same view model instance whose isRefreshing
                                        // drives this screen's indicators.
                                        ReferralLeaderboardScreen(
                                            isDark,
                                            currentLocale,
                                            scaleFactor,
                                            dimensions.horizontalPadding,
                                            leaderboardSystemViewModel
                                        )
                                    }
                                }
                            }
                        }
                    )
                    // The desktop indicator appears while the user is dragging down or a refresh
                    // runs. Progress is dragOffset / 100, clamped to 0..1: 50 gives 0.5 and 150
                    // gives 1. The pixel sum times 0.3 is used directly as a dp offset, so a 110
                    // drag moves the indicator down 33dp.
                    if (Platform.isDesktop && (dragOffset > 0f || isRefreshing)) {
                        val progress = (dragOffset / refreshThreshold).coerceIn(0f, 1f)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.TopCenter)
                                .offset(y = (dragOffset * 0.3f).dp)
                                .padding(top = 16.dp * scaleFactor),
                            contentAlignment = Alignment.Center
                        ) {
                            // Arguments are passed positionally: the refreshing flag, the 0..1
                            // progress, a plain Modifier, a size of 40dp times scaleFactor, then
                            // the orange and white colours.
                            DesktopRefreshIndicator(
                                isRefreshing,
                                progress,
                                Modifier,
                                40.dp * scaleFactor,
                                Color(0xFFFF6F00),
                                Color.White
                            )
                        }
                    }
                    if (!Platform.isDesktop) {
                        // On touch platforms the standard indicator is bound to pullRefreshState.
                        // It is declared after the list, so it draws on top of it at the top
                        // centre.
                        PullRefreshIndicator(
                            refreshing = isRefreshing,
                            state = pullRefreshState,
                            modifier = Modifier.align(Alignment.TopCenter),
                            contentColor = Color(0xFFFF6F00)
                        )
                    }
                }
            }
        }

    }
}


/**
 * Top bar with a fixed dark background and white icon and title, whatever the theme. The back tap
 * is forwarded to onClick, so the caller decides what "back" does. The title is kept to one line
 * and ellipsized when too long.
 */
@Composable
fun InviteAndEarnScreenTopBar(
    onClick: () -> Unit,
    currentLocale: String,
    scaleFactor: Float,
    title: String

) {
    // Only the horizontal padding is taken from the responsive dimensions. The 20dp vertical
    // padding scales with scaleFactor instead.
    val dimensions = LocalResponsiveDimensions.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF24201B))
            .statusBarsPadding()
            .padding(horizontal = dimensions.horizontalPadding, vertical = 20.dp * scaleFactor)
    ) {
        // Main content row that stays at the start position
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Back button
            IconButton(
                onClick = { onClick() },
                modifier = Modifier.size(36.dp * scaleFactor)
            ) {
                Icon(
                    painter = painterResource(Res.drawable.back_arrow),
                    contentDescription = "Back",
                    modifier = Modifier.size(24.dp * scaleFactor),
                    tint = Color.White
                )
            }
            // Gap between the 36dp back button and the title, scaled like the other sizes.
            Spacer(modifier = Modifier.width(10.dp * scaleFactor))

            // Title text
            Text(
                text = title,
                style = TextStyle(
                    fontSize = 22.sp * scaleFactor,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,

            )
        }
    }
}
/**
 * Same layout as InviteAndEarnScreenTopBar but with no background, so it takes the colour of
 * whatever is behind it. The icon tint follows isDark, and the title colour comes from
 * getThemedTextColor.
 */
@Composable
fun NewTopBarBack(
    onClick: () -> Unit,
    currentLocale: String,
    scaleFactor: Float,
    isDark: Boolean,
    title: String

) {
    val dimensions = LocalResponsiveDimensions.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = dimensions.horizontalPadding, vertical = 20.dp * scaleFactor)
    ) {
        // Main content row that stays at the start position
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Back button
            IconButton(
                onClick = { onClick() },
                modifier = Modifier
                    .size(36.dp * scaleFactor)
                    .offset(x = (-6).dp * scaleFactor)
            ) {
                // The 36dp button around a 24dp icon leaves (36 - 24) / 2 = 6dp on each side. The
                // -6dp offset above, multiplied by the same scaleFactor, moves the visible arrow
                // flush with the padding edge at any scale.
                Icon(
                    painter = painterResource(Res.drawable.back_arrow),
                    contentDescription = "Back",
                    modifier = Modifier.size(24.dp * scaleFactor),
                    tint =  if (isDark) {
                        Color.White
                    }else{
                        Color(0xFF1A1A1A)
                    }
                )
            }
            Spacer(modifier = Modifier.width(10.dp * scaleFactor))

            // Title text
            Text(
                text = title,
                style = TextStyle(
                    fontSize = 22.sp * scaleFactor,
                    fontWeight = FontWeight.SemiBold, fontFamily = getFontForLocale(currentLocale),
                    color = getThemedTextColor(isDark),
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,

            )
        }
    }
}

/**
 * Renders one guide step. On the left are a numbered icon and, unless isBottom, a dashed connector
 * line. On the right are the step title and body from Strings, plus a redeem pill when isLastStep.
 * "stepOne" and "stepTwo" pick their own icon and strings. Any other value falls through to the
 * step-three icon and strings.
 */
@Composable
fun ReferralGuideSteps(isDark: Boolean,navController: NavController, step: String, isLastStep: Boolean,isBottom:Boolean=false) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // Height in pixels of the text column. It stays 0 until the first layout, when
    // onGloballyPositioned stores it. That State write recomposes this row, so the spacer and line
    // below are sized from the real height on the next frame.
    var componentHeight by remember { mutableStateOf(0) }
    val dimensions = LocalResponsiveDimensions.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensions.horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Centres the icon against the first half of the text block
            val density = LocalDensity.current
            val topSpacerHeight = if (componentHeight > 0) {
                // Worked example at density 2: a 200px text column gives 100px - 36px = 64px,
                // which is 32dp of top space. A short column whose half is under 36px clamps to
                // 0dp. The fixed 18dp does not scale with scaleFactor, while the icon size does.
                with(density) { (componentHeight / 2f - 18.dp.toPx()).toDp() }.coerceAtLeast(0.dp)
            } else {
                0.dp
            }
            Spacer(modifier = Modifier.height(topSpacerHeight))
            Icon(
                painter = painterResource(when (step) {
                    "stepOne" -> Res.drawable.step_one
                    "stepTwo" -> Res.drawable.step_two
                    else -> Res.drawable.step_three
                }),
                contentDescription = "Logo",
                tint = Color.Unspecified,
                modifier = Modifier.size(36.dp * scaleFactor)
            )
            // isBottom drops the connector, so the final step has no line trailing below its icon.
            if (!isBottom) {
                Spacer(modifier = Modifier.height(8.dp * scaleFactor))
                val lineDensity = LocalDensity.current
                val lineHeight = if (componentHeight > 0) {
                    // Worked example at density 2 with a 200px column: 100 + 36 + 6 = 142px, which
                    // is 71dp of line below the icon.
                    with(lineDensity) { (componentHeight / 2f + 18.dp.toPx() + 3.dp.toPx()).toDp() }
                } else {
                    // Fallback length used for the first frame, before the text column has been
                    // measured.
                    50.dp
                }
                // The canvas is 2dp times scaleFactor wide, and the line runs down its centre for
                // the full canvas height with a 2dp stroke.
                Canvas(
                    modifier = Modifier
                        .width(2.dp * scaleFactor)
                        .height(lineHeight),
                    onDraw = {
                        drawLine(
                            color = if (isDark) {
                                Color(0xFF666666)
                            }else{
                                Color(0xFFCCCCCC) // Light gray color
                            },
                            start = Offset(size.width / 2, 0f),
                            end = Offset(size.width / 2, size.height),
                            strokeWidth = 2.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(
                                floatArrayOf(10f, 10f),
                                0f
                            ) // Dash pattern: 10px dash, 10px gap
                        )
                    }
                )
            }
        }

        // Text area, inset 24dp times scaleFactor from the icon column. It takes the rest of the
        // row's width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp * scaleFactor),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,

        ) {
            Column(
                modifier = Modifier.weight(1f).run{
                    // Measures only the text column: weight(1f) keeps the redeem pill outside it.
                    // The stored height covers the title, the 10dp spacer and the body text.
                    onGloballyPositioned { coordinates ->
                        componentHeight = coordinates.size.height
                    }
                },
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text =when (step) {
                        "stepOne" -> Strings.stepOne(currentLocale)
                        "stepTwo" -> Strings.stepTwo(currentLocale)
                        else -> Strings.stepThree(currentLocale)
                    },
                    style = TextStyle(
                        color = if (isDark) {
                            Color.White
                        }else{
                            Color(0xFF1A1A1A)
                        },
                        fontSize = 20.sp * scaleFactor,
                        fontWeight = FontWeight.Bold, fontFamily = getFontForLocale(currentLocale)
                    ),

                )
                Spacer(modifier = Modifier.height(10.dp * scaleFactor))
                Text(
                    text = when (step) {
                        "stepOne" -> Strings.stepOneContent(currentLocale)
                        "stepTwo" -> Strings.stepTwoContent(currentLocale)
                        else -> Strings.stepThreeContent(currentLocale)
                    },
                    style = TextStyle(
                        color = if (isDark) {
                            DarkC2C2C2
                        }else{
                            Color(0xFF4B4B4B)
                        },
                        fontSize = 18.sp * scaleFactor,
                        fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale),
                        lineHeight = 24.sp * scaleFactor
                    )
                )
            }
            // Only the step built with isLastStep = true shows the redeem pill to the right of its
            // text.
            if (isLastStep){
                Spacer(modifier = Modifier.width(8.dp * scaleFactor))
                // The modifiers run clip, then gradient background, then clickable, then padding.
                // Because padding comes last, the touch area covers the whole pill, including its
                // padding. Tapping it navigates to "creditSystemMainScreen".
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(8.dp))
                        .background(brush = myAccountPageGradientBrush)
                        .clickable {
                            navController.navigate("creditSystemMainScreen")
                        }.padding(horizontal = 16.dp * scaleFactor, vertical = 8.dp * scaleFactor)


                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = Strings.redeem(currentLocale),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp * scaleFactor,
                                fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                        Icon(
                            painter = painterResource(Res.drawable.arrow_right),
                            contentDescription = "Arrow",
                            modifier = Modifier.size(24.dp * scaleFactor),
                            tint = Color.White
                        )
                    }

                }
            }
        }
    }

}

/**
 * Referral guide tab body: a heading, three guide steps, an FAQ heading, one expandable FAQ card
 * and a closing spacer. All text follows currentLocale, and colours switch on isDark.
 */
@Composable
fun ReferralProgramContent(navController: NavController,isDark: Boolean,currentLocale:String,scaleFactor: Float,horizontalPadding: Dp){
    // Local state toggled by tapping the FAQ header. ReferralProgramContent leaves composition
    // when the leaderboard tab is selected, so switching tabs and back starts the card collapsed
    // again.
    var expandedState by remember { mutableStateOf(false) }
    // The arrow points up while the card is open and down while it is closed.
    val dropdownIcon = if (expandedState) Res.drawable.up_dropdown_new else Res.drawable.drop_down_new
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = Strings.referralGuide(currentLocale),
            style = TextStyle(
                color = if (isDark) {
                    Color.White
                }else{
                    Color.Black
                },
                fontSize = 30.sp * scaleFactor,
                fontWeight = FontWeight.Bold, fontFamily = getFontForLocale(currentLocale)
            ),
            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = 20.dp * scaleFactor)
        )

        // The three calls differ only in the last step: only "stepThree" has isLastStep and
        // isBottom set, so it alone shows the redeem pill and has no connector line below it.
        ReferralGuideSteps(isDark,navController,"stepOne",isLastStep = false,isBottom = false )
        ReferralGuideSteps(isDark,navController,"stepTwo",isLastStep = false,isBottom = false )
        ReferralGuideSteps(isDark,navController,"stepThree",isLastStep = true,isBottom = true )

        Text(
            text = Strings.faq(currentLocale),
            style = TextStyle(
                color = if (isDark) {
                    Color.White
                }else{
                    Color.Black
                },
                fontSize = 30.sp * scaleFactor,
                fontWeight = FontWeight.Bold, fontFamily = getFontForLocale(currentLocale)
            ),
            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = 20.dp * scaleFactor)
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When open, the header's bottom corners become square so it joins the body, which
            // rounds only its own bottom corners. With scaleFactor 1, the collapsed header is a
            // full 12dp rounded card.
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(
                        topStart = 12.dp * scaleFactor,
                        topEnd = 12.dp * scaleFactor,
                        bottomEnd = if (expandedState) 0.dp else 12.dp * scaleFactor,
                        bottomStart = if (expandedState) 0.dp else 12.dp * scaleFactor
                    ))
                    .background(color = if (isDark){
                        Color(0xFF3F342E)
                    }else{
                        Color(0xFFFAFAFA)
                    }
                    )
                    .clickable {
                        // Each tap flips the state, which swaps the arrow icon and shows or hides
                        // the body below.
                        expandedState = !expandedState
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween

            ){
                Text(
                    text = Strings.referralFAQTitle(currentLocale),
                    style = TextStyle(
                        color = if (isDark) {
                            Color.White
                        }else{
                            Color.Black
                        },
                        fontSize = 18.sp * scaleFactor,
                        fontWeight = FontWeight.SemiBold, fontFamily = getFontForLocale(currentLocale)
                    ),
                    modifier = Modifier.padding(12.dp * scaleFactor)
                )
                Icon(
                    painter = painterResource(dropdownIcon),
                    contentDescription = "Expand",
                    modifier = Modifier
                        .padding(end = 10.dp * scaleFactor)
                        .size(18.dp * scaleFactor),
                    tint = if (isDark) {
                        Color.White
                    }else{
                        Color.Black
                    }
                )
            }
            // The body uses AnimatedVisibility's default enter and exit animations. It shares the
            // header's background colour, so together they read as one card.
            AnimatedVisibility( expandedState) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(
                            bottomEnd = 12.dp * scaleFactor,
                            bottomStart = 12.dp * scaleFactor
                        ))
                        .background(
                            color = if (isDark) {
                                Color(0xFF3F342E)
                            } else {
                                Color(0xFFFAFAFA)
                            }
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A thin divider separates the header from the answer. It is a muted
                    // translucent grey in dark theme and a solid light grey in light theme.
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = if (isDark) {
                            Color(0xFF7C7171).copy(alpha = 0.3F)
                        } else {
                            Color(0xFFD2D2D2)
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                    Text(
                        text = Strings.referralFAQContent(currentLocale),
                        style = TextStyle(
                            color = if (isDark) DarkC2C2C2 else Color(0xFF6E6A6A),
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale),
                            lineHeight = 24.sp * scaleFactor
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp * scaleFactor)
                    )

                }
            }
        }

        // Trailing space so the FAQ card doesn't sit flush against the bottom bar.
        Spacer(modifier = Modifier.height(24.dp * scaleFactor))
    }
}

/**
 * One half of the tab switch. isHighlighted makes the orange gradient fully opaque, and otherwise
 * it is drawn at alpha 0, leaving the button transparent. The text colour depends on both flags:
 * selected and highlighted gives 0xFF24201B; selected only gives white; highlighted only gives
 * white; neither gives 0xFF1A1A1A.
 */
@Composable
fun ReferralProgramLeaderboardTabButton(
    isSelected: Boolean,
    text: String,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    scaleFactor: Float
) {
    // The MutableInteractionSource is remembered so it survives recomposition. With indication =
    // null, a tap shows no ripple; only the gradient change marks the active tab.
    Box(
        modifier = modifier
            .wrapContentHeight ()
            .clip(RoundedCornerShape(24.dp))
            .background(alpha = if (isHighlighted) 1f else 0f,
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFFFF6F00),
                        Color(0xFFFF8C00)
                    )
                )
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(vertical = 16.dp * scaleFactor),
        contentAlignment = Alignment.Center,

        ) {
        Text(

            text = text,
            color = if (isSelected) {
                if (isHighlighted){
                    Color(0xFF24201B)
                }else{
                    Color.White
                }

             } else if (isHighlighted){Color.White}else{
                Color(0xFF1A1A1A)
            },
            fontSize = 20.sp * scaleFactor,
            fontWeight = FontWeight.Medium
        )
    }

}


/**
 * Draws the two-tab switch inside a rounded pill and reports taps as 0 or 1 through onTabSelected.
 * The caller's selectedTab decides which button is highlighted and the strip colour behind the
 * pill.
 */
@Composable
fun ReferralProgramLeaderboardTabLayout(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    currentLocale: String,
    scaleFactor: Float,
    isDark: Boolean,
    horizontalPadding: Dp
) {
    // Four half-transparent brushes. isDark picks the dark horizontal fill with the brown vertical
    // border. Otherwise it picks the cream-to-peach fill with the white-to-tan border.
    val backgroundGradientBrush = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFFFDF2DC).copy( alpha = 0.5f),
            Color(0xFFFFCC91).copy( alpha = 0.5f)
        )
    )
    val backgroundGradientBrushDark = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFF24201B).copy( alpha = 0.5f),
            Color(0xFF8A7B67).copy( alpha = 0.5f)
        )
    )
    val vericalbackgroundGradientBrush = Brush.verticalGradient(
        colors = listOf(
            Color(0xFF24201B).copy( alpha = 0.5f),
            Color(0xFF8A7B67).copy( alpha = 0.5f)
        )
    )
    val whitevericalbackgroundGradientBrush = Brush.verticalGradient(
        colors = listOf(
            Color.White.copy( alpha = 0.5f),
            Color(0xFFC1833B).copy( alpha = 0.5f)
        )
    )

    val dblendGradient = if (isDark) {
        backgroundGradientBrushDark
    } else{

        backgroundGradientBrush
    }

    val vblendGradient = if (isDark) {
        vericalbackgroundGradientBrush
    } else {
        whitevericalbackgroundGradientBrush
    }

    // The strip behind the pill is 0xFF24201B whenever the referral tab is open or the theme is
    // dark. Only the leaderboard tab in light theme gets the light grey 0xFFF3F2F2.
    Box(
        modifier = Modifier.fillMaxWidth()
            .run{
                background(color = if (selectedTab == 0||isDark){Color(0xFF24201B)}else{Color(0xFFF3F2F2)})
            }

    ) {
        // The caller's modifier is applied to this inner pill, not to the outer strip. Border is
        // drawn before clip and fill. The final 6dp inner padding leaves a margin of the pill's
        // own gradient around the two buttons.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = 20.dp * scaleFactor)
                .wrapContentHeight()
                .border(0.5.dp, vblendGradient, RoundedCornerShape(24.dp))
                .clip(RoundedCornerShape(24.dp))
                .background(brush = dblendGradient)
                .padding(6.dp * scaleFactor)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()

                    ,
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The first positional argument passes isDark into isSelected, and selectedTab ==
                // 0 goes into isHighlighted. In dark theme on tab 0, this button is orange with
                // 0xFF24201B text and the other is transparent with white text. In light theme on
                // tab 0, this button is orange with white text and the other has 0xFF1A1A1A text.
                ReferralProgramLeaderboardTabButton(
                    isDark,
                    Strings.referralProgram(currentLocale),
                    selectedTab == 0,
                    onClick = { onTabSelected(0) },
                    modifier = Modifier.weight(1f),
                    scaleFactor =scaleFactor
                )
                // Mirrors the first button with index 1. Each button has weight(1f), so the two
                // share the row width equally.
                ReferralProgramLeaderboardTabButton(
                    isDark,
                    Strings.leaderboard(currentLocale),
                    selectedTab == 1,
                    onClick = { onTabSelected(1) },
                    modifier = Modifier.weight(1f),
                    scaleFactor = scaleFactor

                )
            }
        }

    }

}
