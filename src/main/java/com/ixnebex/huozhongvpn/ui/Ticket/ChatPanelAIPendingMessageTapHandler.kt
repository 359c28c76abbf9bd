/*
 * Handles gestures on a pending message the same way as on a sent one. A long press copies the
 * pending text and shows a toast. A tap resolves the touched character through the layout held in
 * shared state and opens the first "URL" annotation there. Before opening, it adds an https prefix
 * when the link lacks one.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelPendingMessage
import com.ixnebex.huozhongvpn.showToastMessage

class ChatPanelAIPendingMessageTapHandler(
    private val clipboard: ClipboardManager,
    private val message: ChatPanelPendingMessage,
    private val copiedText: String,
    private val annotated: AnnotatedString,
    private val uriHandler: UriHandler,
    private val textLayoutResult: MutableState<TextLayoutResult?>,
) : PointerInputEventHandler {
    private fun copyPendingMessageText(offset: Offset) {
        // Copies the pending message's raw text, not the annotated display string.
        clipboard.setText(AnnotatedString(message.messageText))
        showToastMessage(copiedText)
    }

    // Links without a scheme are opened as https
    private fun openPendingLinkAt(offset: Offset) {
        // Without a stored layout there is no way to map the touch to a character, so the tap is
        // ignored.
        val layout = textLayoutResult.value ?: return
        val position = layout.getOffsetForPosition(offset)
        val urlAnnotations = annotated.getStringAnnotations(
            tag = "URL",
            start = position,
            end = position,
        )
        urlAnnotations.firstOrNull()?.let { annotation ->
            val url = annotation.item
            val finalUrl = if (url.startsWith("http://") || url.startsWith("https://")) {
                url
            } else {
                "https://$url"
            }
            // Only the first annotation at the tapped index is opened.
            uriHandler.openUri(finalUrl)
        }
    }

    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = { offset -> copyPendingMessageText(offset) },
            onTap = { offset -> openPendingLinkAt(offset) },
        )
    }
}
