/*
 * Clears the current focus whenever the area under this handler is tapped. The tap position is
 * passed to the helper but is ignored.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 清除焦点处理器。
 * 
 * 在用户点击时清除当前焦点。
 * 
 * @param focusManager 焦点管理器，用于清除焦点
 */
class ClearFocusHandler(private val focusManager: FocusManager) : PointerInputEventHandler {
  companion object {
    /** 点击时的处理回调，清除当前焦点 */
    private fun clearFocusOnTap(focusManager: FocusManager, @Suppress("UNUSED_PARAMETER") offset: Offset) {
      // Called with its default arguments.
      focusManager.clearFocus()
    }
  }

  /**
   * 安装指针输入事件处理器。
   * 
   * 使用 detectTapGestures 检测点击手势，
   * 在点击时调用焦点管理器清除焦点。
   */
  override suspend fun PointerInputScope.invoke() {
    // Suspends for as long as the pointer input coroutine runs. Only onTap is set, so presses and
    // long presses add no other behaviour.
    detectTapGestures(
      onTap = { offset -> clearFocusOnTap(focusManager, offset) },
    )
  }
}
