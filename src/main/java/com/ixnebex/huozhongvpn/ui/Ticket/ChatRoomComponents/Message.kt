/*
 * Renders the messages of a support ticket chat with Jetpack Compose: text with tappable links,
 * images loaded on demand, and the user's own images while they upload. AnnotatedTextWithLink
 * splits text with urlRegex into plain runs and underlined link runs, keeps the latest text
 * layout, and maps a tap position back to a link. SupportMessage draws left-side messages behind
 * an avatar or an equal-width spacer, and UserMessage draws right-aligned ones. Both read images
 * from TicketViewModel state flows keyed by message.data and, when nothing is there, call
 * getImageWithCache and then fetchDownloadUrlWithCache from a LaunchedEffect. UserMessage also
 * reads upload progress and the map of uploading messages to choose between a progress ring, a
 * brief check mark and the plain picture, and shows stack trace reports as a card with an optional
 * dialog.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.ChatRoomComponents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight.Companion.Medium
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.ViewModels.TicketViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.Ticket.LoadImage
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.OrangeFF6E00
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_check_24px
import huozhongvpn.composeapp.generated.resources.ic_error_24px
import huozhongvpn.composeapp.generated.resources.support_avatar
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

private val urlRegex = Regex(
    "(?:https?://)?(?:www\\.)?" +
    "(?:(?:[a-zA-Z0-9](?:[a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}|(?:\\d{1,3}\\.){3}\\d{1,3})" +
    "(?:/[a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]*)?" +
    "(?:\\?[a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]*=[a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]*)?" +
    "(?<![.,;!?])",  // 排除末尾的标点
    RegexOption.IGNORE_CASE
)


/**
 * Draws text in a rounded, padded box and turns every urlRegex match into an underlined link that
 * opens through the platform URI handler when tapped. Font size and padding are multiplied by
 * scale. linkColor colours only link runs and textColor colours the rest. Text with no match
 * renders as a single plain run with no tap target.
 */
@Composable
fun AnnotatedTextWithLink(
    text: String,
    scale: Float,
    backgroundColor: Color,
    textColor: Color,
    linkColor: Color = Color(0xFF2196F3)
) {
    // Read during composition so the gesture callback below can open links without reaching back
    // into the composition.
    val uriHandler = LocalUriHandler.current
    // Holds the most recent layout reported by onTextLayout. Pointer input only yields a pixel
    // position, so this layout is needed to turn a tap into a character index. It starts null, and
    // taps that arrive before the first layout are ignored.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    val annotatedString = remember(text) {
        buildAnnotatedString {
            // lastIndex is the first character not yet appended. Each match moves it past the
            // match, so every plain character between links is copied exactly once.
            var lastIndex = 0
            urlRegex.findAll(text).forEach { match ->

                val start = match.range.first
                // range.last is inclusive, so one is added to get the exclusive end that substring
                // and lastIndex expect.
                val end = match.range.last + 1

                // Skips an empty plain run when a link starts at the very beginning or directly
                // follows another link.
                if (start > lastIndex) {
                    append(text.substring(lastIndex, start))
                }
                // The visible link run shows the matched text unchanged; only the annotation
                // target below may differ from it.
                val url = match.value
                // The annotation gets "https://" in front when the matched text has no scheme,
                // so a link typed as "a.com" reaches openUri as a web address.
                val target = if (url.startsWith("http://", ignoreCase = true) ||
                    url.startsWith("https://", ignoreCase = true)) url else "https://$url"
                // The annotation spans exactly the characters appended before pop(), which is the
                // range the tap handler finds by the tag "URL". withStyle opens and closes only
                // its own style, so this pop() is what closes the annotation.
                pushStringAnnotation(tag = "URL", annotation = target)
                withStyle(
                    SpanStyle(
                        color = linkColor,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(url)
                }
                pop()
                lastIndex = end
            }
            // Appends whatever follows the last match. With no matches at all, lastIndex is still
            // 0 and the whole string is appended here.
            if (lastIndex < text.length) {
                append(text.substring(lastIndex))
            }
        }
    }

    // In the modifier chain the background comes before the padding, so the rounded colour fills
    // the padded area and the text sits 12 dp times scale inside it.
    Text(
        text = annotatedString,
        style = TextStyle(
            color = textColor,
            fontSize = 16f.sp * scale,
            fontWeight = Medium,
            fontFamily = FontFamily.Default
        ),
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(10.dp))
            .padding(12.dp * scale)
            .pointerInput(annotatedString) {


                // pointerInput is keyed on annotatedString. When the text changes, the gesture
                // block restarts and this handler works on the new spans instead of the old ones.
                detectTapGestures { pos ->
                    val layout = layoutResult.value ?: return@detectTapGestures
                    // getOffsetForPosition turns the tap position into a character index. A query
                    // whose start and end both equal that index returns only annotations covering
                    // that character, so taps on plain text open nothing.
                    val index = layout.getOffsetForPosition(pos)
                    annotatedString.getStringAnnotations(tag = "URL", start = index, end = index)
                        .firstOrNull()?.let { annotation ->
                            uriHandler.openUri(annotation.item)
                        }

                }
            },
        onTextLayout = { result ->
            layoutResult.value = result
        }
    )
}



