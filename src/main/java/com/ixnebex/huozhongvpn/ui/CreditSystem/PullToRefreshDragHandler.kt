/*
 * Turns vertical pointer drags into a pull-to-refresh gesture kept in shared Compose state. A drag
 * start clears the triggered flag and the offset. Each downward movement grows the offset up to
 * 1.5 times maxDragDistance. A drag end launches onRefresh in the given scope when the offset
 * reached maxDragDistance and no refresh was running, and then zeroes the offset, while a cancel
 * only zeroes it. isRefreshing is captured at construction, so a new handler is needed for a
 * changed value to take effect.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PullToRefreshDragHandler(
    private val dragTriggered: MutableState<Boolean>,
    private val desktopDragOffset: MutableState<Float>,
    private val maxDragDistance: Float,
    private val isRefreshing: Boolean,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit
) : PointerInputEventHandler {
    /**
     * Suspends inside detectVerticalDragGestures for as long as this pointer input is active,
     * routing each drag phase to a companion helper with the captured state.
     */
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragStart = { offset -> PullToRefreshDragHandler.onDragStart(dragTriggered, desktopDragOffset, offset) },
            onDragEnd = { onDragEnd(maxDragDistance, isRefreshing, coroutineScope, desktopDragOffset, onRefresh) },
            onDragCancel = { resetDragOffset(desktopDragOffset) },
            onVerticalDrag = { change, dragAmount ->
                PullToRefreshDragHandler.onVerticalDrag(
                    isRefreshing,
                    maxDragDistance,
                    desktopDragOffset,
                    change,
                    dragAmount
                )
            }
        )
    }

    companion object {
        fun resetDragOffset(desktopDragOffset: MutableState<Float>) {
            desktopDragOffset.value = 0f
        }

        private fun onDragStart(
            dragTriggered: MutableState<Boolean>,
            desktopDragOffset: MutableState<Float>,
            offset: Offset
        ) {
            // Each new drag starts from a false flag and a zero offset, so nothing carries over
            // from an earlier gesture.
            dragTriggered.value = false
            desktopDragOffset.value = 0f
        }

        private fun onDragEnd(
            maxDragDistance: Float,
            isRefreshing: Boolean,
            coroutineScope: CoroutineScope,
            desktopDragOffset: MutableState<Float>,
            onRefresh: () -> Unit
        ) {
            // With maxDragDistance 100, an offset of 100 or 150 starts a refresh and 99 does not.
            if (desktopDragOffset.value >= maxDragDistance && !isRefreshing) {
                coroutineScope.launch {
                    onRefresh()
                }
            }
            // The offset is zeroed whether or not a refresh was launched, so the next drag starts
            // from rest.
            desktopDragOffset.value = 0f
        }

        private fun onVerticalDrag(
            isRefreshing: Boolean,
            maxDragDistance: Float,
            desktopDragOffset: MutableState<Float>,
            change: PointerInputChange,
            dragAmount: Float
        ) {
            // Only downward drags count; the offset may overshoot the trigger distance by half.
            if (dragAmount > 0 && !isRefreshing) {
                // With maxDragDistance 100, an offset of 140 plus a drag of 20 clamps to 150, and
                // a negative dragAmount leaves the offset unchanged.
                desktopDragOffset.value =
                    (desktopDragOffset.value + dragAmount).coerceIn(0f, maxDragDistance * 1.5f)
            }
        }
    }
}
