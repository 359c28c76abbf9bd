/*
 * Turns vertical drag gestures into a pull-to-refresh trigger for Compose pointer input. An
 * instance is passed to pointerInput, and its invoke runs detectVerticalDragGestures. That call
 * resets the shared dragTriggered flag at each drag start and forwards every drag delta to the
 * companion's onVerticalDrag. The first downward delta above 1 pixel in a drag sets the flag, so
 * one gesture launches at most one refresh coroutine. That coroutine sets refreshing to true,
 * waits one second, then calls onRefresh.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VerticalDragHandler(
    private val dragTriggered: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit, // ✅ Pass onRefresh through constructor
    private val refreshing: MutableState<Boolean>
) : PointerInputEventHandler {

    companion object {
        private fun setDragTriggered(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun isDragTriggered(state: MutableState<Boolean>) = state.value
        private fun setRefreshing(refreshing: MutableState<Boolean>, value: Boolean) {
            refreshing.value = value
        }

        private fun isRefreshingValue(refreshing: MutableState<Boolean>): Boolean =
            refreshing.value

        /**
         * Runs once per drag event, where dragAmount is the vertical change since the previous
         * event and is positive when moving down. For example, a 3f delta with the flag false
         * starts a refresh, while a 0.5f delta, or another 3f later in the same drag, does
         * nothing.
         */
        fun onVerticalDrag(
            dragTriggered: MutableState<Boolean>,
            coroutineScope: CoroutineScope,
            onRefresh: () -> Unit, // ✅ Pass onRefresh as a parameter
            refreshing: MutableState<Boolean>,
            change: PointerInputChange,
            dragAmount: Float
        ) {
            if (!isDragTriggered(dragTriggered)) {
                when {
                    dragAmount > 1f -> {
                        Napier.i("Swiped down - Triggering refresh")
                        setDragTriggered(dragTriggered, true)
                        // refreshing is set before the delay, so it is already true for at least
                        // one second before onRefresh runs.
                        coroutineScope.launch {
                            setRefreshing(refreshing, true)
                            delay(1000)
                            onRefresh() // ✅ Call the passed refresh function
                            Napier.i("isRefreshing: ${isRefreshingValue(refreshing)}")
                        }
                    }

                    // Upward deltas below -1f only log and leave the flag unset, so a drag that
                    // starts upward can still trigger a refresh if it later moves down.
                    dragAmount < -1f -> {
                        Napier.i("Swiped up - Custom action")
                    }
                }
            }
        }



        /**
         * Runs at every drag start so the next gesture can trigger a refresh again.
         */
        fun clearDragTriggered(dragTriggered: MutableState<Boolean>, currentOffset: Offset) {
            setDragTriggered(dragTriggered, false)
        }

    }

    /**
     * detectVerticalDragGestures suspends for the life of the pointerInput block and handles one
     * gesture after another.
     */
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragStart = { offset -> clearDragTriggered(dragTriggered, offset) },
            onVerticalDrag = { change, dragAmount ->
                onVerticalDrag(dragTriggered, coroutineScope, onRefresh, refreshing, change, dragAmount)
            }
        )
    }
}