// 普通文本消息气泡
@Composable
private fun ChatBubble(text: String, scale: Float) {
    val localeManager = koinInject<LocaleManager>()
    val locale by localeManager.currentLocale.collectAsState()

    // Support text uses the reverse of the user's text colours: white background, orange text and
    // the default blue link colour.
    AnnotatedTextWithLink(
        text,
        scale,
        Color.White,
        textColor = Color(0xFFFF6F00)
    )
}

// 客服消息
@Composable
fun SupportMessage(
    message: Message,
    viewModel: TicketViewModel,
    ticketId: String,
    isDarkTheme: Boolean,
    showAvatar: Boolean = true,
    isMine: Boolean = true
) {
    // Lays out one support-side message: an optional name line, then a bottom-aligned row made of
    // an avatar or spacer, a 12 dp gap and the content. The row's 80 dp end padding keeps support
    // content away from the right edge, mirroring the start padding in UserMessage. Only types
    // "TEXT" and "IMAGE" with non-empty data produce content. Any other type leaves just the
    // avatar slot and the trailing spacer.
    val scale = LocalScaleFactor.current
    val localeManager = koinInject<LocaleManager>()
    // The locale selects both the name label string and its font.
    val locale by localeManager.currentLocale.collectAsState()

    // 获取imageBitmaps用于显示缓存的图片
    val imageBitmaps by viewModel.imageBitmaps.collectAsState()

    Column {
        // The name line appears only when isMine is true, which is its default. Its 52 dp start
        // padding equals the 40 dp avatar plus the 12 dp gap, so the name lines up with the
        // content below it.
        if (isMine) {
            Text(
                Strings.huoZhongCS(locale),
                modifier = Modifier.padding(start = 52.dp * scale, top = 4.dp * scale, bottom = 4.dp * scale),
                style = TextStyle(
                    color = if (isDarkTheme) Color.White.copy(0.8f) else Color.Black,
                    fontSize = 14.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(locale)
                )
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 80.dp * scale),
            verticalAlignment = Alignment.Bottom
        ) {
            // 根据showAvatar参数决定是否显示头像
            if (showAvatar) {
                // When showAvatar is false, a spacer of the same 40 dp width takes the avatar's
                // place. Consecutive messages without an avatar therefore stay aligned with the
                // one that has it.
                Image(
                    painter = painterResource(Res.drawable.support_avatar),
                    contentDescription = "Avatar",
                    modifier = Modifier
                        .size(40.dp * scale)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                // 占位空间，代替头像
                Spacer(modifier = Modifier.width(40.dp * scale))
            }

            Spacer(modifier = Modifier.width(12.dp * scale))

            // Types are compared as exact, case-sensitive strings.
            if(message.type=="TEXT") {
                if(message.data.isNotEmpty()){
                    ChatBubble(message.data, scale)
                }
            }else if(message.type=="IMAGE") {
                // message.data serves as the key into imageBitmaps and as the identifier passed to
                // both fetch calls.
                if(message.data.isNotEmpty()){
                    // 为客服图片创建特殊标识符
                    val supportImageKey = "${ticketId}_${message.data}_support"

                    // 在消息组件内直接管理客服图片的加载状态
                    val supportBitmap = imageBitmaps[message.data]
                    // showFullScreenImage is remembered without a key. The three loading states
                    // below are keyed on supportImageKey, so they start fresh when the ticket or
                    // the image changes.
                    var showFullScreenImage by remember { mutableStateOf(false) }
                    // Starts as not loading when imageBitmaps already holds the image, so a cached
                    // picture shows at once with no spinner frame.
                    var isLoadingSupport by remember(supportImageKey) { mutableStateOf(supportBitmap == null) }
                    var loadingFailed by remember(supportImageKey) { mutableStateOf(false) }
                    var imageUrl by remember(supportImageKey) { mutableStateOf<String?>(null) }

                    // 使用LaunchedEffect来加载客服图片并更新内部状态
                    LaunchedEffect(supportImageKey) {
                        // The effect runs once per key. The supportBitmap and loadingFailed it
                        // reads are the values from the composition in which it started. It tries
                        // the cache first, then a download URL, and ends with exactly one outcome:
                        // spinner cleared, imageUrl set, or loadingFailed set.
                        if (supportBitmap == null && !loadingFailed) {
                            try {
                                isLoadingSupport = true
                                // 使用缓存方法加载图片
                                val bitmap = viewModel.getImageWithCache(ticketId, message.data)

                                // The returned bitmap is not drawn from this local value. The
                                // picture is taken from imageBitmaps[message.data] in the branches
                                // below, so this step only clears the spinner.
                                if (bitmap != null) {
                                    isLoadingSupport = false
                                } else {
                                    // 如果缓存失败，尝试获取下载URL
                                    val url = viewModel.fetchDownloadUrlWithCache(ticketId, message.data)
                                    // A null URL leads to the failure placeholder. The spinner
                                    // flag is cleared after either outcome.
                                    if (url != null) {
                                        imageUrl = url
                                    } else {
                                        loadingFailed = true
                                    }
                                    isLoadingSupport = false
                                }
                            } catch (e: Exception) {
                                // Any exception from either call ends in the failure placeholder
                                // rather than leaving the spinner running.
                                Napier.e("Error loading support image: ${e.message}")
                                loadingFailed = true
                                isLoadingSupport = false
                            }
                        }
                    }

                    // 根据客服图片状态决定显示哪个版本
                    if (supportBitmap != null) {
                        // 使用直接的bitmap显示，完全绕过ChatRoomImage
                        Box(
                            modifier = Modifier
                                .size(200.dp * scale)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    Color.White.copy(alpha = if (isDarkTheme) 0.2f else 1f)
                                )
                                .clickable {
                                    showFullScreenImage = true
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The branches are checked in this order: a bitmap in imageBitmaps
                            // wins over the spinner, then the failure placeholder, then the URL.
                            // The bitmap is fitted inside a fixed 200 dp square, so the whole
                            // image stays visible and any leftover space shows the background.
                            Image(
                                bitmap = supportBitmap,
                                contentDescription = "Support Image",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit
                            )
                        }

                        // Full-screen dialog for support images
                        if (showFullScreenImage) {
                            // Composed only while showFullScreenImage is true. Its dismiss lambda
                            // resets that flag, which removes the dialog on the next composition.
                            FullScreenBitmapDialog(
                                supportBitmap,
                                { showFullScreenImage = false },
                                scale
                            )
                        }
                    } else if (isLoadingSupport) {
                        // 加载中时显示固定大小的加载指示器
                        Box(
                            modifier = Modifier
                                .size(200.dp * scale)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    Color.White.copy(alpha = if (isDarkTheme) 0.2f else 1f)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The spinner's size and stroke are not multiplied by scale; only the
                            // box around it grows with scale.
                            LoadingAnimation(
                                size = 40.dp,
                                color = Color(0xFFFF6F00),
                                strokeWidth = 3.dp
                            )
                        }
                    } else if (loadingFailed) {
                        // 加载失败时显示错误占位符
                        Box(
                            modifier = Modifier
                                .size(200.dp * scale)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    Color.Gray.copy(alpha = 0.3f)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    painter = painterResource(Res.drawable.ic_error_24px),
                                    contentDescription = "Error",
                                    modifier = Modifier.size(24.dp),
                                    tint = Color.Gray
                                )
                                Text(
                                    text = "Image unavailable",
                                    color = Color.Gray,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    } else if (imageUrl != null) {
                        // 有URL时使用原始的LoadImage函数（作为备用方案）
                        LoadImage(
                            imageUrl,
                            Modifier.size(200.dp * scale),
                            viewModel,
                            isDarkTheme
                        )
                    }
                }
            }
        }
        // Adds 8 dp times scale below every support message, whatever its type.
        Spacer(modifier = Modifier.height(8.dp * scale))
    }
}

// 用户自己的消息组件
@Composable
fun UserMessage(
    message: Message,
    viewModel: TicketViewModel,
    ticketId: String,
    isDarkTheme: Boolean
) {
    // Lays out one message sent by the user, right-aligned behind an 80 dp start padding. For
    // images it chooses between fetching a remote copy and showing a local bitmap with upload
    // status. For text it shows either linked text or, for stack trace reports, a summary card.
    // The image and text blocks are separate ifs, but each requires its own type, so at most one
    // renders before the shared bottom spacer.
    val localeManager = koinInject<LocaleManager>()
    val locale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current

    // 从viewModel获取uploadProgress状态
    val imageBitmaps by viewModel.imageBitmaps.collectAsState()
    // uploadProgress maps message.data to a progress value. Values of 0 or more drive the progress
    // ring, and -1f is checked separately below.
    val uploadProgress by viewModel.uploadProgress.collectAsState()
    // Only the keys of uploadingMessages are read here. A key equal to message.data marks this
    // image as uploading, and the check mark needs the whole map to be empty.
    val uploadingMessages by viewModel.uploadingMessages.collectAsState()

    // 用户消息靠右对齐
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 80.dp * scale),
        horizontalAlignment = Alignment.End
    ) {
            // 渲染图片消息
            if (message.type == "IMAGE" && message.data.isNotEmpty()) {
                // Keys the remembered loading state on ticket and image. For ticket "T1" and data
                // "a.png" the key is "T1_a.png", so moving to another ticket resets the state.
                val imageKey="${ticketId}_${message.data}"
                val bitmap = imageBitmaps[message.data]

                // 直接使用viewModel中的uploadProgress数据判断是否为正在上传的消息
                // 如果progress不为null，说明图片正在上传或已上传
                val progressValue = uploadProgress[message.data]

                // 检查图片是否在上传中
                val isUploading=uploadingMessages.containsKey(message.data)

                // True only when the stored progress is exactly -1f. It is used only in the
                // check-mark condition, where it suppresses the icon.
                val isUserImageUploading = progressValue == -1f

                // 是否显示全屏图片
                var showUserFullScreenImage by remember { mutableStateOf(false) }

                // The remote-fetch path is taken only when the image is not uploading, is absent
                // from imageBitmaps and has no uploadProgress entry. Any one of those conditions
                // routes to the local-bitmap branch instead, which shows a spinner while no bitmap
                // exists.
                if (!isUploading && bitmap == null && progressValue == null) {
                    // 独立状态管理这个消息的图片加载
                    var isLoadingImage by remember(imageKey) { mutableStateOf(true) }
                    // Unlike the support side, loading starts as true here, because this branch is
                    // reached only when imageBitmaps has no entry.
                    var hasLoadingFailed by remember(imageKey) { mutableStateOf(false) }
                    var imageUrl by remember(imageKey) { mutableStateOf<String?>(null) }

                    // 使用LaunchedEffect独立加载该消息的图片
                    LaunchedEffect(imageKey) {
                        // Follows the same sequence as SupportMessage: cache first, then download
                        // URL, with the spinner cleared on every outcome. The try wraps the whole
                        // check, so an exception from either call also ends in the failure
                        // placeholder.
                        try {
                            if (bitmap == null && !hasLoadingFailed) {
                                isLoadingImage = true

                                // 首先尝试从缓存加载图片
                                val cachedBitmap = viewModel.getImageWithCache(ticketId, message.data)

                                // The returned bitmap is not drawn from here. Once imageBitmaps
                                // holds message.data, the outer condition turns false on
                                // recomposition and the local-bitmap branch draws the image
                                // instead.
                                if (cachedBitmap != null) {
                                    // 缓存已有图片，不需要显示加载指示器
                                    isLoadingImage = false
                                } else {
                                    // 缓存中没有，尝试获取URL
                                    val url = viewModel.fetchDownloadUrlWithCache(ticketId, message.data)

                                    // A null URL shows the failure placeholder; a non-null one is
                                    // handed to LoadImage.
                                    if (url != null) {
                                        // 已获取URL
                                        imageUrl = url
                                    } else {
                                        // URL获取失败
                                        hasLoadingFailed = true
                                    }
                                    isLoadingImage = false
                                }
                            }
                        } catch (e: Exception) {
                            Napier.e("Error loading image for message: ${e.message}")
                            hasLoadingFailed = true
                            isLoadingImage = false
                        }
                    }

                    // 根据加载状态显示不同内容
                    if (isLoadingImage) {
                        // 显示加载中指示器
                        Box(
                            modifier = Modifier
                                .size(200.dp * scale)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    Color.White.copy(alpha = if (isDarkTheme) 0.2f else 1f)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            LoadingAnimation(
                                size = 40.dp,
                                color = Color(0xFFFF6F00),
                                strokeWidth = 3.dp
                            )
                        }
                    } else if (hasLoadingFailed) {
                        // 创建错误占位符
                        Box(
                            modifier = Modifier
                                .size(200.dp * scale)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    Color.Gray.copy(alpha = 0.3f)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // 在图片上居中添加图标和文本
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    painter = painterResource(Res.drawable.ic_error_24px),
                                    contentDescription = "Error",
                                    modifier = Modifier.size(24.dp),
                                    tint = Color.Gray
                                )
                                Text(
                                    text = "Image unavailable",
                                    color = Color.Gray,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    } else if (imageUrl != null) {
                        // 使用ChatRoomImage加载远程图片并显示
                        LoadImage(
                            imageUrl,
                            Modifier.size(200.dp * scale),
                            viewModel,
                            isDarkTheme
                        )
                    }
                } else {
                    // 正在上传的图片显示
                    val bitmapValue = bitmap // 创建局部变量，确保smart cast有效
                    // Reached when the image is uploading, already in imageBitmaps, or already in
                    // uploadProgress. With a bitmap it shows the image, dimmed to 0.7 alpha while
                    // uploading. Without one it falls to the spinner below.
                    if (bitmapValue != null) {
                        Box(
                            modifier = Modifier
                                .size(200.dp * scale)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    Color.White.copy(alpha = if (isDarkTheme) 0.2f else 1f)
                                )
                                .clickable(enabled = !isUploading) {
                                    // 只有非上传中状态可以查看大图
                                    if (!isUploading) {
                                        // Tapping is blocked during upload by both the enabled
                                        // flag and this check, so the full-screen view opens only
                                        // for images not in uploadingMessages.
                                        showUserFullScreenImage = true
                                    }
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // 图片本身
                            Image(
                                bitmap = bitmapValue,
                                contentDescription = "Chat Image",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit,
                                alpha = if (isUploading) 0.7f else 1.0f
                            )

                            // 上传中显示进度
                            if (isUploading && progressValue != null && progressValue >= 0f) {
                                // 进度指示器背景
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(Color.Black.copy(alpha = 0.3f)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The overlay appears only while uploading with a progress of
                                    // 0 or more, so a -1f or missing entry leaves just the dimmed
                                    // image. The percentage is truncated: 0.42 shows "42%" and
                                    // 0.999 shows "99%".
                                    Column(
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // Two indicators share this box. The first is always full
                                        // in 0.3 alpha white and acts as the track. The second
                                        // fills to progressValue in solid white on top, and the
                                        // percentage text is centred over both.
                                        Box(
                                            modifier = Modifier.size(60.dp * scale),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // 进度背景圈 - 相对较大
                                            CircularProgressIndicator(
                                                progress = 1f,
                                                modifier = Modifier.fillMaxSize(),
                                                color = Color.White.copy(alpha = 0.3f),
                                                strokeWidth = 4.dp * scale
                                            )

                                            // 进度前景圈 - 相对较大
                                            CircularProgressIndicator(
                                                progress = progressValue,
                                                modifier = Modifier.fillMaxSize(),
                                                color = Color.White,
                                                strokeWidth = 4.dp * scale,
                                            )


                                            // 在进度指示器内显示百分比
                                            Text(
                                                text = "${(progressValue * 100).toInt()}%",
                                                color = Color.White,
                                                fontSize = 12.sp * scale,
                                                fontWeight = FontWeight.Bold
                                            )
                                        }

                                        // 在进度指示器下方添加文本标签
                                        Spacer(modifier = Modifier.height(8.dp * scale))
                                        // Only "en" selects the English label; "zh" and every
                                        // other locale get the escaped string.
                                        Text(
                                            text =when(locale){
                                                "zh"->"\u4e0a\u4f20\u4e2d..."
                                                "en"->"Uploading..."
                                                else->"\u4e0a\u4f20\u4e2d..."
                                            },
                                            color =  Color.White,
                                            fontSize = 12.sp * scale,
                                            fontWeight = FontWeight.Medium,
                                        )
                                    }
                                }
                            }

                            // The check mark needs all four conditions: this image is not
                            // uploading, its progress is not -1f, it has a progress entry, and no
                            // message at all is uploading. While another image is still uploading,
                            // no check marks show.
                            if(!isUploading&&!isUserImageUploading&&progressValue!=null&&uploadingMessages.isEmpty()) {
                                // 使用LaunchedEffect来处理延时逻辑
                                var showSuccessIcon by remember(message.data) { mutableStateOf(true) }

                                // 根据计时器状态决定是否显示成功图标
                                if (showSuccessIcon) {
                                    // 当这个复合项首次显示时，启动一个1.5秒的计时器
                                    LaunchedEffect(message.data) {
                                        // After 1500 ms the flag turns false and the icon
                                        // disappears. The flag is remembered inside this condition
                                        // block, so if the condition turns false and later true
                                        // again, the state starts over at true and the icon shows
                                        // for another 1.5 s.
                                        delay(1500)
                                        showSuccessIcon = false
                                    }

                                    // 确保上传完成后准确显示对勾图标
                                    Box(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .padding(top = 8.dp * scale, end = 8.dp * scale)
                                            .size(24.dp * scale)
                                            .background(Color(0xFF25D366), CircleShape),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Icon(
                                            painter = painterResource(Res.drawable.ic_check_24px),
                                            contentDescription = "Sent",
                                            modifier = Modifier.size(16.dp * scale),
                                            tint = Color.White
                                        )
                                    }
                                }
                            }
                        }

                        // Full screen image dialog for user images
                        if (showUserFullScreenImage && !isUploading) {
                            // Also guarded by !isUploading, so an open dialog is removed if the
                            // image reappears in uploadingMessages.
                            FullScreenBitmapDialog(
                                bitmapValue,
                                { showUserFullScreenImage = false },
                                scale
                            )
                        }
                    } else {
                        // 如果bitmap为空但正在上传，显示加载动画
                        Box(
                            modifier = Modifier
                                .size(200.dp * scale)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    Color.White.copy(alpha = if (isDarkTheme) 0.2f else 1f)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // Shown while the image is uploading or has a progress entry but no
                            // bitmap has arrived in imageBitmaps yet.
                            LoadingAnimation(
                                size = 40.dp,
                                color = Color(0xFFFF6F00),
                                strokeWidth = 3.dp
                            )
                        }
                    }
                }

                // 添加底部间距
                Spacer(modifier = Modifier.height(4.dp * scale))
            }

            // 渲染文本消息
            if (message.type == "TEXT" && message.data.isNotEmpty()) {
                // Detection is a case-sensitive substring test on the message text. Any user text
                // containing that phrase gets the card instead of linked text.
                val isStackTraceMessage = message.data.contains("Stack Trace Report")

                // 允许在详情中点击查看完整报告
                var showDetailsDialog by remember { mutableStateOf(false) }

                // Captured during composition so the Copy click can write to the clipboard.
                val clipboardManager = LocalClipboardManager.current

                // Reports show only a localized title card, never the report itself. Other text
                // goes through AnnotatedTextWithLink with an orange background and white text, the
                // reverse of the support bubble.
                if (isStackTraceMessage) {
                    // clip comes before the optional clickable, so the click ripple stays inside
                    // the rounded corners.
                    var cardModifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                    // 仅开发模式下可点击查看详情
                    if (AppInitializer.DEVELOPMENT_MODE == 1) {
                        cardModifier = cardModifier.clickable {
                            showDetailsDialog = true
                        }
                    }
                    Card(
                        modifier = cardModifier,
                        shape = RoundedCornerShape(10.dp),
                        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                        colors = CardDefaults.cardColors(containerColor = if (isDarkTheme)
                            Color(0xFF4D2A00)
                        else Color(0xFFFFF3CC))
                    ) {

                        Text(
                            text = Strings.errorReportDetails(locale),
                            modifier = Modifier.padding(12.dp * scale),
                            fontSize = 14.sp * scale,
                            fontFamily = getFontForLocale(locale),
                            color = if (isDarkTheme) Color.White else Color(0xFF1E1E1E)
                        )

                    }
                } else {
                    // 非堆栈跟踪消息使用普通样式
                    AnnotatedTextWithLink(
                        message.data,
                        scale,
                        OrangeFF6E00,
                        Color.White
                    )
                }

                // 详情对话框 - 只有当消息包含堆栈跟踪报告时才显示
                if (showDetailsDialog && isStackTraceMessage) {
                    // Only the card's click sets showDetailsDialog, and that click exists only
                    // when DEVELOPMENT_MODE is 1. In any other mode this dialog never opens. It
                    // shows the full message text in a card and closes on an outside tap or back
                    // press through onDismissRequest.
                    AlertDialog(
                        onDismissRequest = { showDetailsDialog = false },
                        title = {
                            // 内容区包含错误图标和标题
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // 顶部图标和标题
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        painter = painterResource(Res.drawable.ic_error_24px),
                                        contentDescription = null,
                                        modifier = Modifier.size(24.dp * scale),
                                        tint = if (isDarkTheme)
                                            Color(0xFFFF6F00).copy(alpha = 0.9f) else Color(
                                            0xFFCC5500
                                        )
                                    )

                                    Spacer(modifier = Modifier.width(8.dp * scale))

                                    Text(
                                        text = Strings.errorReportDetails(locale),
                                        style = TextStyle(
                                            color = if (isDarkTheme) Color.White else Color(
                                                0xFF1E1E1E
                                            ),
                                            fontSize = 20.sp * scale,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = getFontForLocale(locale)
                                        )
                                    )
                                }
                            }
                        },
                        text = {
                            Column {
                                // 说明文本
                                Text(
                                    text = Strings.technicalInfoHelp(locale),
                                    modifier = Modifier.padding(bottom = 12.dp * scale),
                                    style = TextStyle(
                                        color = if (isDarkTheme) Color.White.copy(alpha = 0.7f) else Color(
                                            0xFF49454F
                                        ),
                                        fontSize = 14.sp * scale,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(locale)
                                    )
                                )

                                // 信息卡片
                                Card(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .width(350.dp * scale),
                                    shape = RoundedCornerShape(12.dp),
                                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                                    colors = CardDefaults.cardColors(
                                        containerColor = if (isDarkTheme)
                                            Color(0xFF2A2A2A) else LightF5F5F5
                                    )
                                ) {

                                    Text(message.data)

                                }
                            }
                        },

                        confirmButton = {

                            Text(
                                "Copy",
                                modifier =Modifier.clickable {
                                    // Copies the raw message text, the same string shown in the
                                    // card, then closes the dialog in the same click.
                                    clipboardManager.setText(AnnotatedString(message.data))
                                    showDetailsDialog=false
                                })

                        },
                        containerColor = if (isDarkTheme) Color(0xFF1E1E1E) else Color(0xFFFAFAFA),
                        shape = RoundedCornerShape(20.dp),
                        tonalElevation = 12.dp,
                    )
                }
            }

            // 添加底部间距
            Spacer(modifier = Modifier.height(8.dp * scale))
    }
}
