/*
 * Opens the link under a tap on laid-out annotated text. invoke installs a tap detector that
 * passes each tap position to handleTap. handleTap uses the shared TextLayoutResult state to turn
 * the position into a character offset, finds a "URL" string annotation there and opens it through
 * the UriHandler. Until the shared layout state holds a result, taps do nothing.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.ChatRoomComponents

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString

// 点击带 "URL" 注解的文字时打开对应链接
internal class AnnotatedTextWithLinkTapHandler(
    private val annotated: AnnotatedString,
    private val uriHandler: androidx.compose.ui.platform.UriHandler,
    private val textLayoutResult: MutableState<androidx.compose.ui.text.TextLayoutResult?>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { offset ->
                // 处理点击事件
                handleTap(annotated, uriHandler, textLayoutResult, offset)
            }
        )
    }
    
    companion object {
        private fun handleTap(
            annotated: AnnotatedString,
            uriHandler: androidx.compose.ui.platform.UriHandler,
            textLayoutResult: MutableState<androidx.compose.ui.text.TextLayoutResult?>,
            offset: Offset
        ) {
            // Taps that arrive before any layout result is stored are dropped here.
            val layoutResult = textLayoutResult.value ?: return
            val position = layoutResult.getOffsetForPosition(offset)
            // The zero-width range [position, position] matches only annotations that cover that
            // character; if several overlap, the first one returned wins.
            val annotation = annotated.getStringAnnotations("URL", position, position).firstOrNull()
            
            annotation?.let {
                var url = it.item
                // 检查并添加URL协议前缀（如果需要）
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://$url"
                }
                uriHandler.openUri(url)
            }
        }
    }
}
