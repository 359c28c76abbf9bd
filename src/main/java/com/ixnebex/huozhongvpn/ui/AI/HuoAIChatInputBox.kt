/*
 * Pins the chat input to the bottom of the space the caller's modifier gives it. No state is kept
 * here. Text, selected images, scroll and sending state all come from the caller and are passed
 * unchanged to ChatMessageInput, whose callbacks report edits, image picks, removals, full-screen
 * requests and sends back up.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue

/**
 * HuoAI 底部输入框容器
 * 作用：将输入框固定在底部
 *
 * @param modifier 修饰符
 */
@Composable
fun HuoAIChatInputBox(
    modifier: Modifier = Modifier,
    isSending: Boolean,
    inputHeight: Float,
    messageText: TextFieldValue,
    onMessageChange: (TextFieldValue) -> Unit,

    selectedImages: List<Pair<String, ImageBitmap>>,
    onImagesChange: (List<Pair<String, ImageBitmap>>) -> Unit,
    onImagePickerRequest: () -> Unit,
    onSend: (String, List<Pair<String, ImageBitmap>>) -> Unit,

    isUserScrolling: Boolean,
    currentLocale: String,
    scrollState: ScrollState,
    onTextLayout: (TextLayoutResult) -> Unit,

    onRemoveImage: (Int) -> Unit,
    onImageFullScreen: (Int) -> Unit,

) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        // Every argument except the last is passed by position, so this order must match
        // ChatMessageInput's parameter list. In that list isSending comes after isUserScrolling,
        // unlike in this function's own signature.
        ChatMessageInput(
            messageText,
            onMessageChange,

            selectedImages,
            onImagesChange,
            onImagePickerRequest,
            onSend,

            isUserScrolling,
            isSending,
            inputHeight,
            currentLocale,
            scrollState,
            onTextLayout,
            onRemoveImage,
            onImageFullScreen = onImageFullScreen,
        )
    }

}
