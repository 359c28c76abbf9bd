/*
 * Shows the user's payment history as a pull-to-refresh list of cards, picking the English or
 * Chinese data set from the view model to match the current locale. The screen has three states:
 * skeleton cards during the initial load, a centred empty message when there are no entries, and
 * the newest-first list of payments. Refreshing always goes through the view model's refreshData.
 * Touch platforms trigger it with the pull-refresh state. Desktop adds a vertical-drag detector
 * that sets the shared isRefreshing flag itself, waits one second, then calls the same refresh. A
 * helper at the end turns each entry's epoch-millisecond timestamp into the date text on its card.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory

import androidx.compose.foundation.border
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.healthy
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@Composable
fun AllHistory(
    paymentHistoryViewModel: PaymentHistoryViewModel,
    isDarkTheme: Boolean
) {
    // The locale manager comes from Koin. Collecting its locale as state recomposes the whole
    // screen, including strings and fonts, whenever the user switches language.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val paymentHistoryDataEN by paymentHistoryViewModel.paymentHistoryDataEN.collectAsState()
    val paymentHistoryDataCN by paymentHistoryViewModel.paymentHistoryDataCN.collectAsState()
    // The choice is keyed on the locale and both data sets, so it is redone only when one of them
    // changes. The locale is lower-cased first, so "EN" picks English. Any locale other than "en"
    // or "cn" falls back to the Chinese data.
    val paymentHistoryData = remember(currentLocale, paymentHistoryDataEN, paymentHistoryDataCN) {
        when (currentLocale.lowercase()) {
            "en" -> paymentHistoryDataEN
            "cn" -> paymentHistoryDataCN
            else -> paymentHistoryDataCN // fallback to Chinese
        }
    }
    // Sorting by descending timestamp puts the largest, most recent timestamp first. This sort
    // runs again on every recomposition, because it is not wrapped in remember.
    val sortedPaymentHistory = paymentHistoryData.paymentHistory.sortedByDescending { it.timestamp }
    val isLoadingViewModel by paymentHistoryViewModel.isLoadingViewModel.collectAsState()
    // The refreshing flag is kept as the state object rather than read through a delegate, because
    // the desktop drag handler below writes its value directly.
    val isRefreshing = paymentHistoryViewModel.isRefreshing
    // This is reset at the start of each drag and set on the first qualifying move, so one drag
    // starts at most one refresh, however many move events follow.
    var hasTriggeredRefresh by remember { mutableStateOf(false) }
    val refreshScope = rememberCoroutineScope()
    // The scale factor multiplies most dp and sp sizes on this screen, so layout and text grow or
    // shrink together.
    val responsiveScale = LocalScaleFactor.current

    // Remembering on the view model keeps the same lambda across recompositions. Both the
    // pull-refresh state and the desktop drag handler call this one lambda.
    val onRefresh = remember(paymentHistoryViewModel) {
        {
            Napier.i("OnRefresh")
            paymentHistoryViewModel.refreshData()
        }
    }

    // The indicator's spinning state follows the view model's refreshing flag. A pull past the
    // threshold calls onRefresh.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = { onRefresh() }
    )

    // The outer Box fills the screen and holds the list and the indicator. Only on desktop is a
    // drag detector added to the modifier chain; other platforms use the pull-refresh state alone.
    Box(modifier = Modifier.fillMaxSize().then(
        if (Platform.isDesktop) {
            // The pointerInput key is Unit, so the gesture handler is installed once and is not
            // restarted on recomposition. It reads hasTriggeredRefresh through the remembered
            // state, so it still sees current values.
            Modifier.pointerInput(Unit) {
                detectVerticalDragGestures(
                    onDragStart = { hasTriggeredRefresh = false },
                    onVerticalDrag = { _, dragAmount ->
                        if (!hasTriggeredRefresh) {
                            when {
                                // dragAmount is the vertical change for a single move event,
                                // positive when moving down. A move of more than one pixel
                                // downward counts as a pull. For example, a 0.5-pixel move is
                                // ignored, and the next 3-pixel move triggers the refresh.
                                dragAmount > 1f -> {
                                    Napier.i("Swiped down - Triggering refresh")
                                    hasTriggeredRefresh = true

                                    // The coroutine sets refreshing to true first, so the
                                    // indicator shows during the one-second delay. Only after the
                                    // delay does it ask the view model to refresh. The scope is
                                    // tied to this composable, so leaving the screen cancels a
                                    // pending refresh.
                                    refreshScope.launch {
                                        isRefreshing.value = true
                                        delay(1000)

                                        onRefresh()
                                        Napier.i("isRefreshing: ${isRefreshing.value}")
                                    }
                                }
                                dragAmount < -1f -> {
                                    Napier.i("Swiped up - Custom action")
                                }
                            }
                        }
                    }
                )
            }
        } else {
            Modifier
        }
    ), contentAlignment = Alignment.TopStart) {

        PullRefreshLayout(
            modifier = Modifier .fillMaxSize(),
            state = pullRefreshState,
            content = {
                if (isLoadingViewModel && !isRefreshing.value) {
                    // Skeletons appear only when the view model is loading and no refresh is in
                    // progress. During a pull or drag refresh, the existing list or empty message
                    // stays on screen under the indicator.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(16.dp * responsiveScale),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A fixed count of three placeholder cards is shown, whatever the eventual
                        // number of entries.
                        items(3) { // Show 3 skeleton cards while loading
                            PaymentHistorySkeletonCard(isDarkTheme, responsiveScale)
                        }
                    }
                } else if (sortedPaymentHistory.isEmpty()) {
                    // Empty State UI - Centered
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Giving the empty message a vertically scrollable Column means a drag on
                        // it produces scroll events, even when there is no list.
                        Column(
                            modifier = Modifier.wrapContentHeight().verticalScroll(rememberScrollState()),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            // The icon uses the same grey as the title below it, lighter in dark
                            // theme.
                            Icon(
                                painter = painterResource(Res.drawable.healthy),
                                contentDescription = "Empty History",
                                modifier = Modifier.size(64.dp * responsiveScale),
                                tint = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686)
                            )

                            Spacer(modifier = Modifier.height(22.dp * responsiveScale))

                            Text(
                                text = Strings.emptyPaymentHistoryTitle(currentLocale),
                                fontSize = 16.sp * responsiveScale,
                                color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                } else {
                    // Unlike the skeleton list, the card spacing here is a fixed 16 dp and is not
                    // multiplied by the scale factor.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Cards are emitted in the sorted order and are not given keys, so they
                        // are identified by position.
                        items(sortedPaymentHistory) { item ->
                            val status = item.status
                            // The displayed amount comes from the view model's conversion of the
                            // entry. It is shown with a minus sign and yen prefix on the right of
                            // the title row.
                            val amount = paymentHistoryViewModel.convertedAmount(item)
                            // The localized status label comes from the shared helper. The badge
                            // colours below are chosen from the raw status string instead.
                            val paymentStatus = updatePaymentStatusText(item.status, currentLocale)

                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(if (isDarkTheme) Color(0xFF3F342F) else Color.White)
                                    .border(
                                        0.5.dp * responsiveScale,
                                        Color(if (isDarkTheme) 0xFF483D37 else 0xFFE6E2E2),
                                        RoundedCornerShape(14.dp)
                                    )
                                    .padding(16.dp * responsiveScale)
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = item.role + " " + item.planTitle,
                                            style = TextStyle(
                                                fontSize = 20.sp * responsiveScale,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(currentLocale),
                                                color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
                                            )
                                        )

                                        // The weighted spacer takes all the free width, which
                                        // pushes the amount against the card's right edge.
                                        Spacer(modifier = Modifier.weight(1f))

                                        Text(
                                            text = "-¥$amount",
                                            style = TextStyle(
                                                fontSize = 20.sp * responsiveScale,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(currentLocale),
                                                color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
                                            )
                                        )
                                    }

                                    Spacer(Modifier.height(14.dp * responsiveScale))

                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The date text uses the helper below, so it follows the
                                        // device's time zone.
                                        Text(
                                            text = formatTimestampForPaymentHistory(item.timestamp),
                                            fontSize = 16.sp * responsiveScale,
                                            color = Color(0xFFAEAEAE),
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )

                                        // The same weighted spacer trick right-aligns the status
                                        // badge.
                                        Spacer(modifier = Modifier.weight(1f))

                                        // The badge background matches status exactly: "COMPLETED"
                                        // gets green and "PENDING" gets orange. Any other value,
                                        // including one in different letter case, gets the red
                                        // style.
                                        Box(
                                            modifier = Modifier
                                                .wrapContentSize()
                                                .clip(RoundedCornerShape(5.dp))
                                                .background(
                                                    when (status) {
                                                        "COMPLETED" -> if (isDarkTheme) Color(0xFFE2F4B2F) else Color(0xFFEDF6EC) // Success green
                                                        "PENDING" -> if (isDarkTheme) Color(0xFF644626) else Color(0xFFFFE1C7) // Warning orange
                                                        else -> Color(if (isDarkTheme) 0xFF533131 else 0xFFFFF3F1) // Error red
                                                    }
                                                )
                                                .padding(horizontal = 12.dp * responsiveScale, vertical = 8.dp * responsiveScale)
                                        ) {
                                            // The text colour uses the same three-way match as the
                                            // badge background, so the label and badge always fall
                                            // in the same colour group.
                                            Text(
                                                text = paymentStatus,
                                                style = TextStyle(
                                                    fontSize = 14.sp * responsiveScale,
                                                    fontWeight = FontWeight.Normal,
                                                    fontFamily = getFontForLocale(currentLocale),
                                                    color = when (item.status) {
                                                        "COMPLETED" -> Color(0xFF0AC81E) // Green text
                                                        "PENDING" -> Color(0xFFFF6F00) // Orange text
                                                        else -> Color(0xFFED0225) // Red text
                                                    }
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
        )

        // The indicator is declared after the list inside the same Box, so it draws on top of it,
        // centred at the top. It shows whenever the shared refreshing flag is true, whichever path
        // set it.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = Color(0xFFFF6F00)
        )
    }
}

// Formats an epoch-millisecond timestamp as year-MM-dd h:mm on a 12-hour clock without AM/PM
@OptIn(ExperimentalTime::class)
fun formatTimestampForPaymentHistory(timestamp: Long): String {
    // The input is read as milliseconds since the epoch. A seconds value would land on a date near
    // the epoch.
    val millis = Instant.fromEpochMilliseconds(timestamp)
    // The conversion uses the device's current default time zone, so the same timestamp can show a
    // different day and hour on devices in different zones.
    val dt = millis.toLocalDateTime(TimeZone.currentSystemDefault())
    val year = dt.year
    // Month and day are zero-padded to two digits; for example, month 3 becomes "03".
    val month = dt.monthNumber.toString().padStart(2, '0')
    val day = dt.dayOfMonth.toString().padStart(2, '0')
    // The hour maps onto a 12-hour clock with no AM/PM marker. Hour 0 becomes 12 and hour 13
    // becomes 1, so morning and afternoon times look the same.
    val hour12 = (dt.hour % 12).let { if (it == 0) 12 else it }
    // Only the minute is padded, so 13:05 prints as "1:05" and 10:05 as "10:05".
    val minute = dt.minute.toString().padStart(2, '0')
    return "$year-$month-$day $hour12:$minute"
}
