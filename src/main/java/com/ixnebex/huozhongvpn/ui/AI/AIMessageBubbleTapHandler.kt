/*
 * Shows a toast after copying a message bubble's text to the system clipboard on a long press. The
 * handler is built with the clipboard, the message and the toast text, and each long press hands
 * them to onTapCopy.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.showToastMessage

/**
 * 消息气泡的长按复制：将消息文本写入剪贴板并提示。
 */
class AIMessageBubbleTapHandler(
    private val clipboardManager: ClipboardManager,
    private val message: AIChatMessage,
    private val copiedText: String,
) : PointerInputEventHandler {
    /**
     * Only onLongPress is given to detectTapGestures, so plain taps and double taps on the bubble
     * do nothing here.
     */
    override suspend fun PointerInputScope.invoke() = detectTapGestures(
        onLongPress = { offset ->
            onTapCopy(clipboardManager, message, copiedText, offset)
        },
    )
}

/**
 * copiedText is only the toast wording; the clipboard always receives message.messageText.
 */
private fun onTapCopy(
    clipboardManager: ClipboardManager,
    message: AIChatMessage,
    copiedText: String,
    @Suppress("UNUSED_PARAMETER") offset: Offset
) {
    // 写入系统剪贴板
    clipboardManager.setText(AnnotatedString(message.messageText))
    // 提示已复制
    showToastMessage(copiedText)
}
