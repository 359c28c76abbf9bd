/*
 * Handles pointer gestures on a chat message bubble. A long press copies the message's text to the
 * clipboard and shows a toast. A tap maps the touch point to a character through the text layout
 * held in shared state and opens the first "URL" annotation found at that character. Taps do
 * nothing while that state is still null.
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

class ChatPanelAIMessageBubbleTapHandler(
    private val clipboard: ClipboardManager,
    private val message: ChatPanelMessage,
    private val copiedText: String,
    private val annotated: AnnotatedString,
    private val uriHandler: UriHandler,
    private val textLayoutResult: MutableState<TextLayoutResult?>,
) : PointerInputEventHandler {
    // Long press: copy the whole message text and show a toast
    private fun copyMessageText(offset: Offset) {
        // Copies the raw message.messageText rather than the annotated string built for display.
        clipboard.setText(AnnotatedString(message.messageText))
        showToastMessage(copiedText)
    }

    // Tap: open the URL annotation under the tapped character, if any
    private fun openLinkAt(offset: Offset) {
        // Returns silently if no layout has been stored yet, so a tap before layout opens nothing.
        val layout = textLayoutResult.value ?: return
        // Converts the pixel position into the index of the nearest character in the laid-out
        // text.
        val position = layout.getOffsetForPosition(offset)
        // Querying with start equal to end returns annotations covering that one index; for
        // example, a URL annotation spanning 10..20 matches a tap that resolves to index 12.
        val urlAnnotations = annotated.getStringAnnotations(
            tag = "URL",
            start = position,
            end = position,
        )
        // If several annotations overlap at the index, only the first one is opened.
        urlAnnotations.firstOrNull()?.let { annotation ->
            uriHandler.openUri(annotation.item)
        }
    }

    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = { offset -> copyMessageText(offset) },
            onTap = { offset -> openLinkAt(offset) },
        )
    }
}
