/*
 * Shows the list of people the user has referred, switching between loading, error, empty and
 * filled layouts according to the view model's refereeListState flow. A refresh can start from the
 * pull-refresh gesture on any platform or, on desktop only, from a downward mouse drag. Both paths
 * call the same remembered onRefresh lambda, which asks the view model to refresh its data. The
 * isRefreshing flag lives in the view model and is shared by the pull-refresh state, the indicator
 * and the desktop drag handler. Back navigation from the top bar and from the empty-state button
 * is guarded by one hasNavigatedBack flag.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.RefereeListState
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ReferralSystem.NewTopBarBack
import com.ixnebex.huozhongvpn.ui.convertToDate
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.empty_history
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * The opt-in is required because pullRefresh, rememberPullRefreshState and PullRefreshIndicator
 * are marked as experimental Material APIs.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ReferralScreen(
    navController: NavController,
    referralViewModel: ReferralViewModel,
    isDarkTheme: Boolean
) {
    // The locale manager comes from Koin. Collecting its flow as state makes every localized
    // string and font below recompose when the locale changes.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Each new emission of this state selects which branch of the when block in the LazyColumn is
    // shown.
    val refereeListState by referralViewModel.refereeListState.collectAsState()

    val scale = LocalScaleFactor.current

    // Once this flag is true, later taps on either back control do nothing. Repeated taps during
    // the exit transition therefore cannot pop a second entry or navigate twice.
    var hasNavigatedBack by remember { mutableStateOf(false) }

    // Reads and writes of this delegated property go straight to the view model's holder. A value
    // set by the desktop drag handler, or a reset done by the view model, is seen by the
    // pull-refresh state and the indicator alike.
    var isRefreshing by referralViewModel.isRefreshing

    // Limits each drag gesture to at most one refresh. The flag is reset on drag start and set
    // when a downward delta crosses the threshold.
    var dragTriggered by remember { mutableStateOf(false) }

    // The lambda is keyed on the view model, so recompositions reuse the same instance unless a
    // different view model is passed.
    val onRefresh: () -> Unit = remember(referralViewModel) {
        {
            Napier.i("OnRefresh")
            referralViewModel.refreshData()
        }
    }

    // The state is rebuilt with the current isRefreshing on each recomposition, so the indicator
    // follows the view model flag.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh = { onRefresh() })

    // Coroutines launched from this scope are cancelled when the screen leaves the composition,
    // which would also cancel a pending delayed refresh.
    val scope = rememberCoroutineScope()


    // Responsive design trigger
    BoxWithConstraints {
        // 主页面脚手架
        Scaffold(

            // ====== 顶部导航栏 ======
            topBar = {
                NewTopBarBack(
                    onClick = {
                        if (!hasNavigatedBack) {
                            // popBackStack returns false when there is no entry to pop, and only
                            // then does the code navigate to the invite route.
                            if (!navController.popBackStack()) {
                                // If no previous screen to go back to, navigate to the invite page
                                navController.navigate("inviteAndEarn")
                            }
                            // Set after either branch, so the guard also blocks further taps once
                            // the fallback navigation has run.
                            hasNavigatedBack = true
                        }
                    },
                    currentLocale = currentLocale,
                    scaleFactor = scale,
                    isDark = isDarkTheme,
                    title = Strings.refereeList(currentLocale) // 传入页面标题
                )
            }

        ) { paddingValues ->
            // Desktop gesture detection modifier - only for desktop
            val gestureModifier = if (Platform.isDesktop) {
                // The Unit key keeps the gesture coroutine running across recompositions. This
                // works because dragTriggered and isRefreshing are read through state on each
                // event.
                Modifier.pointerInput(Unit) {
                    // onVerticalDrag receives the change in pixels for each move event, where
                    // positive values mean the pointer moved down.
                    detectVerticalDragGestures(
                        onDragStart = {
                            dragTriggered = false // Reset trigger when drag starts
                        },
                        onVerticalDrag = { _, dragAmount ->
                            if (!dragTriggered) {
                                // The threshold is 1 pixel per event. For example, a delta of 0.5
                                // matches neither branch and leaves dragTriggered false, so a
                                // later event of 3.0 in the same drag can still start the refresh.
                                when {
                                    dragAmount > 1f -> {
                                        Napier.i("Swiped down - Triggering refresh")
                                        dragTriggered = true
                                        // The indicator is shown at once by setting isRefreshing,
                                        // then the refresh request is made one second later. The
                                        // log records whatever value the flag holds at that
                                        // moment.
                                        scope.launch {
                                            isRefreshing = true
                                            delay(1000)
                                            onRefresh()
                                            Napier.i("isRefreshing: $isRefreshing")
                                        }
                                    }
                                    // Upward movement only logs and never sets dragTriggered, so
                                    // every upward event above the threshold logs again.
                                    dragAmount < -1f -> {
                                        Napier.i("Swiped up - Custom action")
                                    }
                                }
                            }
                        }
                    )
                }
            } else {
                // On mobile the pullRefresh modifier on the Box below handles the gesture on its
                // own.
                Modifier // No gesture detection on mobile (handled by pullRefresh)
            }
            // The Box stacks the list and the indicator. pullRefresh applies on every platform,
            // and the desktop drag detector is chained after it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        if (isDarkTheme) Color(0xFF2C2A2F)
                        else Color.White
                    )
                    .pullRefresh(pullRefreshState)
                    .then(gestureModifier),
                contentAlignment = Alignment.TopStart
            ) {

                // The scaffold's padding keeps list content clear of the top bar.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(paddingValues),
                ) {

                    // Copying the delegated state into a local value allows the smart casts below,
                    // because delegated properties cannot be smart cast.
                    when (val listState = refereeListState) {
                        is RefereeListState.Loading -> {
                            // While loading, the list has a single item holding the animation.
                            item{ LoadingAnimation(modifier = Modifier.fillMaxSize()) }
                        }

                        is RefereeListState.Error -> {
                            // The error item logs each time it is composed and emits no visible
                            // content, so the screen shows only the background.
                            item { Napier.e("Error fetching data") }
                        }
                        is RefereeListState.Success -> {
                            // A successful response with zero referrals shows the empty-state
                            // layout instead of cards.
                            if (listState.list.isEmpty()) {

                                // fillParentMaxSize makes this one item fill the list's viewport.
                                // That lets the column centre itself and the button pin to the
                                // bottom edge.
                                item {
                                    Box(
                                        modifier = Modifier.fillParentMaxSize(),
                                        contentAlignment = Alignment.TopStart
                                    ) {




                                        // The image and message are centred in the viewport,
                                        // independently of the button aligned below.
                                        Column(
                                            modifier = Modifier.align(Alignment.Center),
                                            horizontalAlignment = Alignment.CenterHorizontally,
                                            verticalArrangement = Arrangement.Top



                                        ) {
                                            // The size follows the scale factor, so with a scale
                                            // of 1.2 the image is 420 dp square.
                                            Image(
                                                painter = painterResource(Res.drawable.empty_history),
                                                contentDescription = "Empty History",
                                                modifier = Modifier.size(350.dp * scale)
                                            )


                                            Text(
                                                text = Strings.refereeContent(currentLocale),
                                                style = TextStyle(
                                                    fontSize = 24.sp * scale,
                                                    fontFamily = getFontForLocale(currentLocale),
                                                    fontWeight = FontWeight.SemiBold,
                                                    color = Color(0xFFFF6200), // Orange color
                                                ),

                                            )
                                        }
                                        // This button shares the hasNavigatedBack guard with the
                                        // top bar, but when nothing can be popped it falls back to
                                        // the home route instead of the invite route.
                                        Button(
                                            onClick = {
                                                if (!hasNavigatedBack) {
                                                    if (!navController.popBackStack()) {
                                                        // If no previous screen to go back to, navigate to home
                                                        navController.navigate("home")
                                                    }
                                                    hasNavigatedBack = true
                                                }
                                            },
                                            modifier = Modifier
                                                .align(Alignment.BottomCenter)
                                                .fillMaxWidth()
                                                .padding(horizontal = 16.dp * scale, vertical = 16.dp * scale),
                                            shape = RoundedCornerShape(8.dp),
                                            colors = ButtonDefaults.buttonColors(
                                                containerColor = Color(0xFFFF6200),
                                                contentColor = Color.White
                                            )
                                        ) {
                                            Text(
                                                text = Strings.referral1(currentLocale),
                                                style = TextStyle(
                                                    fontSize = 14.sp * scale,
                                                    fontFamily = getFontForLocale(currentLocale),
                                                    color = Color.White,
                                                    fontWeight = FontWeight.Normal
                                                )
                                            )
                                        }
                                    }
                                }




                            } else {


                                // Each referral becomes one rounded card, with outer padding
                                // outside the background and inner padding inside it.
                                items(listState.list) { referral ->

                                    Column(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(horizontal = 18.dp * scale, vertical = 8.dp)
                                            .background(
                                                color = if (isDarkTheme) Color.White.copy(alpha = 0.1f) else LightF5F5F5,
                                                shape = RoundedCornerShape(8.dp)
                                            )
                                            .padding(18.dp * scale),
                                        verticalArrangement = Arrangement.Top, // Align children to the top
        
                                        horizontalAlignment = Alignment.Start,
                                    ) {
        
                                        // The referee's username is shown as is, in black or white
                                        // to match the theme.
                                        Text(
                                            text = referral.refereeUsername,
                                            style = TextStyle(
                                                fontSize = 18.sp * scale,
                                                fontFamily = getFontForLocale(currentLocale),
                                                fontWeight = FontWeight.Normal,
                                                color = if (isDarkTheme) Color.White else Color.Black,
                                                ),
        
                                        )
        
                                        // The spacer height scales with the factor, for example 6
                                        // dp at a scale of 1.2.
                                        Spacer(modifier = Modifier.height(5.dp * scale))
                                        // The localized label is followed by two spaces and the
                                        // date that convertToDate builds from timeApplied.
                                        Text(
                                            text = Strings.referredOn(currentLocale) +"  ${convertToDate(referral.timeApplied)}",
                                            style = TextStyle(
                                                fontSize = 16.sp * scale,
                                                fontFamily = getFontForLocale(currentLocale),
                                                fontWeight = FontWeight.Normal,
                                                color = if (isDarkTheme) Color.White else Color.Black,
                                            )
                                        )

                                    }
                                }
                            }
                        }

                        is RefereeListState.Idle -> {
                        }
                    }


                }

                // Placed after the list inside the Box, so it draws on top at the top centre. It
                // spins whenever isRefreshing is true, including during the desktop one-second
                // delay.
                PullRefreshIndicator(
                        refreshing = isRefreshing,
                        state = pullRefreshState,
                        modifier = Modifier
                        .align(Alignment.TopCenter),
                        contentColor = Color(0xFFFF6F00)
                )
            }
        }




        }

    }
