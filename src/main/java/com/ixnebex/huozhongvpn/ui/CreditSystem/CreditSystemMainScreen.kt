/*
 * Builds the credit points screen: a header with the member's point balance and shortcut cards,
 * then a list of redeemable credit plans. State comes from injected view models as flows collected
 * into Compose state. The balance and the plan list each fall back to cached values while loading
 * or after an error, and to pulsing grey placeholders when nothing is cached. Tapping an
 * affordable plan's redeem button stores the plan locally and raises the view model's confirmation
 * flag, and the two together open the redeem dialog. Refresh comes from pull-to-refresh on mobile
 * or a mouse drag on desktop, and both call the same three refresh methods.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.CreditPlanState
import com.ixnebex.huozhongvpn.ViewModels.CreditPointBalanceState
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.PointAlertsState
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.Home.NoNetworkCard
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import io.github.aakira.napier.Napier

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.credit_coin
import huozhongvpn.composeapp.generated.resources.crown_lottie
import huozhongvpn.composeapp.generated.resources.fan_club_icon
import huozhongvpn.composeapp.generated.resources.horizontal_edit
import huozhongvpn.composeapp.generated.resources.horizontal_edit_cn
import huozhongvpn.composeapp.generated.resources.horizontal_light_edit
import huozhongvpn.composeapp.generated.resources.horizontal_light_edit_cn
import huozhongvpn.composeapp.generated.resources.my_credit
import huozhongvpn.composeapp.generated.resources.raise_limit
import huozhongvpn.composeapp.generated.resources.star_lottie
import org.koin.compose.koinInject

/**
 * Hosts the whole screen. The caller passes the user and fan-club view models and the bottom
 * inset, while the locale, credit, network, dialog and authentication objects are resolved through
 * Koin inside the function.
 */
