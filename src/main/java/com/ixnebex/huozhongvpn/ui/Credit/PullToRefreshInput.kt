/*
 * Handles vertical drags for a pointerInput block. A downward drag starts at most one refresh per
 * gesture, launched in the given scope, while upward drags only log. Both the drag flag and the
 * refresh flag are MutableStates owned by the caller.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PullToRefreshInput(
    private val dragTriggered: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onRefresh: () -> Unit,
    private val isRefreshing: MutableState<Boolean>
) {
    /**
     * Called from inside a pointerInput block, it suspends while gestures are detected until that
     * scope is cancelled.
     */
    suspend operator fun invoke(pointerScope: PointerInputScope) {
        pointerScope.detectVerticalDragGestures(
            onDragStart = { dragTriggered.value = false },
            onVerticalDrag = { _, dragAmount ->
                // Only one refresh is triggered per drag gesture
                if (!dragTriggered.value) {
                    when {
                        // A positive dragAmount means the pointer moved down, because y grows
                        // downward. Any single event moving more than one pixel counts.
                        dragAmount > 1f -> {
                            Napier.i("Swiped down - Triggering refresh")
                            dragTriggered.value = true
                            // The refresh runs in the outer scope, so it outlives the gesture.
                            // isRefreshing turns true at once, and onRefresh runs after a
                            // one-second delay.
                            scope.launch {
                                isRefreshing.value = true
                                delay(1000)
                                onRefresh()
                                Napier.i("isRefreshing: ${isRefreshing.value}")
                            }
                        }
                        dragAmount < -1f -> {
                            Napier.i("Swiped up - Custom action")
                        }
                    }
                }
            }
        )
    }
}
