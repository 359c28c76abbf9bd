/*
 * Renders a user's chat message as a right-aligned column: any attached images first, then the
 * text, which becomes either an error-report card or an orange text bubble with detected links.
 * ChatPanelUserMessageBubble chooses the branch from the message content and hands each image id
 * to ChatPanelUserMessageImageItem. That item fetches bytes through
 * ChatPanelViewModel.downloadAndCacheImage on a background dispatcher and decodes them into an
 * ImageBitmap. Link detection builds an AnnotatedString whose URL annotations use the same offsets
 * as the raw text. A pointer handler maps secondary-button presses through the latest
 * TextLayoutResult onto those annotations before calling showNativeContextMenu.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.copy
import huozhongvpn.composeapp.generated.resources.ic_image_error
import huozhongvpn.composeapp.generated.resources.outline_error_

import org.jetbrains.compose.resources.painterResource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lays out one user message against the right edge and multiplies most lengths and font sizes by
 * scale, so 16.sp at scale 1.25 becomes 20.sp and 12 dp of padding becomes 15 dp. Images and text
 * are independent: a message with both shows the images above the text, and a message with neither
 * renders an empty column. The text bubble is capped at 80% of the width its BoxWithConstraints
 * receives, so 400 dp available gives at most 320 dp, padding included.
 */
