/*
 * Turns vertical drags on desktop into pull-to-refresh. Downward drags while the list sits exactly
 * at its top add up in desktopDragOffset. Releasing once that offset reaches maxDragDistance
 * starts fanClubViewModel.refreshAllData in coroutineScope. Every start, end or cancel of a drag
 * resets the offset to zero, and dragTriggered is only ever set back to false.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 处理桌面平台上的下拉刷新手势。
 * @param dragTriggered 拖放是否被触发的标志。
 * @param desktopDragOffset 拖放的偏移量。
 * @param maxDragDistance 最大拖放距离。
 * @param coroutineScope 用于启动协程的作用域。
 * @param isRefreshing 是否正在刷新的状态。
 * @param fanClubViewModel ViewModel 实例。
 * @param listState 列表的滚动状态。
 */
private suspend fun PointerInputScope.handleDesktopPullToRefresh(
    dragTriggered: MutableState<Boolean>,
    desktopDragOffset: MutableState<Float>,
    maxDragDistance: Float,
    coroutineScope: CoroutineScope,
    isRefreshing: State<Boolean>,
    fanClubViewModel: FanClubViewModel,
    listState: LazyListState
) {
    // This call keeps suspending while the pointer scope is active. With maxDragDistance 100, the
    // offset caps at 150; a release at 100 or more refreshes, while a release at 99 only resets
    // the offset.
    detectVerticalDragGestures(
        onDragStart = { _ ->
            // 在拖动开始时，重置状态。
            dragTriggered.value = false
            desktopDragOffset.value = 0f
        },
        onDragEnd = {
            // 拖动结束时，检查偏移量是否达到阈值。
            if (desktopDragOffset.value >= maxDragDistance && !isRefreshing.value) {
                // 达到阈值且未在刷新中，启动刷新。
                coroutineScope.launch {
                    // The refresh is launched in the outer scope because onDragEnd cannot suspend.
                    // The isRefreshing check above stops a release from starting another refresh
                    // while one is still running.
                    fanClubViewModel.refreshAllData()
                }
            }
            desktopDragOffset.value = 0f // 无论如何，都重置偏移量。
        },
        onDragCancel = {
            desktopDragOffset.value = 0f
        },
        onVerticalDrag = { _, dragAmount ->
            // 检查列表是否完全滚动到顶部。
            val isAtTop = listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0

            if (isAtTop && dragAmount > 0 && !isRefreshing.value) {
                // 只有在列表处于顶部并且是正向拖动时，才处理偏移量。
                desktopDragOffset.value =
                    (desktopDragOffset.value + dragAmount)
                        .coerceIn(0f, maxDragDistance * 1.5f)
            }
        }
    )
}
