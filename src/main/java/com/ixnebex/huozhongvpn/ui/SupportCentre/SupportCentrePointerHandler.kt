/*
 * Implements swipe-down refresh with a vertical drag detector. Each drag start clears
 * dragTriggered. The first downward move of more than one pixel sets the flag, so one gesture
 * fires at most one refresh. That refresh coroutine sets both the FAQ and ticket refreshing flags,
 * waits one second, then calls onRefresh. This code never sets those flags back to false.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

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

private class SupportCentrePointerHandler(
    private val dragTriggered: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit,
    private val faqIsRefreshing: MutableState<Boolean>,
    private val ticketIsRefreshing: MutableState<Boolean>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragStart = { offset -> onDragStart(dragTriggered, offset) },
            onVerticalDrag = { change, dragAmount ->
                onVerticalDrag(
                    coroutineScope,
                    dragTriggered,
                    onRefresh,
                    faqIsRefreshing,
                    ticketIsRefreshing,
                    change,
                    dragAmount
                )
            }
        )
    }

    companion object {
        // A downward swipe triggers one refresh per drag gesture
        private fun onVerticalDrag(scope: CoroutineScope, dragTriggered: MutableState<Boolean>, onRefresh: () -> Unit, faqIsRefreshing: MutableState<Boolean>, ticketIsRefreshing: MutableState<Boolean>, change: PointerInputChange, dragAmount: Float) {
            // dragAmount is the vertical change since the previous event and is positive when
            // moving down. A value of 0.5 is ignored and 3.0 triggers a refresh. Later events in
            // the same drag are skipped because the flag is already set.
            if (!dragTriggered.value && dragAmount > 1f) {
                Napier.i("Swiped down - Triggering refresh")
                dragTriggered.value = true
                scope.launch {
                    faqIsRefreshing.value = true
                    ticketIsRefreshing.value = true
                    delay(1000L)
                    onRefresh.invoke()
                }
            }
        }

        private fun onDragStart(dragTriggered: MutableState<Boolean>, offset: Offset) {
            // Re-arms the trigger so each new gesture can refresh once.
            dragTriggered.value = false
        }
    }
}
