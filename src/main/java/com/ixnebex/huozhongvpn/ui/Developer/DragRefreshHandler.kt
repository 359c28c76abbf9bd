/*
 * Turns vertical drag gestures into a one-shot refresh. At each drag start,
 * detectVerticalDragGestures clears the dragTriggered flag and then passes every drag delta to
 * handleVerticalDrag. The first downward delta above the threshold sets the flag, so the rest of
 * that drag is ignored, and it launches a coroutine that sets isRefreshing, waits one second and
 * calls onRefresh. Upward deltas are only logged.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 拖动刷新处理类
 * 负责处理垂直拖动手势，当拖动超过阈值时触发刷新操作
 *
 * @property dragTriggered 拖动触发状态标记，防止重复触发
 * @property coroutineScope 用于协程操作的作用域
 * @property onRefresh 刷新回调函数
 * @property isRefreshing 刷新状态标记
 */
class DragRefreshHandler(
    private val dragTriggered: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit,
    private val isRefreshing: MutableState<Boolean>
) : PointerInputEventHandler {
    /**
     * 处理指针输入事件，检测垂直拖动手势
     */
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragStart = { dragTriggered.value = false },
            onVerticalDrag = { change, dragAmount -> handleVerticalDrag(change, dragAmount) }
        )
    }

    /**
     * 处理垂直拖动事件
     *
     * @param change 指针输入改变事件
     * @param dragAmount 拖动距离（像素）
     */
    internal fun handleVerticalDrag(change: PointerInputChange, dragAmount: Float) {
        // 仅当未触发刷新时检测手势，防止重复操作
        if (!dragTriggered.value) {
            // The threshold applies to each single event's delta, not to the drag's total, so
            // moves of 0.5 px then 3 px trigger on the second event.
            val threshold = 1f
            when {
                // 检测向下拖动超过阈值，触发刷新
                dragAmount > threshold -> {
                    Napier.i("Swiped down - Triggering refresh")
                    // This is set before launching so later deltas in the same drag are skipped;
                    // it stays true until the next onDragStart.
                    dragTriggered.value = true

                    coroutineScope.launch {
                        isRefreshing.value = true
                        // onRefresh runs one second after isRefreshing becomes true, inside the
                        // supplied scope.
                        delay(1000)
                        onRefresh.invoke()
                        Napier.i("isRefreshing: ${isRefreshing.value}")
                    }
                }
                // 检测向上拖动超过阈值
                dragAmount < -threshold -> {
                    // An upward delta leaves dragTriggered false, so the same drag can still
                    // trigger a refresh if it later moves down.
                    Napier.i("Swiped up - Custom action")
                }
            }
        }
    }
}
