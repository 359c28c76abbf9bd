/*
 * Shows a pull-to-refresh list of completed payments, newest first, taking either the English or
 * the Chinese data set from the view model according to the current locale. The view model
 * supplies both data flows, a loading flag and a refreshing state that this screen both reads and
 * writes. The screen filters and sorts the chosen list, then renders skeleton cards, an empty
 * message or payment cards. A refresh starts from the pull-refresh state, or on desktop from a
 * downward mouse drag that sets the refreshing flag, waits one second and then asks the view model
 * to reload.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshLayout
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.updatePaymentStatusText
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import io.github.aakira.napier.Napier

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_healthy_icon

@Composable
fun CompletedHistory(paymentHistoryViewModel: PaymentHistoryViewModel, isDarkTheme: Boolean) {
    val koinScope = currentKoinScope()
    // The lookup is keyed on the Koin scope, so LocaleManager is fetched once per scope instead of
    // on every recomposition.
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }
    val locale by localeManager.currentLocale.collectAsState()
    // Every dp and sp size below is multiplied by this factor, so the whole card layout scales
    // together.
    val scaleFactor = LocalScaleFactor.current

    val paymentHistoryDataEN by paymentHistoryViewModel.paymentHistoryDataEN.collectAsState()
    val paymentHistoryDataCN by paymentHistoryViewModel.paymentHistoryDataCN.collectAsState()

    // Only a lowercase match of "en" selects the English list. For example, "EN" or "en" picks
    // paymentHistoryDataEN, while "zh" or any other value picks paymentHistoryDataCN. The choice
    // is recomputed when the locale or either list changes.
    val paymentHistoryData = remember(locale, paymentHistoryDataEN, paymentHistoryDataCN) {
        if (locale.lowercase() == "en") paymentHistoryDataEN else paymentHistoryDataCN
    }

    val paymentHistory = paymentHistoryData.paymentHistory

    val isLoadingViewModel by paymentHistoryViewModel.isLoadingViewModel.collectAsState()
    // Delegating to the view model's state means the assignment in the desktop drag handler writes
    // straight through to the view model. Both the pull indicator and the skeleton condition read
    // this same value.
    var isRefreshing by paymentHistoryViewModel.isRefreshing

    // State to track if drag action has already been triggered
    var dragTriggered by remember { mutableStateOf(false) }

    // Coroutine scope to launch the animation/task
    val coroutineScope = rememberCoroutineScope()

    // Define the custom onRefresh function
    val onRefresh: () -> Unit = remember(paymentHistoryViewModel) {
        {
            // The lambda is remembered per view model, so the same instance is passed to
            // rememberPullRefreshState and reused by the desktop drag path across recompositions.
            Napier.i("OnRefresh")
            paymentHistoryViewModel.refreshData()
        }
    }

    // Initialize PullRefreshState
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh
    )

    // Filtering reruns only when a new list instance arrives, including after a locale switch.
    // Non-completed entries are dropped, and the rest are ordered by descending timestamp. For
    // example, completed timestamps 100, 300 and 200 display as 300, 200, 100.
    val sortedPaymentHistory = remember(paymentHistory) {
        paymentHistory.filter { it.status == "COMPLETED" }
            .sortedByDescending { it.timestamp }
    }

    // Modifier for the Box
    val baseModifier = Modifier.fillMaxSize()

    // Applying the pointer input only for desktop
    val modifier = if (Platform.isDesktop) {
        // The Unit key keeps the gesture detector running across recompositions instead of
        // restarting it. Because dragTriggered and isRefreshing are state-backed delegates, writes
        // made inside the handler are still seen by the composition.
        baseModifier.pointerInput(Unit) {
            detectVerticalDragGestures(
                onDragStart = {
                    // Reset swipe tracking for desktop
                    dragTriggered = false
                },
                onVerticalDrag = { change, dragAmount ->
                    // Prevent multiple actions per drag
                    if (dragTriggered) return@detectVerticalDragGestures

                    when {
                        // Positive dragAmount means the pointer moved down. The first event in a
                        // drag that moves more than 1 px down fires one refresh; for example, a 3
                        // px move triggers it, and every later event in that drag returns early
                        // until onDragStart clears the flag.
                        dragAmount > 1f -> {
                            Napier.i("Swiped down - Triggering refresh")
                            // Setting the flag before launching is what limits each drag to a
                            // single refresh, even though the coroutine itself runs later.
                            dragTriggered = true
                            // Execute the task after animation completes
                            coroutineScope.launch {
                                // Trigger animation or action
                                isRefreshing = true
                                // Simulate an action like waiting for animation to finish (delay)
                                kotlinx.coroutines.delay(1000)  // Example delay to simulate loading or animation
                                // After the delay, trigger your task
                                onRefresh()
                                // The launch runs in the composition's coroutine scope, so leaving
                                // the screen during the one-second delay cancels it before
                                // onRefresh is called. This log shows the refreshing value as read
                                // after refreshData has been called.
                                Napier.i("isRefreshing: ${isRefreshing}")
                            }
                        }
                        // An upward drag beyond 1 px only logs and does not change any state.
                        dragAmount < -1f -> {
                            Napier.i("Swiped up - Custom action")
                        }
                    }
                }
            )
        }
    } else {
        baseModifier // No pointer gestures for non-desktop platforms
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The indicator is declared after this layout inside the same Box, so it is drawn on top
        // of the list rather than underneath it.
        PullRefreshLayout(state = pullRefreshState, modifier = Modifier.fillMaxSize()) {
            // Show only skeleton loading items if isLoadingViewModel is true and isRefreshing is false
            if (isLoadingViewModel && !isRefreshing) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(16.dp * scaleFactor),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Three placeholder cards are shown regardless of how many payments will
                    // eventually arrive.
                    items(3) {
                        PaymentHistorySkeletonCard(isDarkTheme, scaleFactor)
                    }
                }
            } else if (sortedPaymentHistory.isEmpty()) {
                // If the list is empty, show an empty message
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The verticalScroll makes the empty message a scrollable container, like the
                    // two LazyColumn branches, so vertical drags over it are handled as scrolling
                    // too.
                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The same colour tints both the icon and the text, keeping the empty
                        // state visually uniform in each theme.
                        val emptyTextColor = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686)

                        Icon(
                            painter = painterResource(Res.drawable.ic_healthy_icon),
                            contentDescription = "Empty History",
                            modifier = Modifier.size(64.dp * scaleFactor),
                            tint = emptyTextColor
                        )
                        Spacer(modifier = Modifier.height(22.dp * scaleFactor))
                        Text(
                            text = Strings.emptyPaymentHistoryTitle(locale),
                            color = emptyTextColor,
                            fontFamily = getFontForLocale(locale),
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            } else {
                // Show the actual list of payment history items
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Indexing into sortedPaymentHistory keeps the items in the newest-first order
                    // computed above.
                    items(count = sortedPaymentHistory.size) { index ->
                        val payment = sortedPaymentHistory[index]
                        // The status label is localised here, while the raw status string is still
                        // used below to choose the tag colours.
                        val paymentStatus = updatePaymentStatusText(payment.status, locale)
                        // The displayed figure comes from the view model's conversion rather than
                        // from a raw field on the payment.
                        val paymentAmount = paymentHistoryViewModel.convertedAmount(payment)

                        // The tag background depends on both the payment status and the theme: a
                        // "COMPLETED" status, a "PENDING" status and any other status each get
                        // their own pair of colours.
                        val tagBackground = when (payment.status) {
                            "COMPLETED" -> Color(if (isDarkTheme) 0xFFE2F4B2F else 0xFFEDF6EC)
                            "PENDING" -> Color(if (isDarkTheme) 0xFF644626 else 0xFFFFE1C7)
                            else -> Color(if (isDarkTheme) 0xFF533131 else 0xFFFFF3F1)
                        }

                        // Unlike the background, the tag text colour depends only on the status
                        // and is the same in both themes.
                        val tagTextColor = when (payment.status) {
                            "COMPLETED" -> Color(0xFF0AC81E)
                            "PENDING" -> Color(0xFFFF6F00)
                            else -> Color(0xFFED0225)
                        }

                        val titleColor = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)

                        // The clip applies before the background, so the fill follows the 14.dp
                        // rounded corners. The border then uses the same shape to outline it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(14.dp))
                                .background(if (isDarkTheme) Color(0xFF3F342F) else Color.White)
                                .border(
                                    0.5.dp * scaleFactor,
                                    color = if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2),
                                    shape = RoundedCornerShape(14.dp)
                                )
                                .padding(16.dp * scaleFactor)
                        ) {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The title joins the role and plan title with a single space.
                                    Text(
                                        text = "${payment.role} ${payment.planTitle}",
                                        style = TextStyle(
                                            color = titleColor,
                                            fontSize = 20.sp * scaleFactor,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(locale)
                                        )
                                    )
                                    // This weighted spacer takes up all the free width, pushing
                                    // the amount text to the right edge of the row.
                                    Spacer(modifier = Modifier.weight(1f))
                                    // The amount is shown as a negative yuen value, "-¥" followed
                                    // by the converted amount.
                                    Text(
                                        text = "-¥${paymentAmount}",
                                        style = TextStyle(
                                            color = titleColor,
                                            fontSize = 20.sp * scaleFactor,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(locale)
                                        )
                                    )
                                }
                                Spacer(modifier = Modifier.height(14.dp * scaleFactor))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The timestamp is formatted by the shared payment-history
                                    // formatter, in the same grey in both themes.
                                    Text(
                                        text = formatTimestampForPaymentHistory(payment.timestamp),
                                        color = Color(0xFFAEAEAE),
                                        fontFamily = getFontForLocale(locale),
                                        fontSize = 16.sp * scaleFactor,
                                        fontWeight = FontWeight.Normal
                                    )
                                    Spacer(modifier = Modifier.weight(1f))
                                    // wrapContentSize sizes the tag to its label, so the clipped,
                                    // coloured background fits the status text plus the padding.
                                    Box(
                                        modifier = Modifier
                                            .wrapContentSize()
                                            .clip(RoundedCornerShape(5.dp))
                                            .background(tagBackground)
                                            .padding(horizontal = 12.dp * scaleFactor, vertical = 8.dp * scaleFactor)
                                    ) {
                                        Text(
                                            text = paymentStatus,
                                            style = TextStyle(
                                                color = tagTextColor,
                                                fontSize = 14.sp * scaleFactor,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = getFontForLocale(locale)
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Show the PullRefreshIndicator at the top-center of the screen
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = Color(0xFFFF6F00)
        )
    }


}
