/*
 * Renders one tab of the payment history screen: transactions from PaymentHistoryViewModel,
 * narrowed by a status predicate and listed newest first. The current locale from LocaleManager
 * picks which of the view model's two localized history flows feeds the list. While the view model
 * loads and no refresh is running, skeleton cards replace the list, and an empty filtered result
 * shows a centered placeholder. A refresh starts from the pull-refresh state on touch or from a
 * downward mouse drag on desktop, and both paths end in refreshData on the view model. The view
 * model's isRefreshing value drives the indicator drawn over the content.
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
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
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.ixnebex.huozhongvpn.ui.updatePaymentStatusText
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.healthy

/**
 * All data comes from the view model passed in, and only the locale manager comes through Koin;
 * the only local state kept here is the per-drag flag used on desktop.
 */
@Composable
fun PendingHistory(
    paymentHistoryViewModel: PaymentHistoryViewModel,
    isDarkTheme: Boolean,
    // Which transactions the tab lists; the failed tab shares this list with its own filter.
    statusFilter: (String) -> Boolean = { it == "PENDING" }) {

    // koinInject resolves LocaleManager from Koin, so a definition for it must be registered or
    // composition fails.
    val localeManager: LocaleManager = koinInject()
    // Collecting the locale as state means a locale change recomposes the screen, which picks the
    // other data set and the matching strings and fonts.
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    // Both localized flows are collected even though only one is shown, so switching locale swaps
    // to data already held in state without a new fetch.
    val paymentHistoryEN by paymentHistoryViewModel.paymentHistoryDataEN.collectAsState()
    val paymentHistoryCN by paymentHistoryViewModel.paymentHistoryDataCN.collectAsState()

    // 根据当前语言选择显示的数据
    val selectedPayemntHistoryData = remember(currentLocale, paymentHistoryEN, paymentHistoryCN) {
        // Lowercasing makes "EN" match the same branch as "en"; every locale other than English,
        // including "cn", ends up with the CN data.
        when (currentLocale.lowercase()) {
            "en" -> paymentHistoryEN
            "cn" -> paymentHistoryCN
            else -> {
                paymentHistoryCN
            }
        }
    }

    // filteredList below is keyed on this list, so a new history emission from the view model
    // refilters it.
    val paymentHistory = selectedPayemntHistoryData.paymentHistory

    // The state object itself is kept rather than its value, so the drag coroutine can write
    // isRefreshing.value and every later read sees the current value.
    val isRefreshing = paymentHistoryViewModel.isRefreshing
    // Reset at each drag start and set on the first qualifying downward step, so one gesture
    // launches at most one refresh.
    var dragTriggered by remember { mutableStateOf(false) }
    val isViewModelLoading by paymentHistoryViewModel.isLoadingViewModel.collectAsState()
    val scope = rememberCoroutineScope()

    // Shared by the pull gesture and the desktop drag so both log and call refreshData the same
    // way.
    val refreshPayments = {
        Napier.i("OnRefresh")
        paymentHistoryViewModel.refreshData()
    }

    // The refreshing flag is read from isRefreshing on each recomposition; the spinner stays until
    // that value goes false, and nothing in this function clears it.
    val swipeRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = { refreshPayments() })

    // Keeps only the transactions statusFilter accepts (PENDING by default), newest first. For example, timestamps 100, 300, 200 come
    // out as 300, 200, 100. It is recomputed only when paymentHistory changes. An empty result
    // shows the empty-state view below.
    val filteredList = remember(paymentHistory) {
        // Filtering runs before sorting, so only kept items are sorted; sortedByDescending is
        // stable, so two transactions with equal timestamps keep their original relative order.
        paymentHistory
            .filter { transaction -> statusFilter(transaction.status) }
            .sortedByDescending { it.timestamp }
    }

    // On desktop a downward mouse drag triggers the refresh once per drag
    val refreshViewModifier = if (Platform.isDesktop) {
        // Keyed on Unit, the detector starts once and is not restarted on recomposition; it keeps
        // the values captured at first composition, but the flags it touches are state objects, so
        // it still reads and writes their current values.
        Modifier.pointerInput(Unit) {
            detectVerticalDragGestures(
                onDragStart = {
                    dragTriggered = false
                },
                onVerticalDrag = { _, delta ->
                    if (!dragTriggered) {
                        // delta is the vertical step in pixels, positive downward. A step of 0.5
                        // neither triggers nor locks the drag, while a step of 3 triggers. An
                        // upward step only logs and leaves dragTriggered false, so a later
                        // downward step in the same drag can still refresh.
                        if (delta > 1f) {
                            Napier.i("Swiped down - Triggering refresh")
                            dragTriggered = true
                            // Launched in the composition's scope so the delay does not block
                            // gesture handling; the coroutine is cancelled if this composable
                            // leaves composition.
                            scope.launch {
                                // Set before the delay so the indicator shows for about a second
                                // before refreshData is called.
                                isRefreshing.value = true
                                delay(1000)
                                refreshPayments()
                                // Logged right after refreshData returns, so it shows whatever
                                // value refreshData left in isRefreshing at that moment.
                                Napier.i("isRefreshing: ${isRefreshing.value}")
                            }
                        } else if (delta < -1f) {
                            // Upward drags have no action besides this log line.
                            Napier.i("Swiped up - Custom action")
                        }
                    }
                }
            )
        }
    } else {
        // Off desktop the plain Modifier adds nothing, and refresh comes only from the pull state
        // passed to PullRefreshLayout.
        Modifier
    }

    // The Box stacks the content and the indicator, so the indicator declared after the layout
    // draws on top of the list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(refreshViewModifier),
        contentAlignment = Alignment.TopStart
    ) {
        PullRefreshLayout(
            state = swipeRefreshState,
            modifier = Modifier.fillMaxSize(),
        ) {
            // 骨架屏或列表
            if (isViewModelLoading && !isRefreshing.value) {
                // Skeletons appear only during a load that is not a refresh; during a refresh the
                // current list or placeholder stays visible under the spinner. The count of three
                // placeholders is fixed and does not depend on the data.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(16.dp * scaleFactor),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    items(3) {
                        PaymentHistorySkeletonCard(isDarkTheme, scaleFactor)
                    }
                }
            } else {
                // Empty means empty after filtering. A history with only COMPLETED items under the
                // default PENDING filter shows this placeholder even though the history itself is
                // not empty.
                if (filteredList.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The column is made vertically scrollable, so scaled content taller than
                        // the box can still be reached.
                        Column(
                            modifier = Modifier
                                .wrapContentHeight()
                                .verticalScroll(rememberScrollState()),
                            horizontalAlignment = Alignment.CenterHorizontally //column主轴是从上到下
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.healthy),
                                contentDescription = "Empty History",
                                modifier = Modifier.size(64.dp * scaleFactor),
                                tint = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686)
                            )
                            Spacer(modifier = Modifier.size(22.dp * scaleFactor))
                            Text(
                                text = Strings.emptyPaymentHistoryTitle(currentLocale),
                                color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                                fontSize = (16 * scaleFactor).sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = (getFontForLocale(currentLocale)),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Rows are passed without keys, so the list identifies them by position; a
                        // refresh that reorders items reuses row state by index.
                        items(filteredList) { transaction ->
                            val statusText = updatePaymentStatusText(transaction.status, currentLocale)
                            // The view model supplies the displayed amount, and the "-¥" prefix
                            // below is added in every locale.
                            val convertedAmount = paymentHistoryViewModel.convertedAmount(transaction)

                            // The clip and the border use the same 14.dp corner, so the background
                            // and the outline follow one shape. The padding is applied last, so it
                            // sits inside the border.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(
                                        if (isDarkTheme) Color(0xFF3F342F) else Color.White
                                    )
                                    .border(
                                        0.5.dp * scaleFactor,
                                        Color(if (isDarkTheme) 0xFF483D37 else 0xFFE6E2E2),
                                        RoundedCornerShape(14.dp)
                                    )
                                    .padding(16.dp * scaleFactor)
                            ) {
                                // Two rows are stacked: the first holds the role, plan title and
                                // amount, and the second holds the time and status badge.
                                Column(
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    // 产品名称行
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        //产品名称
                                        Text(
                                            text = transaction.role + " " + transaction.planTitle,
                                            style = TextStyle(
                                                color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                                                fontSize = (20 * scaleFactor).sp,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(currentLocale)
                                            )
                                        )
                                        // The weighted spacer takes the leftover width, which
                                        // pushes the amount to the right edge whatever the title
                                        // length.
                                        Spacer(modifier = Modifier.weight(1f))
                                        Text(
                                            text = "-¥" + convertedAmount,
                                            style = TextStyle(
                                                color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                                                fontSize = (20 * scaleFactor).sp,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(currentLocale)
                                            )
                                        )
                                    }

                                    //支付时间+状态
                                    Spacer(
                                        modifier = Modifier.height(14.dp * scaleFactor)
                                    )

                                    // The timestamp shown here is the same value used above for
                                    // the newest-first order, formatted by
                                    // formatTimestampForPaymentHistory.
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        //支付时间
                                        Text(
                                            text = formatTimestampForPaymentHistory(transaction.timestamp),
                                            color = Color(0xFFAEAEAE),
                                            fontSize = (16 * scaleFactor).sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                        // Same weighted-spacer layout as the first row, pinning
                                        // the status badge to the right.
                                        Spacer(modifier = Modifier.weight(1f))

                                        //支付状态
                                        Box(
                                            modifier = Modifier
                                                .wrapContentSize()
                                                .clip(RoundedCornerShape(5.dp))
                                                .background(
                                                    when (transaction.status) {
                                                        "COMPLETED" -> if (isDarkTheme) Color(0xFFE2F4B2F)
                                                        else Color(0xFFEDF6EC)

                                                        "PENDING" -> Color(if (isDarkTheme) 0xFF644626 else 0xFFFFE1C7)

                                                        else -> Color(if (isDarkTheme) 0xFF533131 else 0xFFFFF3F1)
                                                    }
                                                )
                                                .padding(
                                                    horizontal = 12.dp * scaleFactor,
                                                    vertical = 8.dp * scaleFactor
                                                )
                                        ) {
                                            // The text color follows the same three branches as
                                            // the badge background: COMPLETED, PENDING and every
                                            // other status, so a failed or unknown status uses the
                                            // third style.
                                            Text(
                                                text = statusText,
                                                style = TextStyle(
                                                    color = when (transaction.status) {
                                                        "COMPLETED" -> Color(0xFF0AC81E)
                                                        "PENDING" -> Color(0xFFFF6F00)
                                                        else -> Color(0xFFED0225)
                                                    },
                                                    fontSize = (14 * scaleFactor).sp,
                                                    fontWeight = FontWeight.Normal,
                                                    fontFamily = getFontForLocale(currentLocale)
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
        }

        // Bound to the same pull state and isRefreshing value as the layout, and aligned top
        // center over the content.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = swipeRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = Color(0xFFFF6F00)
        )
    }

}
