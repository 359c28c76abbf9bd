/*
 * A stateless pointer-input handler whose coroutine waits for events forever. The loop ends only
 * when Compose cancels the coroutine, for example when the modifier leaves composition.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object PointerInputHandler : PointerInputEventHandler {
    // Keeps awaiting pointer events without reacting to them
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // awaitPointerEvent suspends between events, so the endless loop doesn't spin the CPU.
            while (true) {
                awaitPointerEvent()
            }
        }
    }
}
