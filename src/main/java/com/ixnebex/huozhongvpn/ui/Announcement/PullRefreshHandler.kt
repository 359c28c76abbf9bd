/*
 * Turns a downward vertical drag into at most one refresh per gesture. invoke feeds
 * detectVerticalDragGestures. Each drag start clears the shared dragTriggered flag. Each drag step
 * checks its delta against a 1-pixel threshold, and checks the flag and isRefreshing, before it
 * calls onRefresh and sets the flag.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import io.github.aakira.napier.Napier

/**
 * 公告列表区域的下拉刷新手势处理器。
 * 
 * 实现 PointerInputEventHandler 接口，检测垂直拖拽手势来触发列表刷新。
 * 当用户向下拖拽超过阈值时调用 onRefresh 回调。
 * 
 * @param dragTriggered 标记是否已触发本次拖拽的刷新
 * @param onRefresh 用户下拉达到阈值时调用的回调
 * @param isRefreshing 当前是否正在刷新
 */
class PullRefreshHandler(
  private val dragTriggered: MutableState<Boolean>,
  private val onRefresh: () -> Unit,
  private val isRefreshing: State<Boolean>,
) : PointerInputEventHandler {
  companion object {
    /**
     * 垂直拖拽时的处理逻辑。
     * 当向下拖拽量 > 1 像素且不在刷新状态且尚未触发时，触发刷新。
     */
    private fun onVerticalDrag(
      onRefresh: () -> Unit,
      dragTriggered: MutableState<Boolean>,
      isRefreshing: State<Boolean>,
      @Suppress("UNUSED_PARAMETER") change: PointerInputChange,
      dragAmount: Float,
    ) {
      // 只在本次拖拽尚未触发刷新时处理
      if (!dragTriggered.value) {
        // 向下拖拽超过 1 个像素阈值且当前不在刷新状态
        if (dragAmount > 1f && !isRefreshing.value) {
          // dragAmount is the change since the previous event, not the total drag. A slow pull of
          // 0.5 px per event never triggers, while a single 3 px step does, even in the middle of
          // a gesture.
          Napier.i("Triggering refresh")
          // 标记已触发，防止连续触发
          dragTriggered.value = true
          // The flag is set before onRefresh runs, so later steps of the same drag are ignored
          // even if isRefreshing has not yet turned true.
          onRefresh.invoke()
        }
        else if (dragAmount < -1f) {
          // An upward step of more than 1 px only logs. It does not set the flag, so a later
          // downward step in the same drag can still trigger.
          Napier.i("Refresh not triggered")
        }
      }
    }

    /**
     * 拖拽开始时的回调，重置触发标记。
     * 确保每次新的拖拽手势都可以重新触发刷新。
     * 
     * @param offset 拖拽开始时的位置（未使用）
     */
    private fun resetDragTriggered(dragTriggered: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") offset: Offset) {
      // 重置触发标记，允许本次拖拽触发刷新
      dragTriggered.value = false
    }
  }

  /**
   * 安装指针输入事件处理器。
   * 
   * 使用 Compose 的 detectVerticalDragGestures API 检测垂直拖拽手势。
   * 这是一个挂起函数，会持续监听拖拽事件直到协程被取消。
   */
  override suspend fun PointerInputScope.invoke() {
    // onDragStart fires once per gesture, after touch slop, so the flag is reset for each new
    // drag.
    detectVerticalDragGestures(
      // 拖拽开始时重置触发标记
      onDragStart = { offset -> resetDragTriggered(dragTriggered, offset) },
      onVerticalDrag =
        onVerticalDrag@{ change, dragAmount ->
          onVerticalDrag(onRefresh, dragTriggered, isRefreshing, change, dragAmount)
        },
    )
  }
}
