/*
 * Marks a press as active until the finger lifts or the gesture is cancelled, then calls the
 * callback only on a real release.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * 顶部栏按下手势：按下时标记按压状态，松开（未取消）后触发发送日志堆栈。
 */
internal suspend fun PressGestureScope.handleTopBarPress(
    offset: Offset,
    onSendStackTrace: () -> Unit,
    isPressing: MutableState<Boolean>
) {
    isPressing.value = true
    // Any exception counts as a cancel, so the flag still clears.
    val success = try {
        tryAwaitRelease()
    } catch (e: Exception) {
        false
    }
    isPressing.value = false
    if (success) {
        onSendStackTrace()
    }
}