@Composable
fun CreditSystemMainScreen(isDarkMode: Boolean, navController: NavController, userViewModel: UserViewModel, bottomPadding: Dp, fanClubViewModel: FanClubViewModel) {
    val localeManager = koinInject<LocaleManager>()
    // The locale string drives every label. Throughout the file only the exact value "en" picks
    // English titles and drawables, and any other value picks the Chinese ones.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Multiplies the dp and sp sizes throughout the file, so they scale together.
    val scaleFactor = LocalScaleFactor.current

    val creditViewModel = koinInject<CreditViewModel>()
    val creditState by creditViewModel.creditState.collectAsState()
    val isCreditRefreshing by creditViewModel.isRefreshing.collectAsState()
    val creditPlanState by creditViewModel.creditPlanState.collectAsState()
    // The fan-club refresh is tracked alongside the credit refresh so that one indicator covers
    // both.
    val isFanClubRefreshing by fanClubViewModel.isRefreshing.collectAsState()
    // Combined refreshing state
    val combinedRefreshing = isCreditRefreshing || isFanClubRefreshing
    // The desktop drag detector starts once with key Unit and never restarts, so a plain captured
    // value would stay at its first reading. Reading this updated-state holder lets onDragEnd see
    // the current refreshing flag.
    val currentCombinedRefreshing by rememberUpdatedState(combinedRefreshing)

    // The plan chosen for redemption, held only in this composable and lost when it leaves
    // composition. It pairs with the view-model flag below, and the dialog needs both.
    var selectedPlan by remember { mutableStateOf<CreditPlans?>(null) }
    // This flag is owned by the credit view model. The screen turns it on through
    // showConfirmationDialog and off through hideConfirmationDialog.
    val showConfirmationDialog by creditViewModel.showConfirmationDialog.collectAsState()

    val userRole by userViewModel.userRole.collectAsState()

    val networkCoordinator = koinInject<NetworkStateCoordinator>()
    // Read at click time by each redeem handler, and by the offline card at the bottom of the
    // screen.
    val isConnected by networkCoordinator.isConnected.collectAsState()

    // Used to show the app-wide no-network dialog when redeem is tapped while offline.
    val dialogViewModel = koinInject<GlobalDialogViewModel>()
    
    // Coroutine scope for the desktop drag-to-refresh gesture
    val coroutineScope = rememberCoroutineScope()
    
    // State for the desktop drag-to-refresh gesture
    var isDragging by remember { mutableStateOf(false) }
    // Accumulated downward drag distance in pointer pixels, clamped at zero and reset when a drag
    // ends or is cancelled. It also drives whether the desktop indicator is visible, its progress
    // and its offset.
    var scrollStateForDragging by remember { mutableStateOf(0f) }
    // The drag distance, in the same pixel units, that must be reached for a release to trigger a
    // refresh.
    val refreshThreshold = 100f

    // Shared by pull-to-refresh and the desktop drag. Only the credit and fan-club refreshes feed
    // combinedRefreshing, so the indicator does not wait on getUserRole.
    val onRefresh: () -> Unit = {
        Napier.i("[CreditSystemMainScreen] - Pull to Refresh")
        userViewModel.getUserRole()
        creditViewModel.refreshData()
        fanClubViewModel.refreshAllData()
    }

    // Driven by combinedRefreshing, so the mobile spinner stays up until neither view model
    // reports refreshing.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = combinedRefreshing,
        onRefresh = onRefresh
    )
    // Show confirmation dialog if a plan is selected

    if (showConfirmationDialog && selectedPlan != null) {
        // The dialog appears only while the view-model flag is on and a plan is stored. Dismissing
        // clears both, so the flag alone cannot reopen it with an old plan. The !! reads rely on
        // the null check in the enclosing condition. An "en" locale passes the English title and
        // any other locale passes the Chinese one.
        ConfirmRedeemCreditPlanDialog(
            onDismissRequest = {
                creditViewModel.hideConfirmationDialog()
                selectedPlan = null
            },
            isDarkTheme = isDarkMode,
            points = selectedPlan!!.pointsRequired,
            planName = if (currentLocale == "en") selectedPlan!!.title else selectedPlan!!.chineseTitle,
            planId = selectedPlan!!.redemptionId,
            creditViewModel = creditViewModel,
            navController = navController,
            userViewModel = userViewModel,        )
    }
    val authenticationService = koinInject<AuthenticationService>()

    // This balance is shown in the header and used to enable redeem buttons. Success gives the
    // live balance, Loading and Error give the cached balance (which may itself be null), and Idle
    // gives null. A null balance means a pulsing placeholder in the header and every redeem button
    // disabled.
    val creditBalance: Long? = when (val state = creditState) {
        is CreditPointBalanceState.Success ->
            state.creditPointBalance.currentBalance
        is CreditPointBalanceState.Loading ->
            state.cachedCreditPointBalance
        is CreditPointBalanceState.Error ->
            state.cachedCreditPointBalance
        is CreditPointBalanceState.Idle ->
            null
    }
    // Keyed on Unit, so the token refresh runs once when the screen enters composition and not on
    // each recomposition.
    LaunchedEffect(Unit) {
        authenticationService.refreshAccessToken()
    }
    // Supplies LocalResponsiveDimensions, which the content reads for its horizontal padding.
    ResponsiveUIProvider(scaleFactor = scaleFactor) {
        val dimensions = LocalResponsiveDimensions.current
        // The top bar receives the derived nullable balance rather than the raw state, so it
        // follows the same cached-fallback rules as the plan buttons.
        Scaffold(
            topBar = {
                CreditSystemMainScreenTopBar(navController,isDarkMode,currentLocale,scaleFactor, Strings.giftsNavBar(currentLocale),creditBalance,creditViewModel,fanClubViewModel)
            },
            content = { innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .pullRefresh(pullRefreshState)
                        .then(
                            // On desktop a vertical mouse drag triggers the refresh
                            if (Platform.isDesktop) {
                                // Example of the desktop drag: dragging down 70 px and then up 30
                                // px leaves 40, and the clamp stops upward drags from going below
                                // 0. Releasing at 130 px while nothing is refreshing launches
                                // onRefresh. In every case the distance resets to 0 on release,
                                // which hides the indicator unless a refresh is running.
                                Modifier.pointerInput(Unit) {
                                    // Each move event is consumed so that other pointer handlers
                                    // on this box see it as already handled.
                                    detectVerticalDragGestures(
                                        onDragStart = { isDragging = true },
                                        onDragEnd = {
                                            if (scrollStateForDragging >= refreshThreshold && !currentCombinedRefreshing) {
                                                // onRefresh is not a suspending function, so
                                                // launching it here only runs it on the scope
                                                // remembered by this composable.
                                                coroutineScope.launch { onRefresh() }
                                            }
                                            isDragging = false
                                            scrollStateForDragging = 0f
                                        },
                                        onDragCancel = {
                                            isDragging = false
                                            scrollStateForDragging = 0f
                                        },
                                        onVerticalDrag = { change, dragAmount ->
                                            change.consume()
                                            scrollStateForDragging = (scrollStateForDragging + dragAmount).coerceAtLeast(0f)
                                        }
                                    )
                                }
                            } else {
                                // Non-desktop platforms add nothing here and rely on the
                                // pullRefresh modifier above.
                                Modifier
                            }
                        )
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = dimensions.horizontalPadding)
                    ) {

                        // The intro line sits above the list and stays fixed; only the LazyColumn
                        // below scrolls.
                        Text(
                            text = Strings.turnPointsIntoRewards(currentLocale),
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                fontSize = 20.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            ),
                            textAlign = TextAlign.Start
                        )
                        Spacer(modifier = Modifier.height(24.dp * scaleFactor))
                        // The bottom content padding adds the caller's inset after the last plan,
                        // and items are spaced 16 dp scaled apart.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize(),
                            contentPadding = PaddingValues(bottom = bottomPadding),
                            verticalArrangement = Arrangement.spacedBy(16.dp * scaleFactor),
                        ) {
                            // Loading and Error render the same way: cached plans if the state
                            // carries any, otherwise three placeholders. Success renders its data,
                            // and Idle always shows three placeholders.
                            when (creditPlanState) {
                                is CreditPlanState.Loading -> {
                                    // Use cached data if available
                                    val cachedPlans =
                                        (creditPlanState as CreditPlanState.Loading).cachedCreditPlans
                                    Napier.w("[CreditSystemMainScreen] -  Using cached credit plans")

                                    if (cachedPlans == null) {
                                        items(3) { CreditPlanSkeletonLoading(scaleFactor) }
                                    } else {
                                        // Each button is enabled only when a balance is known and
                                        // covers the plan. For example, a balance of 500 against
                                        // an 800-point plan gives a disabled button, while a
                                        // balance of exactly 800 gives an enabled one.
                                        items(cachedPlans) { plan ->
                                            CreditPlanItems(
                                                creditPlan = plan,
                                                isDarkMode = isDarkMode,
                                                currentLocale = currentLocale,
                                                scaleFactor = scaleFactor,
                                                enabled = creditBalance != null && creditBalance >= plan.pointsRequired,
                                                onRedeemClicked = {
                                                    if (!isConnected) {
                                                        // An offline tap stops here: no plan is stored and
                                                        // the confirmation flag stays off.
                                                        dialogViewModel.showNoNetwork()
                                                    } else {
                                                        // The plan is stored before the flag is raised,
                                                        // because the dialog condition at the top needs
                                                        // both.
                                                        selectedPlan = plan
                                                        creditViewModel.showConfirmationDialog()
                                                    }
                                                }
                                            )
                                        }
                                    }

                                }

                                is CreditPlanState.Success -> {
                                    val plans =
                                        (creditPlanState as CreditPlanState.Success).data
                                    // Same per-row rules as the cached branch: enabled needs a
                                    // known balance at least equal to pointsRequired.
                                    items(plans) { plan ->
                                        CreditPlanItems(
                                            creditPlan = plan,
                                            isDarkMode = isDarkMode,
                                            currentLocale = currentLocale,
                                            scaleFactor = scaleFactor,
                                            enabled = creditBalance != null && creditBalance >= plan.pointsRequired,
                                            onRedeemClicked = {
                                                if (!isConnected) {
                                                    dialogViewModel.showNoNetwork()
                                                } else {
                                                    selectedPlan = plan
                                                    creditViewModel.showConfirmationDialog()
                                                }
                                            }
                                        )
                                    }
                                }

                                is CreditPlanState.Error -> {
                                    // Use cached data if available
                                    val cachedPlans =
                                        (creditPlanState as CreditPlanState.Error).cachedCreditPlans
                                    Napier.w("[CreditSystemMainScreen] -  Using cached credit plans")

                                    if (cachedPlans == null) {
                                        items(3) { CreditPlanSkeletonLoading(scaleFactor) }
                                    } else {
                                        // After an error the last cached plans stay listed, and
                                        // each enabled check still runs against the current
                                        // balance, so redeem buttons stay usable.
                                        items(cachedPlans) { plan ->
                                            CreditPlanItems(
                                                creditPlan = plan,
                                                isDarkMode = isDarkMode,
                                                currentLocale = currentLocale,
                                                scaleFactor = scaleFactor,
                                                enabled = creditBalance != null && creditBalance >= plan.pointsRequired,
                                                onRedeemClicked = {
                                                    if (!isConnected) {
                                                        // Redeem handling is identical in all three branches
                                                        // that list plans.
                                                        dialogViewModel.showNoNetwork()
                                                    } else {
                                                        selectedPlan = plan
                                                        creditViewModel.showConfirmationDialog()
                                                    }
                                                }
                                            )
                                        }
                                    }
                                }

                                is CreditPlanState.Idle -> items(3) {
                                    CreditPlanSkeletonLoading(scaleFactor)
                                }
                            }
                        }
                    } // End of Column

                    // Show NoNetworkCard when there's no internet connection
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = dimensions.horizontalPadding)
                    ) {
                        // Fades and slides the offline card in and out over the plan list as
                        // isConnected changes.
                        AnimatedVisibility(
                            visible = !isConnected,
                            enter = fadeIn() + slideInVertically(),
                            exit = fadeOut() + slideOutVertically()
                        ) {
                            // The spacer under the card lifts it 110 dp scaled above the bottom
                            // edge of the enclosing box.
                            Column {
                                NoNetworkCard()

                                // Add spacing between card and content list
                                Spacer(modifier = Modifier.height(110.dp * scaleFactor))
                            }
                        }
                    }

                    // Desktop refresh indicator
                    if (Platform.isDesktop && (scrollStateForDragging > 0f || combinedRefreshing)) {
                        // Shown on desktop while a drag distance exists or either view model is
                        // refreshing. Progress runs from 0 to 1 over the threshold: 50 px gives
                        // 0.5, and anything from 100 px up gives 1.
                        val scrollProgress = (scrollStateForDragging / refreshThreshold).coerceIn(0f, 1f)

                        // The indicator slides down with the drag at 0.3 dp per pixel, so a 50 px
                        // drag moves it 15 dp below its top padding.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.TopCenter)
                                .offset(y = (scrollStateForDragging * 0.3f).dp)
                                .padding(top = 16.dp * scaleFactor),
                            contentAlignment = Alignment.Center
                        ) {
                            // Gets the combined refreshing flag. After release the distance is
                            // back at 0, but the indicator remains visible until both view models
                            // finish.
                            DesktopRefreshIndicator(
                                isRefreshing = combinedRefreshing,
                                progress = scrollProgress,
                                modifier = Modifier,
                                size = 40.dp * scaleFactor,
                                indicatorColor = Color.White,
                                backgroundColor = Color(0xFFFF6F00)
                            )
                        }
                    }

                    // The mobile spinner is bound to the same pullRefreshState as the modifier on
                    // the outer box; desktop shows the custom indicator instead.
                    if (!Platform.isDesktop){
                        PullRefreshIndicator(
                            refreshing = combinedRefreshing,
                            state = pullRefreshState,
                            modifier = Modifier.align(Alignment.TopCenter),
                            contentColor = Color(0xFFFF6F00)                        )
                    }
                }
            }
        )
    }
}

