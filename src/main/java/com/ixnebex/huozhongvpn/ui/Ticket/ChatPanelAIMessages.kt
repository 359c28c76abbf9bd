/*
 * Draws one reply bubble on the left of the chat. parseMarkdownAndLinks formats the text, and a
 * long-press detector copies the raw text and shows a toast. Each image id is drawn by
 * ChatPanelUserMessageImageItem, the same item composable the user bubbles use. The caller's two
 * flags decide whether the avatar or an empty slot is shown and whether a bottom gap is added.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.AI.parseMarkdownAndLinks
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ai_avatar
import org.jetbrains.compose.resources.painterResource

/**
 * A reply of the support bot or agent on the left of the ticket chat: the avatar on the first
 * message of a run from the same sender (an empty slot otherwise), the text with its links, and the
 * message's images. A long press copies the text; a tap on an image hands it to [onImageClick].
 */
@Composable
fun ChatPanelAIMessageBubble(
    message: ChatPanelMessage,
    isDarkTheme: Boolean,
    scale: Float,
    currentLocale: String,
    chatPanelViewModel: ChatPanelViewModel,
    previousSameSender: Boolean,
    nextSameSender: Boolean,
    onImageClick: (ImageBitmap) -> Unit
) {
    // The clipboard is read during composition, because the long-press callback runs outside
    // composition.
    val clipboardManager = LocalClipboardManager.current
    // The localized text is resolved now and captured by the long-press handler, so the toast uses
    // the locale of the last composition.
    val copiedText = Strings.copied(currentLocale)
    // The 50dp end padding, together with the 300dp width cap below, keeps a reply from reaching
    // the right edge where user messages sit.
    Row(modifier = Modifier.fillMaxWidth().padding(end = 50.dp * scale), horizontalArrangement = Arrangement.Start) {
        // A true flag draws the avatar. A false flag draws a spacer of the same 40dp size, so
        // consecutive bubbles line up.
        if (previousSameSender) {
            Image(painterResource(Res.drawable.ai_avatar), contentDescription = "Support", modifier = Modifier.size(40.dp * scale).clip(CircleShape))
        } else {
            Spacer(modifier = Modifier.size(40.dp * scale))
        }
        // The 8dp bottom gap is added only when nextSameSender is true.
        Column(modifier = Modifier.padding(start = 12.dp * scale, bottom = if (nextSameSender) 8.dp * scale else 0.dp)) {
            // An image-only reply skips the text bubble and shows only its images.
            if (message.messageText.isNotBlank()) {
                Text(
                    text = parseMarkdownAndLinks(message.messageText, scale, isDarkTheme, false),
                    color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                    fontSize = 16.sp * scale,
                    fontFamily = getFontForLocale(currentLocale),
                    modifier = Modifier
                        .widthIn(max = 300.dp * scale)
                        .background(if (isDarkTheme) Color(0xFF3F342F) else Color.White, RoundedCornerShape(14.dp))
                        .pointerInput(message.ticketMessageId) {
                            // The detector restarts only when the message id changes. The
                            // background is drawn before the padding, so the padded area is part
                            // of both the bubble and the long-press target.
                            detectTapGestures(onLongPress = {
                                clipboardManager.setText(AnnotatedString(message.messageText))
                                showToastMessage(copiedText)
                            })
                        }
                        .padding(horizontal = 12.dp * scale, vertical = 8.dp * scale)
                )
            }
            // The images follow the text in list order, and a 4dp spacer goes above each one.
            message.images.forEach { uuid ->
                Spacer(modifier = Modifier.size(4.dp * scale))
                // Each image is passed a size of 160dp, and a tap on it goes to onImageClick.
                ChatPanelUserMessageImageItem(uuid, chatPanelViewModel, scale, 160.dp, onImageClick)
            }
        }
    }
}
