package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * 节点面板指针事件排空：持续等待 pointer 事件但不处理
 */
class PointerEventDrain {
    // 扩展函数形式，以便在受限挂起的 awaitPointerEventScope 中调用
    suspend fun AwaitPointerEventScope.drain() {
        // This runs until the pointer scope is cancelled. Events are awaited but never consumed.
        while (true) { awaitPointerEvent() }
    }
}