/**
 * Renders the header: title, balance card, an optional raise-limit banner and two navigation
 * cards. It collects the fan-club limit and alert flows itself and opens the limit dialog through
 * the credit view model's flag.
 */
@Composable
fun CreditSystemMainScreenTopBar(
    navController: NavController,
    isDarkMode: Boolean,
    currentLocale: String,
    scaleFactor: Float,
    title: String,
    creditBalance: Long?,
    creditViewModel: CreditViewModel,
    fanClubViewModel: FanClubViewModel
) {
    val creditLimitValue by fanClubViewModel.creditLimitValue.collectAsState()
    // A null limit value becomes 0 here, but isRequirementMet also checks the value for null, so a
    // missing limit never shows the banner.
    val keyRequirementLimit = creditLimitValue?.userPointLimit ?: 0L
    val pointAlertStatus by fanClubViewModel.pointAlertStatus.collectAsState()
    // Only a Success status can carry alerts. Any other status counts as no alerts, which hides
    // the red dot.
    val pointAlertsSuccess = when (val status = pointAlertStatus) {
        is PointAlertsState.Success -> status
        else -> null
    }
    val hasPointAlerts = pointAlertsSuccess != null && pointAlertsSuccess.hasAlerts

    val darkCardBrush = Brush.verticalGradient(
        0f to Color(0xFF362E29).copy(alpha = 0.5f),
        1f to Color(0xFF4E423B).copy(alpha = 0.5f)
    )
    val lightCardBrush = Brush.verticalGradient(
        0f to Color(0xFFFBFBFB),
        1f to Color.White
    )
    val cardBrush = if (isDarkMode) darkCardBrush else lightCardBrush
    val darkHeaderBrush = Brush.verticalGradient(
        0f to Color(0xFFC35B00).copy(alpha = 0.3f),
        1f to Color(0xFF24201B).copy(alpha = 0.0f)
    )
    // The light header fades to transparent by 0.86 of its height, while the dark one fades over
    // the full height.
    val lightHeaderBrush = Brush.verticalGradient(
        0f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
        0.86f to Color(0xFFFFFFFF).copy(alpha = 0.0f)
    )
    val headerBrush = if (isDarkMode) darkHeaderBrush else lightHeaderBrush

    // State for the limit reached dialog
    val showLimitDialog by creditViewModel.showLimitDialog.collectAsState()

    // Key requirement limit: points required for the member to see the raise-limit banner
    val isRequirementMet = creditBalance != null && creditLimitValue != null && creditBalance >= keyRequirementLimit

    // The requirement is met when the balance is at least the limit, for example 1200 against 1000
    // or 1000 against 1000. Then the gap under the title grows from 24 to 40 dp and the card's
    // vertical padding from 16 to 22 dp, making room for the banner lifted 21 dp above the card.
    val spacerBelowTitle = (if (isRequirementMet) 40 else 24).dp * scaleFactor
    val balanceVerticalPadding = if (isRequirementMet) 22.dp * scaleFactor else 16.dp * scaleFactor

    // The dialog stays composed while the view-model flag is true. The banner click turns the flag
    // on and dismissing turns it off.
    if (showLimitDialog) {
        CreditLimitReachedDialog(
            onDismissRequest = { creditViewModel.hideLimitDialog() },
            showDialog = showLimitDialog,
            navController = navController
        )
    }

    val dimensions = LocalResponsiveDimensions.current
    // Pulse for the balance placeholder: alpha goes from 0.3 to 0.7 in 1000 ms and then back, so
    // one full cycle takes 2 s.
    val alpha by rememberInfiniteTransition().animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    val titleColor = if (isDarkMode) Color.White else Color(0xFF1A1A1A)

    // Because background comes before statusBarsPadding in the chain, the header gradient is also
    // painted behind the status bar area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(headerBrush)
            .statusBarsPadding()
            .padding(horizontal = dimensions.horizontalPadding, vertical = 20.dp * scaleFactor)
    ) {
        // Title
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = titleColor,
                    fontSize = 24.sp * scaleFactor,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                textAlign = TextAlign.Start
            )
        }

        Spacer(modifier = Modifier.height(spacerBelowTitle))

        // The Box lets the banner and its pointer overlap the balance card's top edge.
        Box {
            // Credit points balance card
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(cardBrush)
                    .creditSystemBorder(
                        if (isDarkMode) Color(0xFFAE9385) else Color(0xFFCAC8C8),
                        if (isDarkMode) Color(0xFF3F342E) else Color(0xFFF3F3F3),
                        8.dp
                    )
                    .padding(horizontal = 16.dp * scaleFactor, vertical = balanceVerticalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(Res.drawable.credit_coin),
                    contentDescription = "Back",
                    modifier = Modifier.size(48.dp * scaleFactor),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(16.dp * scaleFactor))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null balance, from Idle or from a state without a cache, shows an 80 by 36
                    // dp pulsing block where the number would be.
                    if (creditBalance == null) {
                        // Skeleton item
                        Box(
                            modifier = Modifier
                                .width(80.dp * scaleFactor)
                                .height(36.dp * scaleFactor)
                                .background(Color.Gray.copy(alpha = alpha), RoundedCornerShape(4.dp))
                        )
                    } else {
                        // The number and the unit label align on their text baselines despite
                        // their 32 and 22 sp sizes.
                        Text(
                            text = creditBalance.toString(),
                            modifier = Modifier.alignByBaseline(),
                            style = TextStyle(
                                color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                fontSize = 32.sp * scaleFactor,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                        Spacer(modifier = Modifier.width(6.dp * scaleFactor))
                        Text(
                            text = Strings.points(currentLocale),
                            modifier = Modifier.alignByBaseline(),
                            style = TextStyle(
                                color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                fontSize = 22.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }

                // This weighted spacer pushes the edit image to the card's right edge.
                Spacer(modifier = Modifier.weight(1f))

                // Picks one of four drawables: dark or light theme, crossed with "en" or any other
                // locale.
                val editPainter = if (isDarkMode) {
                    if (currentLocale == "en") {
                        painterResource(Res.drawable.horizontal_edit)
                    } else {
                        painterResource(Res.drawable.horizontal_edit_cn)
                    }
                } else {
                    if (currentLocale == "en") {
                        painterResource(Res.drawable.horizontal_light_edit)
                    } else {
                        painterResource(Res.drawable.horizontal_light_edit_cn)
                    }
                }
                // The size choice keys off which painter was picked. The two English drawables get
                // 120 by 48 dp and the others 110 by 40 dp, all scaled.
                val isEnglishEdit = editPainter == painterResource(Res.drawable.horizontal_edit) ||
                    editPainter == painterResource(Res.drawable.horizontal_light_edit)
                val editModifier = if (isEnglishEdit) {
                    // Both size variants navigate to the same poster screen route.
                    Modifier
                        .width(120.dp * scaleFactor)
                        .height(48.dp * scaleFactor)
                        .clickable { navController.navigate("posterSystemMainScreen") }
                } else {
                    Modifier
                        .width(110.dp * scaleFactor)
                        .height(40.dp * scaleFactor)
                        .clickable { navController.navigate("posterSystemMainScreen") }
                }

                Image(
                    painter = editPainter,
                    contentDescription = "Edit",
                    modifier = editModifier,
                )
            }

            // The banner and its pointer are drawn only when the requirement holds, and tapping
            // the banner opens the limit dialog.
            if (isRequirementMet) {
                // The offset of -21 dp lifts the banner above the card, and the 12 dp start
                // padding insets it from the card's left corner.
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .offset(y = (-21).dp * scaleFactor)
                        .padding(start = 12.dp * scaleFactor)
                        .clickable {
                            creditViewModel.showLimitDialog()
                        },
                    shape = RoundedCornerShape(12.dp),
                    color = Color(0xFFFFAE00),
                    shadowElevation = 4.dp,
                )
                {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp * scaleFactor, vertical = 8.dp * scaleFactor),
                        horizontalArrangement = Arrangement.spacedBy(5.dp * scaleFactor),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.raise_limit),
                            contentDescription = "Raise Credit Limit",
                            modifier = Modifier.size(20.dp * scaleFactor),
                            tint = Color(0xFF24201B)
                        )
                        // The icon and text use one dark tint on the banner in both themes.
                        Text(
                            text = Strings.raiseCreditLimit(currentLocale),
                            style = TextStyle(
                                color = Color(0xFF24201B),
                                fontSize = 14.sp * scaleFactor,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }

                // Small triangle pointing down from the banner
                Canvas(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 100.dp * scaleFactor, top = 14.dp * scaleFactor)
                        .size(16.dp * scaleFactor, 8.dp * scaleFactor)
                ) {
                    // The path runs from top-left to top-right to bottom-middle and closes, so in
                    // the 16 by 8 dp canvas the tip lands 8 dp across and 8 dp down.
                    val path = Path().apply {
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(size.width / 2,size.height)
                        close()
                    }
                    // Filled with the same colour value as the banner, so the triangle reads as
                    // part of it.
                    drawPath(
                        path = path,
                        color = Color(0xFFFFAE00)
                    )
                }

            }
        }

        Spacer(modifier = Modifier.height(16.dp * scaleFactor))
        // Two equal-weight cards split the row. Each outer Box holds its card, and the My Credit
        // box also holds the overlaid alert dot.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp * scaleFactor),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(1f)) {
                // Clip comes before background and clickable, so both the fill and the press
                // ripple follow the rounded 8 dp corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(cardBrush)
                        .creditSystemBorder(
                            if (isDarkMode) Color(0xFFAE9385) else Color(0xFFCAC8C8),
                            if (isDarkMode) Color(0xFF3F342E) else Color(0xFFF3F3F3),
                            8.dp
                        )
                        .clickable { navController.navigate("myCreditScreen") }
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp * scaleFactor, vertical = 20.dp * scaleFactor),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.my_credit),
                            contentDescription = "Back",
                            modifier = Modifier.size(24.dp * scaleFactor),
                            tint = if (isDarkMode) Color.White else Color(0xFF1A1A1A)
                        )
                        Spacer(modifier = Modifier.width(8.dp * scaleFactor))
                        Text(
                            text = Strings.myCredit(currentLocale),
                            style = TextStyle(
                                color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }
                // Red dot when there are point alerts
                if (hasPointAlerts) {
                    // An offset of 6 dp right and 6 dp up puts the 12 dp dot over the card's
                    // top-end corner. The outer box sets no clip, so the dot can overhang.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = 6.dp * scaleFactor, y = (-6).dp * scaleFactor)
                            .size(12.dp * scaleFactor)
                            .background(Color(0xFFED0202), CircleShape)
                    )
                }
            }

            Box(modifier = Modifier.weight(1f)) {
                // Same card styling as My Credit, but it leads to the fan club route and has no
                // alert dot.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(cardBrush)
                        .creditSystemBorder(
                            if (isDarkMode) Color(0xFFAE9385) else Color(0xFFCAC8C8),
                            if (isDarkMode) Color(0xFF3F342E) else Color(0xFFF3F3F3),
                            8.dp
                        )
                        .clickable { navController.navigate("fanClubScreen") }
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp * scaleFactor, vertical = 20.dp * scaleFactor),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.fan_club_icon),
                            contentDescription = "Back",
                            modifier = Modifier.size(24.dp * scaleFactor),
                            tint = if (isDarkMode) Color.White else Color(0xFF1A1A1A)
                        )
                        Spacer(modifier = Modifier.width(8.dp * scaleFactor))
                        Text(
                            text = Strings.fanClub(currentLocale),
                            style = TextStyle(
                                color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp * scaleFactor))
    }
}
    
    
    /**
     * Placeholder row shown in place of a plan while no plan data exists. It runs its own 0.3 to
     * 0.7 alpha pulse, 1000 ms in each direction.
     */
    @Composable
    fun CreditPlanSkeletonLoading(scaleFactor: Float) {

        val alpha by rememberInfiniteTransition().animateFloat(
            initialValue = 0.3f,
            targetValue = 0.7f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            ),
        )
        // IntrinsicSize.Min sets the row height from its content, which lets the 70 dp left block
        // fillMaxHeight to that height rather than to the list's unbounded height. The blocks are
        // drawn over the row's translucent grey, so they appear darker than the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .background(Color.Gray.copy(alpha = alpha), RoundedCornerShape(12.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .width(70.dp * scaleFactor)
                    .fillMaxHeight()
                    .background(Color.Gray.copy(alpha = alpha), RoundedCornerShape(4.dp))
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp * scaleFactor),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    // 18.sp.value.dp turns the number 18 into 18 dp with no font scaling, matching
                    // the plan title's 18 sp size. The bar below does the same for the 16 sp
                    // points line.
                    Box(
                        modifier = Modifier
                            .width(120.dp * scaleFactor)
                            .height(18.sp.value.dp * scaleFactor)
                            .background(Color.Gray.copy(alpha = alpha), RoundedCornerShape(4.dp))
                    )
                    Spacer(modifier = Modifier.height(5.dp * scaleFactor))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier
                                .width(80.dp * scaleFactor)
                                .height(16.sp.value.dp * scaleFactor)
                                .background(Color.Gray.copy(alpha = alpha), RoundedCornerShape(4.dp))
                        )
                    }
                }
                // Stands in for the redeem button at the row's right end.
                Box(
                    modifier = Modifier
                        .width(80.dp * scaleFactor)
                        .height(36.dp * scaleFactor)
                        .background(Color.Gray.copy(alpha = alpha), RoundedCornerShape(4.dp))
                )
            }
        }
    }
    
    /**
     * Draws one plan row: crown icon, localized title, points cost and a redeem button. The caller
     * decides enabled and supplies onRedeemClicked, and this function holds no state of its own.
     */
    @Composable
    fun CreditPlanItems(
        creditPlan: CreditPlans, isDarkMode: Boolean, currentLocale: String, scaleFactor: Float, enabled: Boolean, onRedeemClicked: () -> Unit
        )
    {


            // Plan rows use their own opaque gradients rather than the header's half-transparent
            // card brush.
            val darkItemBrush = Brush.verticalGradient(
                0f to Color(0xFF302922),
                1f to Color(0xFF473B33)
            )
            val lightItemBrush = Brush.verticalGradient(
                0f to Color(0xFFF7F7F7),
                1f to Color.White
            )
            val itemBackgroundBrush = if (isDarkMode) darkItemBrush else lightItemBrush
            // Clip before background rounds the gradient to 12 dp. The border call gets the
            // theme's two colours and the same radius.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(12.dp))
                    .background(itemBackgroundBrush)
                    .creditSystemBorder(
                        Color(if (isDarkMode) 0xFFAE9385 else 0xFFCAC8C8),
                        Color(if (isDarkMode) 0xFF3F342E else 0xFFF3F3F3),
                        12.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp * scaleFactor),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Left side: Icon and Plan Details
                    Icon(
                        painter = painterResource(Res.drawable.crown_lottie),
                        contentDescription = "Crown",
                        modifier = Modifier.size(40.dp * scaleFactor),
                        tint = Color.Unspecified
                    )
                    Spacer(modifier = Modifier.width(16.dp * scaleFactor))
                    Column(modifier = Modifier.weight(1f)) {
                        // Any locale other than "en" shows chineseTitle.
                        Text(
                            text = if (currentLocale == "en") creditPlan.title else creditPlan.chineseTitle,
                            style = TextStyle(
                                color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                        Spacer(modifier = Modifier.height(4.dp * scaleFactor))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                painter = painterResource(Res.drawable.star_lottie),
                                contentDescription = null,
                                modifier = Modifier.size(12.dp * scaleFactor),
                                tint = Color(0xFFFF8C00)
                            )
                            Spacer(modifier = Modifier.width(4.dp * scaleFactor))
                            // The cost reads as the number followed by the localized unit, for
                            // example 800 followed by the points word.
                            Text(
                                text = "${creditPlan.pointsRequired} ${Strings.points(currentLocale)}",
                                style = TextStyle(
                                    color = Color(0xFFFF8C00),
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }
                    }
                    // Right side: Redeem button
                    Row(
                        modifier = Modifier
                            .wrapContentWidth()
                            .border(
                                1.dp,
                                if (enabled) Color(0xFFFF8C00) else Color(0xFFAEAEAE),
                                RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 16.dp * scaleFactor, vertical = 8.dp * scaleFactor)
                            .clickable(
                                enabled = enabled,
                                onClick = onRedeemClicked
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The border and text both switch to grey when the button is disabled.
                        // Because clickable is given enabled = false, taps are then ignored, so
                        // onRedeemClicked runs only for plans the caller judged affordable.
                        Text(
                            text = Strings.redeem(currentLocale),
                            style = TextStyle(
                                color = if (enabled) Color(0xFFFF8C00) else Color(0xFFAEAEAE),
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )

                    }
                }
            }

    }
