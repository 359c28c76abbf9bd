/*
 * Turns vertical drags on a lazy list into pull-to-refresh: downward drags while the list is at
 * its top grow an offset held in the caller's MutableState, and releasing at or past
 * maxDragDistance launches a refresh of both view models.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FanClubDragHandler(
    private val dragTriggered: MutableState<Boolean>,
    private val desktopDragOffset: MutableState<Float>,
    private val maxDragDistance: Float,
    private val isRefreshing: Boolean,
    private val coroutineScope: CoroutineScope,
    private val fanClubViewModel: FanClubViewModel,
    private val tierViewModel: TierViewModel,
    private val listState: LazyListState
) : PointerInputEventHandler {
    private fun resetDragState() {
        dragTriggered.value = false
        desktopDragOffset.value = 0.0f
    }

    private fun updateDragOffset(change: PointerInputChange, dragAmount: Float) {
        // Only grows while the first item is shown unscrolled; upward drags and drags during a
        // refresh leave the offset unchanged.
        if (listState.firstVisibleItemIndex == 0 &&
            listState.firstVisibleItemScrollOffset == 0
        ) {
            // 只有在下拉时才处理
            if (dragAmount > 0 && !isRefreshing) {
                // Capped at 1.5 times the threshold: with maxDragDistance 100, an offset of 140
                // plus a drag of 30 becomes 150.
                desktopDragOffset.value =
                    (desktopDragOffset.value + dragAmount).coerceIn(0f, maxDragDistance * 1.5f)
            }
        }
    }

    private fun resetDragOffset() {
        desktopDragOffset.value = 0.0f
    }

    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            { resetDragState() },
            {
                // isRefreshing is the value given at construction; with a threshold of 100, an
                // offset of exactly 100 refreshes.
                if (desktopDragOffset.value >= maxDragDistance && !isRefreshing) {
                    // Runs in the caller's scope rather than in the gesture's coroutine.
                    coroutineScope.launch {
                        fanClubViewModel.refreshAllData()
                        tierViewModel.refreshAllData()
                    }
                }
                // Cleared on every release, whether or not a refresh started.
                desktopDragOffset.value = 0f
            },
            { resetDragOffset() }
        ) { change, dragAmount ->
            updateDragOffset(change, dragAmount)
        }
    }
}
