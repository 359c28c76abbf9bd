/*
 * Handles pointer input on a user's message bubble, with detectTapGestures sending a long press to
 * the copy path and a tap to the link path. A long press copies the whole message text to the
 * clipboard and shows the copied-text toast. A tap is resolved to a character in the laid-out
 * text, and any URL annotation there is opened. The tap path reads textLayoutResult, so taps do
 * nothing until the text has been laid out and that state is filled.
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

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.showToastMessage

internal class ChatPanelUserMessageBubbleTapHandler(
    private val clipboardManager: ClipboardManager,
    private val message: ChatPanelMessage,
    private val copiedText: String,
    private val annotated: AnnotatedString,
    private val uriHandler: UriHandler,
    private val textLayoutResult: MutableState<TextLayoutResult?>
) : PointerInputEventHandler {

    private fun copyMessageAtOffset(offset: Offset) {
        // Copies the full message text, not just the part under the pointer.
        clipboardManager.setText(AnnotatedString(message.messageText))
        showToastMessage(copiedText)
    }

    private fun openUrlAtOffset(offset: Offset) {
        val layout = textLayoutResult.value ?: return
        // Turns the pointer position into a character index, so a tap anywhere on a link's
        // characters lands inside its annotation span.
        val pos = layout.getOffsetForPosition(offset)
        // Uses only the first URL annotation covering that index, and with none the tap is
        // ignored.
        annotated.getStringAnnotations(tag = "URL", start = pos, end = pos).firstOrNull()?.let {
            val url = it.item
            uriHandler.openUri(
                if (url.startsWith("http://") || url.startsWith(
                        "https://"
                    )
                ) url else "https://$url"
            )
        }
    }

    // Long press copies the message text, a tap opens the URL annotation under the pointer.
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = { pos ->
                copyMessageAtOffset(pos)
            },
            onTap = { pos ->
                openUrlAtOffset(
                    pos
                )
            }
        )
    }
}
