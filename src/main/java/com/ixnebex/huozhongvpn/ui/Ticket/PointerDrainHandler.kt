/*
 * pointerInput handler that enters awaitPointerEventScope and runs the endless wait loop of
 * PointerEventDrain, which ends only when the input coroutine is cancelled.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 节点面板的 pointerInput 处理：在 awaitPointerEventScope 中排空指针事件
 */
object PointerDrainHandler : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope { with(PointerEventDrain()) { drain() } }
    }
}
