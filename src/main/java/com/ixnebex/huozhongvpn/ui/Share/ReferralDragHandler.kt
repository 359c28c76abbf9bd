/*
 * Turns vertical drags into a delayed refresh request. Each drag start clears dragTriggered. The
 * first event in that drag moving more than 1 pixel downward sets the flag, so one gesture fires
 * at most one refresh. That event launches a coroutine which sets isRefreshing, waits one second
 * and then calls onRefresh. Upward moves only log, and this class only ever sets isRefreshing to
 * true.
 */
package com.ixnebex.huozhongvpn.ui.Share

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

internal class ReferralDragHandler(
    private val dragTriggered: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onRefresh: () -> Unit,
    private val isRefreshing: MutableState<Boolean>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        val dragTriggered = this@ReferralDragHandler.dragTriggered
        // Runs on every drag start, so each new gesture can trigger again.
        val resetState = { it: Offset -> resetDragTriggered(dragTriggered, it) }

        // dragAmount is the change for one event, and a positive value means down. With deltas
        // 0.5, 3, 4, the 3 fires the refresh and the 4 is ignored.
        val handleDrag: (PointerInputChange, Float) -> Unit = { change: PointerInputChange, dragAmount: Float ->

            if (!dragTriggered.value) {

                // Detect Swipe Down (Your Custom Logic)
                if (dragAmount > 1f) { // Custom swipe-down threshold
                    Napier.i("Swiped down - Triggering refresh")
                    dragTriggered.value = true

                        // Runs in the supplied scope rather than the gesture's, so the delay and
                        // onRefresh still finish after the finger lifts.
                        scope.launch {
                            isRefreshing.value = true
                            delay(1000)
                            onRefresh()
                            // Logs the value only after onRefresh has returned.
                            Napier.i("isRefreshing: ${isRefreshing.value}")
                        }

                } else if (dragAmount < -1f) { // Custom swipe-up detection
                    Napier.i("Swiped up - Custom action")
                }
            }
        }
        detectVerticalDragGestures(
            onDragStart = resetState,
            onVerticalDrag = handleDrag,
        )
    }

    companion object {
        // Reset Drag State
        private fun resetDragTriggered(dragTriggered: MutableState<Boolean>, it: Offset) {
            // The Offset argument is ignored, so only the start of a drag matters.
            dragTriggered.value = false
        }
    }

}
