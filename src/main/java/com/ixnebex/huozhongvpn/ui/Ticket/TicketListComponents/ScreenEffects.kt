/*
 * Compose side effects that drive paging of the ticket list. One watches the scroll position of
 * the shared LazyListState and asks the view model for the next page when a narrow screen nears
 * the end of the list. The other reacts to width changes: on wide screens it resets paging and
 * jumps to the top, and on narrow screens it refetches every page up to currentPage. The caller
 * owns the loading flag and the previous width, and both effects report changes back through
 * callbacks.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged

// ===== 分页相关效果 =====
@Composable
fun HandlePaginationEffects(
    listState: LazyListState,
    isWideScreen: Boolean,
    isLoadingMore: Boolean,
    currentPage: Int,
    totalPages: Int,
    ticketListViewModel: TicketListViewModel,
    onLoadingMoreChange: (Boolean) -> Unit
) {
    // 监听滚动状态，实现加载更多
    val latestIsWideScreen by rememberUpdatedState(isWideScreen)
    // The effect is keyed only on listState, so these wrappers let the running collector read the
    // latest values without restarting.
    val latestIsLoadingMore by rememberUpdatedState(isLoadingMore)
    val latestCurrentPage by rememberUpdatedState(currentPage)
    val latestTotalPages by rememberUpdatedState(totalPages)

    LaunchedEffect(listState) {
        snapshotFlow {
            // 是否已滚动到列表末尾附近
            val layoutInfo = listState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            // An empty layout yields index 0, and the visibleItemsCount check below keeps that
            // case from counting as reaching the end.
            val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val visibleItemsCount = layoutInfo.visibleItemsInfo.size
            // With 10 items this turns true once the last visible index reaches 7; with 3 or
            // fewer items, only at the last item.
            totalItems > 0 && lastVisibleIndex >= (if (totalItems <= 3) totalItems - 1 else totalItems - 3) && visibleItemsCount > 0
        }
            .distinctUntilChanged()
            .collect { shouldLoadMore ->
                if (shouldLoadMore && !latestIsWideScreen && !latestIsLoadingMore && latestCurrentPage < latestTotalPages) {
                    onLoadingMoreChange(true)
                    ticketListViewModel.loadNextPage()
                    // The flag is lowered after a fixed 500 ms pause. While collect is suspended
                    // here, later scroll emissions wait.
                    delay(500)
                    onLoadingMoreChange(false)
                }
            }
    }
}

// ===== 屏幕尺寸相关效果 =====
@Composable
fun HandleScreenSizeEffects(
    isWideScreen: Boolean,
    previousIsWideScreen: Boolean?,
    onPreviousScreenSizeChange: (Boolean?) -> Unit,
    currentPage: Int,
    ticketListViewModel: TicketListViewModel,
    listState: LazyListState
) {
    // 监听屏幕尺寸变化，加载数据
    LaunchedEffect(isWideScreen) {
        // A null previous value differs from both widths, so the first run always takes one
        // branch.
        if (previousIsWideScreen != isWideScreen) {
            onPreviousScreenSizeChange(isWideScreen)
            if (isWideScreen) {
                // 切换到宽屏：重置分页器
                ticketListViewModel.resetPagination()
                listState.scrollToItem(0)
            } else {
                // 切换到小屏：追加加载所有已加载的页面
                if (currentPage >= 0) {
                    for (page in 0..currentPage) {
                        // With currentPage 2 this fetches pages 0, 1 and 2 with flags false, true
                        // and true, 50 ms apart.
                        ticketListViewModel.fetchPage(page, page > 0)
                        delay(50)
                    }
                }
            }
        }
    }
}
