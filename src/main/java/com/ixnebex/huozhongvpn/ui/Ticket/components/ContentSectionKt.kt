/*
 * Renders the body of the ticket screen. ContentSection decides from the loading flag and the list
 * whether to show a loading animation, nothing, or the ticket list, and it forwards its state and
 * callbacks to TicketListContent. EmptyOrLoadingContent shows a looping empty-ticket animation
 * with localized text under pull-to-refresh. On desktop it also adds a vertical drag gesture that
 * starts a refresh after a one-second delay. Both composables use the private LoadingContent for
 * the loading state.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.TicketViewModel
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Chooses what to show by checking the branches in order. Any time isLoading is true, the loading
 * animation replaces the list, even when tickets are already present. When loading has finished
 * and the list is empty, this function emits nothing, so any empty-state UI has to come from
 * elsewhere. For example, isLoading=false with three tickets falls through to the else branch and
 * renders TicketListContent.
 */
@Composable
fun ContentSection(
    list: List<Ticket>,
    isLoading: Boolean,
    isDark: Boolean,
    pullRefreshState: PullRefreshState,

    listState: Any,
    dragTriggered: Boolean,
    scale: Float,
    currentLocale: String,
    isRefreshing: Boolean,
    spacing: Int,
    extra: Int,
    listFlag: Boolean,
    onDragTriggeredChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    viewModel: TicketViewModel,
    navController: NavController,
    onDeleteClick: (Ticket) -> Unit
) {

    when {
        // Case 1: First load — show only loading animation
        isLoading && list.isEmpty() -> {
            LoadingContent()
        }

        // Case 2: Still loading while tickets are present — show loading animation
        isLoading -> {
            LoadingContent()
        }

        // Case 3: Done loading, but list is empty — nothing is shown here
        !isLoading && list.isEmpty() -> {

        }

        else -> {
            // Arguments are passed by position, so they must stay in the same order as
            // TicketListContent's parameters. currentLocale is not forwarded.
            TicketListContent(
                list,
                pullRefreshState,
                listState,
                dragTriggered,
                scale,
                isRefreshing,
                spacing,
                extra,
                listFlag,
                isDark,
                onDragTriggeredChange,
                onRefresh,
                viewModel,
                navController,
                onDeleteClick
            )

        }
    }
}

/**
 * Shows the loading animation while isLoading is true. Otherwise it shows the empty-state
 * animation and text inside a refreshable box.
 */
@Composable
fun EmptyOrLoadingContent(
    isLoading: Boolean,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    pullRefreshState: PullRefreshState,
    onDragTriggeredChange: (Boolean) -> Unit,
    dragTriggered: Boolean,
    onRefresh: () -> Unit,
    isRefreshing: Boolean
) {
    // This scope is tied to the composition, so a pending delayed refresh is cancelled if this
    // content leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // The pointerInput block is keyed on Unit and is never restarted. Reading dragTriggered
    // through updated state lets the gesture callback see the latest value instead of the one
    // captured on first composition.
    val currentDragTriggered by rememberUpdatedState(dragTriggered)
    // Starts as false and is set to true only after the first composition (see the LaunchedEffect
    // below). Because restartOnPlay is true, this flip starts the animation from its beginning.
    var isEmptyTicketAnimationPlaying by remember { mutableStateOf(false) }

    // Loads the animation from a bundled JSON resource, reading its bytes and decoding them as
    // UTF-8 text.
    val emptyTicketComposition by rememberLottieComposition {
        LottieCompositionSpec.JsonString(
            Res.readBytes("files/empty_ticket.json").decodeToString()
        )
    }
    // Setting iterations to Int.MAX_VALUE makes the animation loop for as long as it stays
    // playing.
    val emptyTicketProgress by animateLottieCompositionAsState(
        composition = emptyTicketComposition,
        isPlaying = isEmptyTicketAnimationPlaying,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )
    // Keyed on Unit, so it runs once per entry into the composition.
    LaunchedEffect(Unit) {
        isEmptyTicketAnimationPlaying = true
    }

    when {
        isLoading ->
            LoadingContent()

        else -> {
            // Define drag modifier only for Desktop
            val dragModifier = if (Platform.isDesktop) {
                Modifier.pointerInput(Unit) {
                    detectVerticalDragGestures(
                        onDragStart = { onDragTriggeredChange(false) },
                        onVerticalDrag = { _, dragAmount ->
                            if (!currentDragTriggered && dragAmount > 1f) {
                                Napier.i("Swiped down - Triggering refresh")
                                onDragTriggeredChange(true)
                                coroutineScope.launch {
                                    // onRefresh runs 1000 ms after the drag is detected, not
                                    // immediately.
                                    delay(1000)
                                    onRefresh()
                                }
                            }
                        }
                    )
                }
            } else {
                Modifier
            }

            // Margins scale with the UI scale; at scale 0.5 each side gets 12.dp. The pullRefresh
            // modifier is applied before the desktop drag modifier, so both can react to the same
            // downward pull.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = (24.dp * scale),
                        end = (24.dp * scale),
                        top = (24.dp * scale)
                    )
                    .pullRefresh(pullRefreshState)
                    .then(dragModifier),
                contentAlignment = Alignment.Center
            ) {
                // The vertical scroll lets downward pulls reach the pullRefresh modifier through
                // nested scrolling, even when the content is shorter than the screen.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The animation size follows the scale; for example, scale 0.8 gives 280.dp.
                    Image(
                        painter = rememberLottiePainter(
                            composition = emptyTicketComposition,
                            progress = { emptyTicketProgress }
                        ),
                        contentDescription = "Empty Ticket Animation",
                        modifier = Modifier.size(350.dp * scale)
                    )

                    Text(
                        text = Strings.emptyTicketTitle(currentLocale),
                        color = Color(0xFFFF6F00),
                        fontSize = (22 * scale).sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    )

                    Spacer(modifier = Modifier.height(8.dp * scale))

                    Text(
                        text = Strings.emptyTicketContent(currentLocale),
                        modifier = Modifier.padding(horizontal = 40.dp * scale),
                        color = if (isDark) Color.White else Color.Black,
                        fontSize = (18 * scale).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                }

                // Declared after the Column, so the indicator is drawn on top of it at the top
                // center.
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


/**
 * Centers the shared loading animation so that it fills the whole available area.
 */
@Composable
private fun LoadingContent() {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        LoadingAnimation()
    }
}
