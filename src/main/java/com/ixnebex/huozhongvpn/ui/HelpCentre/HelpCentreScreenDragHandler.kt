/*
 * Turns a downward vertical drag into a pull-to-refresh. The first drag step moving down by more
 * than 1 pixel sets the refreshing flag, waits one second, then calls onRefresh. dragTriggered is
 * cleared at each drag start, so each gesture can trigger once. This handler only ever sets
 * faqIsRefreshing to true and never clears it.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HelpCentreScreenDragHandler(
    private val dragTriggered: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit,
    private val faqIsRefreshing: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragStart = { _ ->
                dragTriggered.value = false
            },
            onVerticalDrag = { _, dy ->
                // Only one refresh per drag gesture, and only when pulling downwards
                if (!dragTriggered.value && dy > 1f) {
                    Napier.i("Swiped down - Triggering refresh")
                    // Set before launching, so later steps of the same drag skip this block.
                    dragTriggered.value = true

                    coroutineScope.launch {
                        // Raised first, so observers see the refreshing state during the
                        // one-second wait before onRefresh runs.
                        faqIsRefreshing.value = true
                        delay(1_000)
                        onRefresh()
                    }
                }
            }
        )
    }
}
