package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshIndicator
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState
import com.ixnebex.huozhongvpn.pullrefresh.pullRefresh
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.alexzhirkevich.compottie.LottieAnimationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Builds the support centre screen from state hoisted to the caller. It only reads and writes the
 * holders it is given, apart from the dimensions it reads from the local.
 */
@Composable
private fun supportCentreContent(
    isDarkTheme: Boolean,
    responsiveScale: Float,
    keyboardController: SoftwareKeyboardController?,
    pullRefreshState: PullRefreshState,
    refreshScope: CoroutineScope,
    isRefreshing: MutableState<Boolean>,
    isTicketRefreshing: MutableState<Boolean>,
    onRefresh: () -> Unit,
    navController: NavController,
    isNavigatingBack: MutableState<Boolean>,
    loadJob: MutableState<Job?>,
    languageState: State<String>,
    dragDistance: MutableState<Float>,
    listState: LazyListState,
    supportState: State<Boolean>,
    supportToggle: MutableState<Boolean>,
    lottieState: LottieAnimationState,
    ticketState: State<Boolean>,
    ticketLoading: State<Boolean>,
    ticketResponse: CreateTicketResponse?,
    ticketStatus: TicketStatusInfo?,
    showTicketStatus: Boolean,
    clipboardManager: ClipboardManager,
    faqState: State<Boolean>,
    faqItems: List<*>,
    sectionItems: List<*>,
    listScope: CoroutineScope,
    viewModel: FAQViewModel,
    expandedState: MutableState<Boolean>,
    dialogState: MutableState<Boolean>,
    selectionState: MutableState<Boolean>,
) {
    val dimensions = com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SupportCentreColors.backgroundColor(isDarkTheme))
    ) {
        // Declared first in the outer Box, so it draws behind the Column. It fades from
        // gradientTop to transparent over the top 60% of the screen height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f)
                .background(
                    Brush.verticalGradient(
                        listOf(SupportCentreColors.gradientTop(isDarkTheme), Color.Transparent)
                    )
                )
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = dimensions.horizontalPadding, vertical = (20 * responsiveScale).dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Keyed on navController so the lambda stays the same across recompositions.
                    // It still sees current values because isNavigatingBack and loadJob are state
                    // holders read at click time.
                    val screenBackAction = remember(navController) {
                        { onBackClick(navController, isNavigatingBack, loadJob) }
                    }

                    // Shifted left by 6 scaled dp, for example -9dp at scale 1.5, moving the arrow
                    // toward the padded edge.
                    IconButton(
                        onClick = screenBackAction,
                        modifier = Modifier
                            .size((36 * responsiveScale).dp)
                            .offset(x = (-6 * responsiveScale).dp)
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = SupportCentreColors.textPrimary(isDarkTheme)
                        )
                    }
                    Spacer(modifier = Modifier.width((10 * responsiveScale).dp))
                    // Title and font are both chosen from the current language. The title is
                    // limited to one ellipsized line so it never pushes the header taller.
                    Text(
                        text = Strings.supportCentre(languageState.value),
                        style = TextStyle(
                            color = SupportCentreColors.textPrimary(isDarkTheme),
                            fontSize = 22.sp * responsiveScale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(languageState.value)
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // weight(1f) gives this box all the height below the header. A tap on any empty area
            // hides the soft keyboard, with no ripple. pullRefresh handles touch pulls, and the
            // desktop drag detector is chained after it on the same box.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null, // No ripple effect
                        onClick = { keyboardController?.hide() }
                    )
                    .pullRefresh(pullRefreshState)
                    .then(
                        if (Platform.isDesktop()) {
                            // Desktop has no touch pull gesture: a downward mouse drag triggers the refresh
                            Modifier.pointerInput(Unit) {
                                detectVerticalDragGestures(
                                    onDragEnd = {
                                        if (dragDistance.value > 0f && !isRefreshing.value && !isTicketRefreshing.value) {
                                            // The refresh is launched only when the net drag is
                                            // downward and neither refresh flag is set. dragAmount
                                            // values are summed, so a drag of +120 then -150 ends
                                            // at -30 and does nothing. The distance is reset on
                                            // every drag end, launched or not, so each drag starts
                                            // from zero.
                                            refreshScope.launch { onRefresh() }
                                        }
                                        dragDistance.value = 0f
                                    },
                                    onVerticalDrag = { _, dragAmount ->
                                        dragDistance.value += dragAmount
                                    }
                                )
                            }
                        } else Modifier
                    )
            ) {
                // imePadding keeps the list's bottom above the soft keyboard when it is shown.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .padding(horizontal = dimensions.horizontalPadding),
                    state = listState
                ) {
                    // Passes this LazyListScope so the builder adds its items straight into this
                    // LazyColumn.
                    buildSupportCentreList(
                        sectionItems,
                        responsiveScale,
                        lottieState,
                        supportState,
                        supportToggle,
                        isDarkTheme,
                        languageState,
                        showTicketStatus,
                        navController,
                        ticketLoading,
                        ticketResponse,
                        ticketState,
                        ticketStatus,
                        clipboardManager,
                        faqItems,
                        keyboardController,
                        expandedState,
                        faqState,
                        dialogState,
                        listScope,
                        listState,
                        viewModel,
                        selectionState,
                        this
                    )
                }
                // The indicator spins while either refresh is running. These are the same two
                // flags that block a new desktop drag refresh.
                PullRefreshIndicator(
                    refreshing = isRefreshing.value || isTicketRefreshing.value,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                    contentColor = SupportCentreColors.accentColor
                )
            }
        }
    }
}

/**
 * Guarded by isNavigatingBack so repeated taps pop the back stack only once; a second pop would
 * also remove the screen underneath. This function never clears the flag. Any running load job is
 * cancelled before the pop.
 */
private fun onBackClick(navController: NavController, isNavigatingBack: MutableState<Boolean>, job: MutableState<Job?>) {
    if (!isNavigatingBack.value) {
        isNavigatingBack.value = true
        job.value?.cancel()
        navController.popBackStack()
    }
}
