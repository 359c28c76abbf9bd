/*
 * Waits for pointer events forever without reacting to or consuming any of them.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 指针事件等待处理器。
 * 
 * 这是一个"占位"的指针输入处理器，不执行任何实际操作，
 * 只是持续等待指针事件。
 */
object AwaitPointerEventHandler : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    awaitPointerEventScope {
      // The loop ends only when the pointer input coroutine is cancelled.
      while (true) {
        awaitPointerEvent()
      }
    }
  }
}