@Composable
fun ChatPanelUserMessageBubble(
    message: ChatPanelMessage,
    isDarkMode: Boolean,
    scale: Float,
    currentLocale: String,
    chatPanelViewModel: ChatPanelViewModel,
    onImageFullScreen: (ImageBitmap) -> Unit
) {
    // Read during composition and captured by the dialog's copy button and by the context-menu
    // actions, so every clipboard write in this bubble goes through this manager.
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    
    // Arrangement.End pushes the column to the right edge of the full-width row, which is what
    // places user messages on the right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // End alignment keeps the images, the spacer and the text flush right when the image grid
        // and the text differ in width.
        Column(
            horizontalAlignment = Alignment.End,
        ) {
            // Render images if present
            if (message.images.isNotEmpty()) {
                // Exactly one image gets a 200 dp cell, and two or more switch to a grid of 100 dp
                // cells; both sizes are multiplied by scale inside the item.
                if (message.images.size == 1) {
                    // Single image
                    ChatPanelUserMessageImageItem(
                        imageUuid = message.images[0],
                        chatPanelViewModel = chatPanelViewModel,
                        scale = scale,
                        size = 200.dp,
                        onImageFullScreen = onImageFullScreen
                    )
                } else {
                    // Multiple images in a grid (max 3 per row)
                    Column(
                        verticalArrangement = Arrangement.spacedBy((4 * scale).dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        // chunked(3) splits the ids in order into rows of at most three, so five
                        // images give a row of three and a row of two; at scale 1 a full row is 3
                        // × 100 dp plus two 4 dp gaps, 308 dp wide.
                        message.images.chunked(3).forEach { rowImages ->
                            Row(
                                horizontalArrangement = Arrangement.spacedBy((4 * scale).dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Each id gets its own item with its own remembered load state, so
                                // images load and fail independently of each other.
                                rowImages.forEach { imageUuid ->
                                    ChatPanelUserMessageImageItem(
                                        imageUuid = imageUuid,
                                        chatPanelViewModel = chatPanelViewModel,
                                        scale = scale,
                                        size = 100.dp,
                                        onImageFullScreen = onImageFullScreen
                                    )
                                }
                            }
                        }
                    }
                }
                
                // Gap between the images and the text; it is emitted only when images exist, so a
                // text-only message starts at the top of the column.
                Spacer(modifier = Modifier.height((4 * scale).dp))
            }
            
            // Render text content if present
            if (message.messageText.isNotEmpty()) {
                // 检查是否包含 "Stack Trace Report" 字样
                val isStackTraceReport = message.messageText.contains("Stack Trace Report", ignoreCase = false)
                
                // 弹窗显示状态（用于控制错误报告详情弹窗的显示和隐藏）
                var showErrorReportDialog by remember { mutableStateOf(false) }
                
                // The marker test is a case-sensitive substring check on the whole text, so any
                // message containing Stack Trace Report anywhere renders as this card and gets no
                // link detection. showErrorReportDialog is remembered above this branch and keeps
                // its value across recompositions while the card stays on screen.
                if (isStackTraceReport) {
                    // 渲染错误报告卡片
                    
                    // 错误报告卡片样式
                    val cardShape = RoundedCornerShape(14.dp)
                    // Card and border colours come straight from isDarkMode rather than from a
                    // theme, so a palette change has to edit both values here.
                    val cardColor = if (isDarkMode) Color(0xFF3F342F) else Color.White
                    val borderColor = if (isDarkMode) Color(0xFF483D37) else Color(0xFFE6E6E6)
                    
                    // The card takes 80% of the width the column allows. Modifier order matters:
                    // the shadow is drawn from cardShape before clipping, clip then trims the
                    // content and the click ripple to the rounded corners, and the border is drawn
                    // over the clipped area. The card's own elevation is 0 dp, so only the
                    // explicit shadow shows.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .shadow(
                                elevation = 2.dp,
                                shape = cardShape,
                                ambientColor = Color.Black.copy(alpha = 0.4f),
                                spotColor = Color.Black.copy(alpha = 0.5f)
                            )
                            .clip(cardShape)
                            .border(1.dp, borderColor, cardShape)
                            .then(
                                if (AppInitializer.DEVELOPMENT_MODE == 1) {
                                    // A click handler is attached only when
                                    // AppInitializer.DEVELOPMENT_MODE equals 1; with any other
                                    // value the card ignores clicks and the details dialog below
                                    // can never open.
                                    Modifier.clickable {
                                        showErrorReportDialog = true
                                    }
                                } else {
                                    // A bare Modifier adds nothing to the chain and leaves the
                                    // other modifiers as they are.
                                    Modifier
                                }
                            ),
                        shape = cardShape,
                        colors = CardDefaults.cardColors(
                            containerColor = cardColor
                        ),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 0.dp
                        )
                    ) {
                        // 标题和图标行
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding((16 * scale).dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // 错误报告图标
                            Icon(
                                painter = painterResource(Res.drawable.outline_error_),
                                contentDescription = "Error Report",
                                modifier = Modifier.size((40 * scale).dp),
                                tint = Color.Unspecified
                            )
                            // Fixed gap between the icon and the titles; the title column takes
                            // the remaining width through weight(1f), so long localized titles
                            // wrap instead of pushing the icon out.
                            Spacer(modifier = Modifier.width((12 * scale).dp))
                            
                            // 标题区域
                            Column(
                                modifier = Modifier.weight(1f)
                            ) {
                                // Both lines are localized through Strings with currentLocale and
                                // drawn in that locale's font, so a change of currentLocale
                                // recomposes them in the new language.
                                Text(
                                    text = Strings.errorReportSent(currentLocale),
                                    style = TextStyle(
                                        fontSize = 16.sp * scale,
                                        fontWeight = FontWeight.Bold,
                                        color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                                Spacer(modifier = Modifier.height((2 * scale).dp))
                                // Same size as the title but normal weight, in a grey that does
                                // not change with isDarkMode.
                                Text(
                                    text = Strings.technicalDetailsShared(currentLocale),
                                    style = TextStyle(
                                        fontSize = 16.sp * scale,
                                        fontWeight = FontWeight.Normal,
                                        color = Color(0xFF989898),
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            }
                        }
                    }
                    
                    // 错误报告详情弹窗
                    if (showErrorReportDialog) {
                        // 弹窗圆角
                        val dialogShape = RoundedCornerShape(20.dp)
                        // 弹窗背景色
                        val dialogContainerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color(0xFFFAFAFA)
                        // 按钮圆角半径
                        val buttonCornerRadius = 8.dp
                        
                        // Tapping outside or pressing back and the Close button all clear
                        // showErrorReportDialog, while the copy button leaves the dialog open. The
                        // copy button writes the entire message text, not only the visible lines,
                        // to the clipboard. The dialog is in composition only while the flag is
                        // true.
                        AlertDialog(
                            onDismissRequest = { showErrorReportDialog = false },
                            confirmButton = {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy((8 * scale).dp)
                                ) {
                                    // 复制举报按钮
                                    TextButton(
                                        onClick = {
                                            clipboardManager.setText(AnnotatedString(message.messageText))
                                        },
                                        shape = RoundedCornerShape(buttonCornerRadius),
                                        colors = ButtonDefaults.textButtonColors(
                                            contentColor = if (isDarkMode) Color(0xFFFF6F00) else Color(0xFFCC5500)
                                        )
                                    ) {
                                        Icon(
                                            painter = painterResource(Res.drawable.copy),
                                            contentDescription = null,
                                            modifier = Modifier.size((16 * scale).dp)
                                        )
                                        // Icon and label sit side by side in the button's row,
                                        // separated by 6 dp times scale.
                                        Spacer(modifier = Modifier.width((6 * scale).dp))
                                        // The labels set font values as named parameters without a
                                        // colour, so they take their colour from the button's
                                        // contentColor.
                                        Text(
                                            text = Strings.copyReport(currentLocale),
                                            fontFamily = getFontForLocale(currentLocale),
                                            fontSize = 14.sp * scale,
                                            fontWeight = FontWeight.Medium
                                        )
                                    }
                                    
                                    // 关闭按钮
                                    TextButton(
                                        onClick = { showErrorReportDialog = false },
                                        shape = RoundedCornerShape(buttonCornerRadius),
                                        colors = ButtonDefaults.textButtonColors(
                                            contentColor = if (isDarkMode) Color.White.copy(alpha = 0.87f) else Color(0xFF424242)
                                        )
                                    ) {
                                        Text(
                                            text = Strings.close(currentLocale),
                                            fontFamily = getFontForLocale(currentLocale),
                                            fontSize = 14.sp * scale,
                                            fontWeight = FontWeight.Medium
                                        )
                                    }
                                }
                            },
                            title = {
                                Text(
                                    text = Strings.errorReportDetails(currentLocale),
                                    style = TextStyle(
                                        fontSize = 20.sp * scale,
                                        fontWeight = FontWeight.Bold,
                                        color = if (isDarkMode) Color.White else Color(0xFF1E1E1E),
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            },
                            text = {
                                Column {
                                    // 技术信息窗口 - 可滚动
                                    Card(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height((350 * scale).dp),
                                        shape = RoundedCornerShape(12.dp),
                                        colors = CardDefaults.cardColors(
                                            containerColor = if (isDarkMode) Color(0xFF2A2A2A) else LightF5F5F5
                                        ),
                                        elevation = CardDefaults.cardElevation(
                                            defaultElevation = 2.dp
                                        )
                                    ) {
                                        // The report sits in a card fixed at 350 dp times scale
                                        // high, and this LazyColumn fills it, so a long trace
                                        // scrolls inside the dialog instead of growing it; lines
                                        // are composed only as they scroll into view.
                                        LazyColumn(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .padding((16 * scale).dp),
                                            verticalArrangement = Arrangement.spacedBy((4 * scale).dp)
                                        ) {
                                            // 分割消息文本为多行并逐行显示
                                            val lines = message.messageText.split("\n")
                                            // Splitting on the newline character keeps empty lines
                                            // as empty items, so blank lines in the report still
                                            // take a row; a line too long for the card wraps
                                            // within its own item.
                                            items(lines) { line ->
                                                Text(
                                                    text = line,
                                                    fontSize = 12.sp * scale,
                                                    fontFamily = FontFamily.Monospace,
                                                    color = if (isDarkMode) Color.White else Color(0xFF1F2937),
                                                    lineHeight = 18.sp * scale
                                                )
                                            }
                                        }
                                    }
                                }
                            },
                            shape = dialogShape,
                            containerColor = dialogContainerColor,
                            tonalElevation = 12.dp
                        )
                    }
                } else {
                    // 渲染正常的文本消息气泡
                    val uriHandler = LocalUriHandler.current
                    
                    // 检测链接并创建带样式的 AnnotatedString
                    val urlRegex = Regex(
                        """(?:https?://)?(?:www\.)?(?:(?:[a-zA-Z0-9](?:[a-zA-Z0-9\-]{0,61}[a-zA-Z0-9])?\.)+[a-zA-Z]{2,}|(?:\d{1,3}\.){3}\d{1,3})(?:/[a-zA-Z0-9\-._~:/?#\[\]@!$&'()*+,;=%]*)?(?:\?[a-zA-Z0-9\-._~:/?#\[\]@!$&'()*+,;=%]*=[a-zA-Z0-9\-._~:/?#\[\]@!$&'()*+,;=%]*)?(?<![.,;!?])""",
                        RegexOption.IGNORE_CASE
                    )
                    
                    // 添加 TextLayoutResult 状态来跟踪文本位置
                    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
                    
                    // Remembered per message text, so the string and its annotations are rebuilt
                    // only when the text changes. The same instance keys pointerInput below, which
                    // restarts the right-click loop whenever a new string is built.
                    val annotatedString = remember(message.messageText) {
                        // The builder appends the original text piece by piece, neither dropping
                        // nor adding characters, so every offset in the result equals the same
                        // offset in messageText. For go example.com now the match covers 3..13;
                        // the builder appends go, then example.com inside a URL annotation from 3
                        // until 14, then now, giving the same 18 characters.
                        buildAnnotatedString {
                            // lastIndex is the first character of messageText not yet appended; it
                            // only moves forward because findAll yields non-overlapping matches in
                            // order.
                            var lastIndex = 0
                            val matches = urlRegex.findAll(message.messageText)
                            
                            matches.forEach { match ->
                                val start = match.range.first
                                // range.last is inclusive, so adding 1 gives the exclusive end
                                // that substring and the annotation range both use.
                                val end = match.range.last + 1
                                
                                // 添加链接前的普通文本
                                if (start > lastIndex) {
                                    // Plain text between the previous match and this one; nothing
                                    // is appended when a match starts exactly at lastIndex.
                                    append(message.messageText.substring(lastIndex, start))
                                }
                                
                                // 获取URL
                                val url = match.value
                                
                                // 添加链接文本，并附加URL注释
                                pushStringAnnotation(tag = "URL", annotation = url)
                                // 链接样式：蓝色文字，带下划线
                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFF2196F3),
                                        textDecoration = TextDecoration.Underline
                                    )
                                ) {
                                    // The annotation pushed above spans exactly this appended
                                    // text, and its item is the match as written, with no scheme
                                    // added.
                                    append(url)
                                }
                                // pop closes the URL annotation; without it every later character
                                // would belong to the link, and right-clicks on plain text would
                                // be treated as clicks on that link.
                                pop()
                                
                                lastIndex = end
                            }
                            
                            // 添加剩余文本
                            if (lastIndex < message.messageText.length) {
                                // Trailing text after the last match, or the whole message when
                                // nothing matched.
                                append(message.messageText.substring(lastIndex))
                            }
                        }
                    }
                    
                    // 获取 Strings 对象用于国际化
                    val strings = Strings
                    // Resolved from currentLocale during composition and used as the label of the
                    // copy-link menu entry.
                    val copiedText = strings.copied(currentLocale)
                    
                    // 使用 BoxWithConstraints 获取可用宽度，确保能正确应用 maxWidth
                    BoxWithConstraints {
                        // Calculate max width based on available bubble width (80% of container)
                        val maxBubbleWidth = this.maxWidth * 0.8f
                        
                        // 不使用卡片包围，直接渲染文字，但应用用户消息的样式
                        Text(
                            text = annotatedString,
                            modifier = Modifier
                                .widthIn(max = maxBubbleWidth)
                                .shadow(
                                    elevation = 2.dp,
                                    shape = RoundedCornerShape(14.dp),
                                    ambientColor = Color.Black.copy(alpha = 0.4f),
                                    spotColor = Color.Black.copy(alpha = 0.5f)
                                )
                                .background(Color(0xFFFF8C00), RoundedCornerShape(14.dp))
                                .padding((12 * scale).dp)
                                .then(
                                    Modifier.pointerInput(annotatedString) {
                                        // pointerInput comes after padding in the chain, so event
                                        // positions are relative to the padded text area, the same
                                        // space TextLayoutResult uses; placing it before padding
                                        // would shift every offset lookup by the padding. The loop
                                        // runs until the key changes or the bubble leaves
                                        // composition.
                                        awaitPointerEventScope {
                                            // Events are only read, never consumed, so they still
                                            // reach other handlers; everything except a press with
                                            // the secondary button is ignored.
                                            while (true) {
                                                val event = awaitPointerEvent()
                                                // A press with only the primary button fails this
                                                // check and opens no menu.
                                                if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
                                                    // Position of the first pointer change in the event,
                                                    // in text-area coordinates.
                                                    val position = event.changes.first().position
                                                    
                                                    // 使用textLayoutResult准确判断点击位置是否在URL上
                                                    val isClickOnLink = textLayoutResult?.let { layout ->
                                                        // 获取点击位置在文本中的字符偏移
                                                        val offset = layout.getOffsetForPosition(position)
                                                        
                                                        // 检查所有URL注释
                                                        val annotations = annotatedString.getStringAnnotations(
                                                            tag = "URL",
                                                            start = 0,
                                                            end = annotatedString.length
                                                        )
                                                        
                                                        // 检查点击的字符偏移是否在任何URL范围内
                                                        annotations.any { annotation ->
                                                            offset >= annotation.start && offset < annotation.end
                                                        }
                                                    } ?: false
                                                    
                                                    // isClickOnLink is false while no layout has been
                                                    // reported yet, so an early right-click gets the
                                                    // plain copy menu. For go example.com now, a point
                                                    // over the x maps to offset 4, which lies in 3 until
                                                    // 14, so example.com is chosen; a point over now
                                                    // maps to 15 to 17 and matches no link.
                                                    val clickedUrl = if (isClickOnLink) {
                                                        // 获取点击的URL
                                                        textLayoutResult?.let { layout ->
                                                            val offset = layout.getOffsetForPosition(position)
                                                            // Annotations are fetched over the full string each
                                                            // time; find returns the first range containing the
                                                            // offset, and ranges cannot overlap because matches
                                                            // were appended one after another.
                                                            val annotations = annotatedString.getStringAnnotations(
                                                                tag = "URL",
                                                                start = 0,
                                                                end = annotatedString.length
                                                            )
                                                            // item is the matched text exactly as it appeared in
                                                            // the message, including forms with no scheme. The
                                                            // clipboard gets it unchanged; openUri gets "https://"
                                                            // in front of a form with no scheme.
                                                            annotations.find { annotation ->
                                                                offset >= annotation.start && offset < annotation.end
                                                            }?.item
                                                        }
                                                    } else {
                                                        // null selects the plain-text menu below.
                                                        null
                                                    }
                                                    
                                                    // Build menu items based on context
                                                    val menuItems = buildList {
                                                        // Each entry pairs a label with the action run when
                                                        // it is chosen; the list keeps this order when it
                                                        // reaches showNativeContextMenu.
                                                        if (clickedUrl != null) {
                                                            // 有URL时的选项
                                                            add("浏览器打开:${clickedUrl}" to {
                                                                uriHandler.openUri(
                                                                    if (clickedUrl.startsWith("http://", ignoreCase = true) ||
                                                                        clickedUrl.startsWith("https://", ignoreCase = true)
                                                                    ) clickedUrl else "https://$clickedUrl"
                                                                )
                                                            })
                                                            // Copies only the link text as written in the
                                                            // message, without the https prefix the open action
                                                            // adds.
                                                            add(copiedText to {
                                                                clipboardManager.setText(AnnotatedString(clickedUrl))
                                                            })
                                                        } else {
                                                            // 普通文本（无URL）的选项
                                                            add("复制文本" to {
                                                                // Without a link under the pointer the whole message
                                                                // is copied, even when the click landed on a single
                                                                // word.
                                                                clipboardManager.setText(AnnotatedString(message.messageText))
                                                            })
                                                        }
                                                    }
                                                    
                                                    // Receives the press position in text-area
                                                    // coordinates and the ordered label-action pairs,
                                                    // and is called from inside the pointer coroutine.
                                                    showNativeContextMenu(position, menuItems)
                                                }
                                            }
                                        }
                                    }
                                ),
                            style = TextStyle(
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Normal,
                                color = Color.White,
                                fontFamily = getFontForLocale(currentLocale)
                            ),
                            onTextLayout = { textLayoutResult = it }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows one attached image as a square cell of size times scale, so 100 dp at scale 1.5 gives 150
 * dp. The cell moves from a spinner to either the decoded image or an error icon. The bytes come
 * from chatPanelViewModel.downloadAndCacheImage and are decoded by loadImageBitmapFromByteArray; a
 * null from either ends in the error icon.
 */
@Composable
fun ChatPanelUserMessageImageItem(
    imageUuid: String,
    chatPanelViewModel: ChatPanelViewModel,
    scale: Float,
    size: Dp,
    onImageFullScreen: (ImageBitmap) -> Unit
) {
    // Starts null and is set only by the effect below; it stays null when no bytes or no decodable
    // image come back.
    var imageBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    // Stays true until the effect finishes, so the first frames show the spinner even for an image
    // that resolves quickly.
    var isLoading by remember { mutableStateOf(true) }
    
    // 在后台线程加载图片，完成后结束加载状态
    LaunchedEffect(imageUuid) {
        // Download and decode both run on Dispatchers.Default, off the UI thread. The effect is
        // keyed by imageUuid, so it runs once per id and is cancelled if the item leaves
        // composition.
        withContext(Dispatchers.Default) {
            // ?.let skips decoding when no bytes come back, leaving imageBitmap null.
            imageBitmap = chatPanelViewModel.downloadAndCacheImage(imageUuid)?.let { loadImageBitmapFromByteArray(it) }
        }
        // Runs after withContext returns, so the spinner is removed only once the result, image or
        // null, has been stored.
        isLoading = false
    }
    
    // Clip, translucent grey background and white border apply to the cell in every state, so the
    // loading and error cells take the same space as the final image and the layout does not jump.
    Box(
        modifier = Modifier
            .size(size * scale)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Gray.copy(alpha = 0.2f))
            .border(1.dp, Color.White, RoundedCornerShape(8.dp))
    ) {
        // States are checked in order: loading comes first, then a decoded image, and otherwise
        // the error view.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The second argument is 20 dp for grid cells, whose size is exactly 100.dp, and
                // 25 dp for any other size, times scale; at scale 1.2 a grid cell gets 24 dp.
                LoadingAnimation(
                    Modifier,
                    (if (size == 100.dp) 20 else 25).dp * scale,
                    Color(0xFFFF6F00),
                    2.dp
                )
            }
        } else if (imageBitmap != null) {
            // ContentScale.Crop fills the square cell and crops the overflow, so wide or tall
            // images lose their edges here; a click passes the whole bitmap to onImageFullScreen.
            Image(
                bitmap = imageBitmap!!,
                contentDescription = "Message Image",
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { onImageFullScreen(imageBitmap!!) },
                contentScale = ContentScale.Crop
            )
        } else {
            // 图片加载失败
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The error icon is fixed at 24 dp and, unlike the spinner, is not multiplied by
                // scale.
                Icon(
                    painter = painterResource(Res.drawable.ic_image_error),
                    contentDescription = "Error",
                    modifier = Modifier.size(24.dp),
                    tint = Color.Red
                )
            }
        }
    }
}
