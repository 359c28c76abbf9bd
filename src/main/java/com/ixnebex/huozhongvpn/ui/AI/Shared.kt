/*
 * Builds the chat's message composer and the thumbnail used for picked images. ChatMessageInput
 * owns no state: the text, the picked images and the scroll state come from the caller, and each
 * change goes back through a callback. The caller must feed the new values back in for the view to
 * update. Previews are drawn by imagePreviewItems, whose uuid and bitmap callbacks are turned here
 * into list indexes for onRemoveImage and onImageFullScreen. ImagePreviewItem draws one thumbnail
 * with a remove mark over its corner.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Message input of the AI chat: the picked images above, then the plus button that asks for the
 * image picker, the text field and the send button. Send hands the trimmed text and the picked
 * images on; it stays disabled while a message is being sent or there is nothing to send.
 */
@Composable
fun ChatMessageInput(
    messageText: TextFieldValue,
    onMessageChange: (TextFieldValue) -> Unit,
    selectedImages: List<Pair<String, ImageBitmap>>,
    onImagesChange: (List<Pair<String, ImageBitmap>>) -> Unit,
    onImagePickerRequest: () -> Unit,
    onSend: (String, List<Pair<String, ImageBitmap>>) -> Unit,
    isUserScrolling: Boolean,
    isSending: Boolean,
    inputHeight: Float,
    currentLocale: String,
    scrollState: ScrollState,
    onTextLayout: (TextLayoutResult) -> Unit,
    onRemoveImage: (Int) -> Unit,
    onImageFullScreen: (Int) -> Unit,
) {
    // Colors follow the system dark mode, not a theme flag passed in.
    val isDarkTheme = isSystemInDarkTheme()
    // Example: text "   " with no images gives false. The same text with one picked image gives
    // true, and sending then passes an empty string.
    val canSend = !isSending && (messageText.text.isNotBlank() || selectedImages.isNotEmpty())
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isDarkTheme) Color(0xFF2E2723) else Color.White, RoundedCornerShape(16.dp))
            .padding(8.dp)
    ) {
        // The preview row takes no space when nothing is picked.
        if (selectedImages.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The index passed on is that of the first image whose uuid, or whose bitmap by
                // equals, matches. If none matches, indexOfFirst gives -1 and -1 is passed on.
                imagePreviewItems(
                    selectedImages, isDarkTheme, 1f,
                    { uuid -> onRemoveImage(selectedImages.indexOfFirst { it.first == uuid }) },
                    { bitmap -> onImageFullScreen(selectedImages.indexOfFirst { it.second == bitmap }) }
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Picking images is blocked while a message is sending.
            IconButton(onClick = onImagePickerRequest, enabled = !isSending) {
                Icon(Icons.Filled.Add, contentDescription = "Add image", tint = Color(0xFFFF6F00))
            }
            // Height grows with the text from 40dp up to inputHeight dp; an inputHeight of 0 or
            // less uses a 120dp cap instead. Past the cap the field scrolls with the caller's
            // scrollState.
            Box(modifier = Modifier.weight(1f).heightIn(min = 40.dp, max = (if (inputHeight > 0f) inputHeight else 120f).dp)) {
                // The placeholder sits under the field only for truly empty text, so a lone space
                // already hides it.
                if (messageText.text.isEmpty()) {
                    Text(Strings.aiTypeMessage(currentLocale), color = Color(0xFFA5A5A5), fontSize = 16.sp, fontFamily = getFontForLocale(currentLocale))
                }
                // The field keeps no text of its own: onMessageChange must return the new value as
                // messageText, or typing has no visible effect. Each layout result goes to
                // onTextLayout unchanged.
                BasicTextField(
                    value = messageText,
                    onValueChange = onMessageChange,
                    modifier = Modifier.fillMaxWidth().verticalScroll(scrollState),
                    textStyle = TextStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 16.sp, fontFamily = getFontForLocale(currentLocale)),
                    onTextLayout = onTextLayout
                )
            }
            // The text is trimmed but the images are passed as they are. Nothing here clears the
            // field or the images after sending.
            IconButton(
                onClick = { onSend(messageText.text.trim(), selectedImages) },
                enabled = canSend
            ) {
                // The label greys out whenever canSend is false.
                Text(
                    Strings.send(currentLocale),
                    color = if (canSend) Color(0xFFFF6F00) else Color(0xFFA5A5A5),
                    fontFamily = getFontForLocale(currentLocale)
                )
            }
        }
    }
}

/** Thumbnail of one picked image with its remove button; a tap shows it full screen. */
@Composable
fun ImagePreviewItem(
    bitmap: ImageBitmap,
    isDarkTheme: Boolean,
    scale: Float,
    onRemove: () -> Unit,
    onImageFullScreen: (ImageBitmap) -> Unit,
) {
    // The box and the image are both 64dp times scale, e.g. 96dp at scale 1.5.
    Box(modifier = Modifier.size(64.dp * scale)) {
        Image(
            bitmap = bitmap,
            contentDescription = "Selected image",
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(64.dp * scale).clip(RoundedCornerShape(8.dp)).clickable { onImageFullScreen(bitmap) }
        )
        // Drawn after the image, the close mark sits on top of it in the top-end corner. Only its
        // 18dp-times-scale area takes the remove tap; the rest of the thumbnail opens full screen.
        Icon(
            Icons.Filled.Close,
            contentDescription = "Remove image",
            tint = Color.White,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(18.dp * scale)
                .background(if (isDarkTheme) Color(0xFF453A34) else Color(0x99000000), CircleShape)
                .clickable(onClick = onRemove)
        )
    }
}
