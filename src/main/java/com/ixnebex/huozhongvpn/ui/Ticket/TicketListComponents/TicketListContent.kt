/*
 * Lays out a scrollable ticket list with pull-to-refresh, a page switcher on wide screens and an
 * orange refresh indicator. The caller owns the refresh state, the list state and the drag flag;
 * this composable reads them and reports back through onDragTriggeredChange and onRefresh. On
 * desktop, a vertical drag gesture takes the place of pull-to-refresh: the first downward drag
 * sets the flag and calls onRefresh one second later. Page choices go straight to
 * ticketListViewModel.loadPage.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh

import io.github.aakira.napier.Napier

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.ixnebex.huozhongvpn.ui.scaledDp

@Composable
fun TicketListContent(
    filteredTickets: List<CreateTicketResponse>,
    pullRefreshState: PullRefreshState,
    listState: LazyListState,
    isDarkTheme: Boolean,
    scale: Float,
    isWideScreen: Boolean,
    currentPage: Int,
    totalPages: Int, // ✅ 总页数
    dragTriggered: Boolean,
    isRefreshing: Boolean,
    onDragTriggeredChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    ticketListViewModel: TicketListViewModel, // 直接传入 ViewModel
    navController: NavController,
    onDeleteClick: (CreateTicketResponse) -> Unit,
    leftRightPadding: androidx.compose.ui.unit.Dp
) {
    // Tied to this composable's lifetime, so a pending delayed refresh is cancelled if the list
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // The pointerInput block below is created once, so it must read the latest dragTriggered
    // through this state. Without it, the block would keep the value from the first composition
    // and could start a refresh on every drag event.
    val currentDragTriggered by rememberUpdatedState(dragTriggered)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = scaledDp(24, scale))
            .padding(horizontal = leftRightPadding)
            .pullRefresh(pullRefreshState)
            .then(
                if (Platform.isDesktop) {
                    // Keyed on Unit, so the gesture detector is installed once and is not
                    // restarted when the composable recomposes.
                    Modifier.pointerInput(Unit) {
                        detectVerticalDragGestures(
                            onDragStart = { onDragTriggeredChange(false) },
                            onVerticalDrag = { _, dragAmount ->
                                if (!currentDragTriggered && dragAmount > 1f) {
                                    Napier.i("Swiped down - Triggering refresh")
                                    onDragTriggeredChange(true)
                                    // The one-second delay runs in a coroutine, so the gesture
                                    // handler is not blocked while waiting.
                                    coroutineScope.launch {
                                        delay(1000)
                                        onRefresh()
                                    }
                                }
                            }
                        )
                    }
                } else Modifier
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(if (isWideScreen) Modifier.navigationBarsPadding() else Modifier)
        ) {
            // weight(1f) gives the list all the height left over after the pagination row.
            LazyColumn(
                state = listState,
                modifier = Modifier.weight(1f)
            ) {
                // Items are keyed by ticketId, so they keep their state when the list changes. Two
                // tickets with the same ticketId would make LazyColumn throw.
                itemsIndexed(items = filteredTickets, key = { _, ticket -> ticket.ticketId }) { index, ticket ->
                    // 最后一项留出底部空间
                    val itemModifier = if (index == filteredTickets.lastIndex) {
                        // Only the last item gets extra bottom space. It gets 80dp times scale
                        // (100dp at scale 1.25), plus either 30dp times scale on wide iOS screens
                        // or the navigation bar inset elsewhere. An empty list has lastIndex -1,
                        // so no item matches.
                        Modifier
                            .padding(bottom = 80.dp * scale)
                            .then(
                                if (Platform.isIOS && isWideScreen) Modifier.padding(bottom = 30.dp * scale)
                                else Modifier.navigationBarsPadding()
                            )
                    } else Modifier
                    ChatItem(
                        ticket = ticket,
                        navController = navController,
                        isSelected = isDarkTheme,
                        modifier = itemModifier,
                        onDeleteClick = onDeleteClick
                    )
                }
            }

            // ✅ 分页控件
            if (isWideScreen) {
                // This only runs when isWideScreen is true, so showControls is always true here.
                PaginationControls(
                    currentPage = currentPage,
                    pageCount = totalPages, // ✅ 使用传入的总页数
                    onPageSelected = { page -> ticketListViewModel.loadPage(page) }, // ✅ 统一调用 ViewModel
                    enabled = isDarkTheme,
                    scale = scale,
                    showControls = isWideScreen,
                )
            }
        }

        // It is drawn last in the Box, so it sits on top of the list, centred at the top edge.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = Color(0xFFFF6F00) // 设置为橙色

        )
    }
}
