/*
 * Compose bubbles for the AI chat. AIMessageBubble draws a stored message and hands each image
 * uuid to AIMessageImageItem. That item fetches and decodes the image, then hands the bitmap up
 * through the tap callback for full-screen display. AIPendingMessageBubble draws the message still
 * being sent, decoding its images from the caller's byte map, and wires retry and dismiss to
 * AIViewModel.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.PendingMessage
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ai_avatar
import org.jetbrains.compose.resources.painterResource

/**
 * One chat message: the user's on the right in orange, the assistant's on the left beside its
 * avatar. Text goes through the markdown/link parser; a long press copies it. The message's images
 * follow the text; a tap hands the image to [onImageFullScreenChange].
 */
@Composable
fun AIMessageBubble(
    message: AIChatMessage,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    aiViewModel: AIViewModel,
    onImageFullScreenChange: (ImageBitmap) -> Unit
) {
    // Only the exact value "USER" counts as the user's. Any other sender type is drawn as the
    // assistant, with the avatar.
    val isUser = message.senderType == "USER"
    val clipboardManager = LocalClipboardManager.current
    // The bubble goes to the right edge for the user and to the left for the assistant.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp * scale),
        horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start
    ) {
        if (!isUser) {
            Image(painterResource(Res.drawable.ai_avatar), contentDescription = "AI", modifier = Modifier.size(36.dp * scale).clip(CircleShape))
        }
        // The 280 dp cap applies to the text and images together; both scale with the screen
        // factor.
        Column(
            modifier = Modifier.padding(start = 8.dp * scale).widthIn(max = 280.dp * scale),
            horizontalAlignment = if (isUser) Alignment.End else Alignment.Start
        ) {
            // A message with blank text, such as an image-only one, gets no text bubble, only its
            // images.
            if (message.messageText.isNotBlank()) {
                // The background comes before pointerInput and padding, so the colored area and
                // the long-press target both include the inner padding.
                Text(
                    text = parseMarkdownAndLinks(message.messageText, scale, isDark, isUser),
                    color = if (isUser) Color.White else if (isDark) Color.White else Color(0xFF1A1A1A),
                    fontSize = 16.sp * scale,
                    fontFamily = getFontForLocale(currentLocale),
                    modifier = Modifier
                        .background(
                            if (isUser) Color(0xFFFF6F00) else if (isDark) Color(0xFF3F342F) else Color.White,
                            RoundedCornerShape(14.dp)
                        )
                        .pointerInput(message.chatMessageId, AIMessageBubbleTapHandler(clipboardManager, message, Strings.copied(currentLocale)))
                        .padding(horizontal = 12.dp * scale, vertical = 8.dp * scale)
                )
            }
            // Images are placed under the text in list order. Each item remembers its bitmap per
            // uuid, so a changed uuid at a position reloads.
            message.images.forEach { uuid ->
                AIMessageImageItem(uuid, aiViewModel, scale, currentLocale, onImageFullScreenChange)
            }
        }
    }
}

/**
 * The message being sent: its text and the picked images (from the bytes kept until the upload
 * ends), with "sending" while it is under way, and retry/dismiss once it has failed.
 */
@Composable
fun AIPendingMessageBubble(
    pendingMessage: PendingMessage,
    scale: Float,
    currentLocale: String,
    temporaryImageData: Map<String, ByteArray>,
    aiViewModel: AIViewModel
) {
    // The pending message always aligns right, since only the user sends one.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp * scale), horizontalAlignment = Alignment.End) {
        // The 0.7 alpha orange tells it apart from delivered user messages, which are fully
        // opaque.
        if (pendingMessage.messageText.isNotBlank()) {
            Text(
                text = pendingMessage.messageText,
                color = Color.White,
                fontSize = 16.sp * scale,
                fontFamily = getFontForLocale(currentLocale),
                modifier = Modifier
                    .widthIn(max = 280.dp * scale)
                    .background(Color(0xFFFF6F00).copy(alpha = 0.7f), RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp * scale, vertical = 8.dp * scale)
            )
        }
        // Images are decoded from the temporary bytes; a uuid missing from the map decodes to
        // nothing and takes no space.
        pendingMessage.imageUuids.forEach { uuid ->
            var bitmap by remember(uuid) { mutableStateOf<ImageBitmap?>(null) }
            // Keyed by uuid, so decoding runs again only when the uuid changes, not on every
            // recomposition.
            LaunchedEffect(uuid) { bitmap = temporaryImageData[uuid]?.let { loadImageBitmapFromByteArray(it) } }
            bitmap?.let {
                Image(it, contentDescription = "Pending image", contentScale = ContentScale.Crop,
                    modifier = Modifier.padding(top = 4.dp * scale).size(120.dp * scale).clip(RoundedCornerShape(10.dp)))
            }
        }
        // The error row shows once the message has a permanent error or any upload has failed;
        // while it sends normally, nothing is shown.
        if (pendingMessage.hasPermanentError || pendingMessage.failedUploads.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp * scale), modifier = Modifier.padding(top = 4.dp * scale)) {
                Text(Strings.messageFailedToSend(currentLocale), color = Color(0xFFD70000), fontSize = 12.sp * scale)
                // Retry and dismiss act on the view model's single pending message, not on the
                // parameter passed in.
                Text(Strings.retry(currentLocale), color = Color(0xFFFF6F00), fontSize = 12.sp * scale, fontWeight = FontWeight.Medium,
                    modifier = Modifier.clickable { aiViewModel.retryPendingMessage() })
                Text("✕", color = Color(0xFFA5A5A5), fontSize = 12.sp * scale, modifier = Modifier.clickable { aiViewModel.dismissPendingMessage() })
            }
        }
    }
}

/** An image of a message, fetched by its uuid through the view model's cache; a tap hands it on. */
@Composable
fun AIMessageImageItem(
    uuid: String,
    model: AIViewModel,
    scale: Float,
    currentLocale: String,
    onClick: (ImageBitmap) -> Unit
) {
    // Keyed by uuid, so a reused item with another uuid starts empty and doesn't show the old
    // image.
    var bitmap by remember(uuid) { mutableStateOf<ImageBitmap?>(null) }
    // A null download or decode leaves the bitmap null, so the box keeps its loading text.
    LaunchedEffect(uuid) { bitmap = downloadImageData(model, uuid)?.let { loadImageBitmapFromByteArray(it) } }
    // The box has a fixed 180 dp size, so the layout doesn't jump when the image arrives.
    Box(
        modifier = Modifier.padding(top = 4.dp * scale).size(180.dp * scale).clip(RoundedCornerShape(10.dp)).background(Color(0x14000000)),
        contentAlignment = Alignment.Center
    ) {
        // Copied to a local val so the null check holds for the smart cast and the click lambda
        // gets a non-null bitmap.
        val loaded = bitmap
        if (loaded != null) {
            Image(loaded, contentDescription = "Message image", contentScale = ContentScale.Crop,
                modifier = Modifier.size(180.dp * scale).clickable { onClick(loaded) })
        } else {
            Text(Strings.loadingImage(currentLocale), fontSize = 12.sp * scale, color = Color(0xFFA5A5A5))
        }
    }
}
