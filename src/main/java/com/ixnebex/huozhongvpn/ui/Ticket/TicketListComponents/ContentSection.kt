/*
 * Renders the ticket list body in two forms. ContentSection picks between a loading skeleton and
 * the populated list, passing its state and callbacks on to TicketListSkeleton and
 * TicketListContent. EmptyOrLoadingContent shows either a skeleton or a centred empty message that
 * still supports pull-to-refresh. Sizes in the empty view are multiplied by dragOffset. On
 * desktop, the empty view also adds a drag gesture that raises a flag through
 * onDragTriggeredChange and calls onRefresh one second later; the caller owns that flag and must
 * pass the updated value back in as dragTriggered.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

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
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.compose.foundation.lazy.LazyListState
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_empty_history

/**
 * 内容区域组件
 */
@Composable
fun ContentSection(
    filteredTickets: List<CreateTicketResponse>,
    isLoading: Boolean,
    isEmpty: Boolean,
    isLoadingMore: Boolean,
    pullRefreshState: PullRefreshState,
    listState: LazyListState,
    isRefreshing: Boolean,
    dragOffset: Float,
    isRefreshEnabled: Boolean,
    selectedIndex: Int,
    count: Int,
    isSelectionMode: Boolean,
    onDragTriggeredChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    ticketListViewModel: TicketListViewModel,
    navController: NavController,
    onDeleteClick: (CreateTicketResponse) -> Unit,
    contentPadding: Dp
) {
    // The skeleton appears only while loading with isEmpty false; loading with isEmpty true, or
    // not loading at all, falls through to the list content.
    if (isLoading && !isEmpty) {
        TicketListSkeleton(isDarkMode = isRefreshing, scale = dragOffset, horizontalPadding = contentPadding)
    } else {
        // Each argument is bound to the callee parameter named here, so isRefreshing feeds
        // isDarkTheme, isRefreshEnabled feeds isWideScreen, selectedIndex and count feed the page
        // values, isSelectionMode feeds dragTriggered and isLoadingMore feeds isRefreshing; keep
        // this mapping in step when changing either signature.
        TicketListContent(
            filteredTickets = filteredTickets,
            pullRefreshState = pullRefreshState,
            listState = listState,
            isDarkTheme = isRefreshing,
            scale = dragOffset,
            isWideScreen = isRefreshEnabled,
            currentPage = selectedIndex,
            totalPages = count,
            dragTriggered = isSelectionMode,
            isRefreshing = isLoadingMore,
            onDragTriggeredChange = onDragTriggeredChange,
            onRefresh = onRefresh,
            ticketListViewModel = ticketListViewModel,
            navController = navController,
            onDeleteClick = onDeleteClick,
            leftRightPadding = contentPadding
        )
    }
}

/**
 * 空状态或加载状态组件
 */
@Composable
fun EmptyOrLoadingContent(
    isLoading: Boolean,
    isFirstLoad: Boolean,
    dragOffset: Float,
    currentLocale: String,
    pullRefreshState: PullRefreshState,
    onDragTriggeredChange: (Boolean) -> Unit,
    dragTriggered: Boolean,
    onRefresh: () -> Unit,
    refreshing: Boolean
) {
    // The scope is tied to this composition, so a pending delayed refresh is cancelled, and
    // onRefresh never runs, if the composable leaves before the second elapses.
    val scope = rememberCoroutineScope()
    // The gesture lambda is started once under pointerInput(Unit), so it reads the flag through
    // this updated state rather than the value captured at first composition.
    val currentDragTriggered by rememberUpdatedState(dragTriggered)
    
    if (isLoading) {
        // Padding scales with dragOffset: 1.0 gives 24dp, while 0.5 gives 12dp.
        TicketListSkeleton(
            isDarkMode = isFirstLoad,
            scale = dragOffset,
            horizontalPadding = (24 * dragOffset).dp
        )
    } else {
        // 空状态也支持下拉刷新
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = (24 * dragOffset).dp)
                .pullRefresh(pullRefreshState)
                .then(
                    // 桌面端通过拖拽手势触发刷新
                    if (Platform.isDesktop) {
                        // The Unit key installs the detector once and does not restart it on
                        // recomposition, which is why the flag is read through
                        // currentDragTriggered.
                        Modifier.pointerInput(Unit) {
                            detectVerticalDragGestures(
                                onDragStart = {
                                    // 重置拖拽状态
                                    onDragTriggeredChange(false)
                                },
                                onVerticalDrag = { _, dragAmount ->
                                    // 检测向下拖拽以触发刷新
                                    if (!currentDragTriggered && dragAmount > 1.0f) {
                                        Napier.d("[TicketList] Desktop drag refresh triggered")
                                        // Raising the flag before launching lets later drag events
                                        // in the same gesture skip the launch once the caller has
                                        // passed the flag back; onDragStart clears it so the next
                                        // gesture can trigger again.
                                        onDragTriggeredChange(true)
                                        scope.launch {
                                            delay(1000) // 延迟1秒后刷新
                                            onRefresh()
                                        }
                                    }
                                }
                            )
                        }
                    } else {
                        // Other platforms rely on pullRefresh alone. The verticalScroll that
                        // follows gives pullRefresh a scrollable child whose nested scroll deltas
                        // it reacts to, even when the message is shorter than the screen.
                        Modifier
                    }
                )
                .verticalScroll(rememberScrollState()), // 可垂直滚动
            contentAlignment = Alignment.Center
        ) {
            // 空状态内容
            Column(
                modifier = Modifier.wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Icon, gap and text all scale with dragOffset: at 1.0 they are 60dp, 16dp and
                // 18sp; at 0.8 they are 48dp, 12.8dp and 14.4sp.
                Icon(
                    painter = painterResource(Res.drawable.ic_empty_history),
                    contentDescription = "Empty",
                    modifier = Modifier.size((60 * dragOffset).dp),
                    tint = Color(0xFFA5A5A5)
                )

                Spacer(modifier = Modifier.height((16 * dragOffset).dp))

                // Both the message and its font family are chosen from currentLocale, so a locale
                // change updates them together.
                Text(
                    text = Strings.emptyTicketContent(currentLocale),
                    modifier = Modifier.padding(horizontal = (40 * dragOffset).dp),
                    color = Color(0xFFA5A5A5),  // 浅灰色文字
                    fontSize = 18.sp * dragOffset,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale),
                    textAlign = TextAlign.Center
                )
            }

            // 显示下拉刷新指示器
            PullRefreshIndicator(
                refreshing = refreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = Color(0xFFFF6F00)
            )
        }
    }
}
