/*
 * Shows a list of tickets in a pull-to-refresh container, with page controls below the list on
 * wide screens. Touch platforms refresh through the `pullRefresh` modifier, while desktop turns a
 * downward mouse drag into a delayed call to `onRefresh`. `dragTriggered` is state owned by the
 * caller and updated through `onDragTriggeredChange`. That flag makes sure each drag starts at
 * most one refresh. Each ticket is drawn by `ChatItem`, and only the last one gets extra bottom
 * padding.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import com.ixnebex.huozhongvpn.ui.scaledDp

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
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

import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.TicketViewModel
import com.ixnebex.huozhongvpn.ui.Ticket.PaginationControls

import io.github.aakira.napier.Napier

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun TicketListContent(
    filteredTickets: List<Ticket>,
    pullRefreshState: PullRefreshState,
    listState: Any,
    isDarkTheme: Boolean,
    scale: Float,
    isWideScreen: Boolean,
    currentPage: Int,
    totalPages: Int,
    dragTriggered: Boolean,
    refreshing: Boolean,
    onDragTriggeredChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    viewModel: TicketViewModel,
    navController: NavController,
    onDeleteClick: (Ticket) -> Unit
) {
    // Launches the delayed refresh on the composition's scope. If this composable leaves the
    // composition, the pending refresh is cancelled and `onRefresh` never runs.
    val scope = rememberCoroutineScope()
    // `pointerInput(Unit)` never restarts, so its lambdas would keep the first `dragTriggered`
    // value. Reading through updated state gives them the latest value the caller passed in.
    val currentDragTriggered by rememberUpdatedState(dragTriggered)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = scaledDp(24f, scale))
            .padding(horizontal = scaledDp(24f, scale))
            .pullRefresh(pullRefreshState)
            .then(
                if (Platform.isDesktop) {
                    // On desktop, a downward drag triggers a refresh
                    Modifier.pointerInput(Unit) {
                        // Each new drag clears the flag. The first vertical delta above 1 px
                        // (positive means downward) sets it and schedules a refresh. For deltas
                        // 0.5, 3.0 and 4.0, the first is ignored and the second triggers. The
                        // third is skipped once the caller has recomposed with the flag set to
                        // true.
                        detectVerticalDragGestures(
                            onDragStart = {
                                onDragTriggeredChange(false)
                            },
                            onVerticalDrag = { _, dragAmount ->
                                if (!currentDragTriggered && dragAmount > 1.0f) {
                                    Napier.i("Swiped down - Triggering refresh")
                                    onDragTriggeredChange(true)
                                    // The refresh runs 1000 ms after the drag is detected, not at
                                    // the moment it is detected.
                                    scope.launch {
                                        delay(1000)
                                        onRefresh()
                                    }
                                }
                            }
                        )
                    }
                } else Modifier),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(if (isWideScreen) Modifier.navigationBarsPadding() else Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Weight 1 makes the list take all height left over after the pagination controls.
            // Without it, the list would push the controls off screen.
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = listState as LazyListState
            ) {
                // Only the last row gets special bottom padding, so it can scroll clear of the
                // bottom overlays.
                itemsIndexed(filteredTickets) { index, ticket ->
                    val isLast = index == filteredTickets.lastIndex

                    ChatItem(
                        ticket = ticket,
                        navController = navController,
                        viewModel = viewModel,
                        isDarkTheme = isDarkTheme,
                        modifier = if (isLast) {
                            // Navigation bar padding is skipped only for iOS on a wide screen. On
                            // iOS the extra bottom padding adds up to 80 + 30 = 110 dp times
                            // scale, so scale 1.5 gives 165 dp. Other platforms get 80 dp times
                            // scale.
                            Modifier
                                .then(
                                    if (Platform.isIOS && isWideScreen) Modifier
                                    else Modifier.navigationBarsPadding()
                                )
                                .padding(bottom = 80.dp * scale)
                                .then(if (Platform.isIOS) Modifier.padding(bottom = 30.dp * scale) else Modifier)
                        } else {
                            Modifier
                        },
                        onDeleteClick = onDeleteClick
                    )
                }
            }
            // Page controls appear only on wide screens. Choosing a page hands the page number to
            // `viewModel.loadPage`.
            if (isWideScreen) {
                PaginationControls(
                    currentPage = currentPage,
                    totalPages = totalPages,
                    onPageSelected = { viewModel.loadPage(it) },
                    isRTL = isDarkTheme,
                    scale = scale,
                    isEnabled = true
                )
            }
        }

        // The indicator is placed after the Column in the Box, so it draws on top of the list at
        // the top centre. It shows the caller's `refreshing` state together with the pull
        // progress.
        PullRefreshIndicator(
            refreshing,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter),
            Color(0xFFFF6F00)
        )
    }
}
