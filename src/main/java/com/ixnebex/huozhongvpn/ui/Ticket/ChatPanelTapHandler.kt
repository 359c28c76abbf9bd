package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/** Handles tap events for the chat panel. */
internal suspend fun PointerInputScope.chatPanelTapHandler() {
    // 检测点击但不做任何处理
    detectTapGestures(onTap = { })
}
