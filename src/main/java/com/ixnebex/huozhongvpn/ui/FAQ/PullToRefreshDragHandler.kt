/*
 * Turns a downward drag into a delayed refresh. Each gesture start resets dragTriggered. The first
 * drag event moving more than one pixel downward sets that flag and sets isRefreshing to true. It
 * then launches a coroutine that waits one second before calling onRefresh. This handler never
 * sets isRefreshing back to false.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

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

private class PullToRefreshDragHandler(
    private val dragTriggered: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit,
    private val isRefreshing: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragStart = { _: Offset -> dragTriggered.value = false },
            onVerticalDrag = { _: PointerInputChange, dragAmount: Float ->
                // Only the first downward drag of a gesture triggers a refresh
                if (!dragTriggered.value && dragAmount > 1f) {
                    Napier.i("Swiped down - Triggering refresh")
                    // The flag is set before the launch, so later drag events of the same gesture
                    // cannot queue more refreshes.
                    dragTriggered.value = true
                    coroutineScope.launch {
                        isRefreshing.value = true
                        // The wait runs in coroutineScope, so cancelling that scope drops the
                        // pending onRefresh.
                        delay(1000L)
                        onRefresh()
                    }
                }
            }
        )
    }
}
