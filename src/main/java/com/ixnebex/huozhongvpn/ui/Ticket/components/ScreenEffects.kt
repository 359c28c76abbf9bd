/*
 * Two composable side effects drive paging of the ticket list. One watches a LazyListState and, on
 * narrow screens, asks the view model for the next page when the end of the list comes into view.
 * The other reacts to switches between wide and narrow layouts: going wide resets pagination and
 * scrolls to the top, and going narrow reloads pages 0 through currentPage in order.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow

import com.ixnebex.huozhongvpn.ViewModels.TicketViewModel

import io.github.aakira.napier.Napier

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Composable
fun HandlePaginationEffects(
    listState: LazyListState,
    isWideScreen: Boolean,
    isLoadingMore: Boolean,
    currentPage: Int,
    totalPages: Int,
    viewModel: TicketViewModel,
    onLoadingMoreChange: (Boolean) -> Unit
) {
    // rememberUpdatedState lets the one collector keyed on listState read current flag values
    // without restarting. Otherwise it would keep the values from its first composition.
    val latestIsWideScreen by rememberUpdatedState(isWideScreen)
    val latestIsLoadingMore by rememberUpdatedState(isLoadingMore)
    val latestCurrentPage by rememberUpdatedState(currentPage)
    val latestTotalPages by rememberUpdatedState(totalPages)

    LaunchedEffect(listState) {
        snapshotFlow {
            // snapshotFlow re-runs this whenever the layout info it reads changes.
            // distinctUntilChanged then passes on only flips of the Boolean, so staying at the
            // bottom does not fire a second load.
            isNearBottom(listState, latestIsWideScreen, latestIsLoadingMore, latestCurrentPage, latestTotalPages)
        }
            .distinctUntilChanged()
            .collect { shouldLoadMore ->
                Napier.i("Pagination Debug - Trigger condition: isAtBottom=$shouldLoadMore, !isWideScreen=${!latestIsWideScreen}, !isLoadingMore=${!latestIsLoadingMore}, canLoadMore=${latestCurrentPage < latestTotalPages}")

                // isNearBottom only measures scroll position, so the layout, loading and
                // page-limit guards are applied here.
                if (shouldLoadMore &&
                    !latestIsWideScreen &&
                    !latestIsLoadingMore &&
                    latestCurrentPage < latestTotalPages
                ) {
                    Napier.i("Pagination Debug - TRIGGERING LOAD MORE")
                    // Сообщаем о начале загрузки
                    onLoadingMoreChange(true)

                    // Загружаем следующую страницу
                    viewModel.loadNextPage()

                    // Сбрасываем флаг загрузки после небольшой задержки
                    delay(500)
                    // The loading flag is cleared on a fixed 500 ms timer, independent of when
                    // loadNextPage completes.
                    onLoadingMoreChange(false)
                }
            }
    }
}

private fun isNearBottom(
    state: LazyListState,
    isWideScreen: Boolean,
    isLoadingMore: Boolean,
    currentPage: Int,
    totalPages: Int
): Boolean {
    val layoutInfo = state.layoutInfo
    val totalItemsCount = layoutInfo.totalItemsCount
    // With no visible items this falls back to 0, and the visibleItemsCount check on return then
    // yields false.
    val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    val visibleItemsCount = layoutInfo.visibleItemsInfo.size

    Napier.i("Pagination Debug - Total: $totalItemsCount, LastVisible: $lastVisibleItemIndex, VisibleCount: $visibleItemsCount")
    Napier.i("Pagination Debug - isWideScreen: $isWideScreen, isLoadingMore: $isLoadingMore, currentPage: $currentPage, totalPages: $totalPages")

    // Считаем, что близко к концу, если виден последний элемент (до 3 элементов) или один из последних трёх
    val isNear = totalItemsCount > 0 &&
            lastVisibleItemIndex >= (totalItemsCount - (if (totalItemsCount <= 3) 1 else 3))
    // For 10 items, isNear is true once index 7 or later is visible. For 2 items, the last item
    // (index 1) must be visible.
    Napier.i("Pagination Debug - isNearBottom: $isNear")
    return isNear && visibleItemsCount > 0
}

@Composable
fun HandleScreenSizeEffects(
    isWideScreen: Boolean,
    previousIsWideScreen: Boolean?,
    onPreviousScreenSizeChange: (Boolean) -> Unit,
    currentPage: Int,
    viewModel: TicketViewModel,
    listState: LazyListState
) {
    LaunchedEffect(isWideScreen) {
        // A null previous value counts as a change, so the first composition also runs one of the
        // branches.
        if (previousIsWideScreen != isWideScreen) {
            onPreviousScreenSizeChange(isWideScreen)

            if (isWideScreen) {
                viewModel.resetPagination()
                listState.scrollToItem(0)
            } else {
                // При возврате на узкий экран - последовательно загружаем все данные
                launch {

                    // The range is inclusive, so currentPage 2 loads pages 0, 1 and 2. The second
                    // argument is false only for page 0.
                    for (page in 0..currentPage) {
                        viewModel.loadPageSequentially(page, page > 0)
                        delay(50) // Небольшая задержка между страницами
                    }
                }
            }
        }
    }
 }
