/*
 * Renders an HTML string as a top-to-bottom column of rich text runs, monospace code blocks and
 * images. HtmlContentWithImages parses the string, then starts a load through the image provider
 * for each image URL that has no bitmap yet. It tracks per-URL loading and error flags in snapshot
 * maps, so the column recomposes as loads finish. Each image slot shows the bitmap, a loading
 * card, or an error card whose retry button reloads through the same provider and then hides
 * itself for three seconds. Sizes are multiplied by LocalScaleFactor, and colors switch on the
 * dark-theme flag.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.richtext.RichHtmlText
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_image_error

/**
 * HTML content renderer with image support
 */
private const val TAG = "[HTML_CONTENT]"
/**
 * Draws the parsed elements in document order. An image appears only once its URL is present in
 * the provider's imageBitmaps flow; the loading and error maps are remembered locally and start
 * empty whenever this composable enters composition.
 */
@Composable
fun HtmlContentWithImages(
    htmlContent: String,
    imageProvider: HtmlImageProvider,
    isDark: Boolean,
    currentLocale: String,
    modifier: Modifier = Modifier
) {
    // Parse HTML and extract images with their positions
    val parsedContent = remember(htmlContent) {
        // Parsing reruns only when htmlContent changes, and the resulting list keys the loading
        // effect below.
        HtmlParser.parseHtmlWithPositions(htmlContent)
    }

    // Every size below is multiplied by this factor; for example, a scale of 1.25 makes body text
    // 16 × 1.25 = 20sp.
    val scale = LocalScaleFactor.current

    // Observe image loading states
    val imageBitmaps by imageProvider.imageBitmaps.collectAsState()
    // Maps an image URL to true while a load for it is in flight; as a snapshot map, writes from
    // the load coroutines trigger recomposition of the column.
    val loadingStates = remember { mutableStateMapOf<String, Boolean>() }
    // Maps an image URL to true after a load returned null or threw; the effect skips such URLs,
    // so only the retry button loads them again.
    val errorStates = remember { mutableStateMapOf<String, Boolean>() }
    // Loads run in this composition-bound scope, so they are cancelled when the composable leaves;
    // launching each one separately lets the images load concurrently.
    val coroutineScope = rememberCoroutineScope()

    // 触发图片加载
    LaunchedEffect(parsedContent) {
        // The check below uses the imageBitmaps value from when the effect started, and the effect
        // restarts only when parsedContent changes.
        parsedContent.forEach { element ->
            if (element is ParsedHtmlContent.ImageContent) {
                val url = element.image.url
                // The URL already has a bitmap, so no load is needed.
                if (imageBitmaps.contains(url) == true) {
                    return@forEach
                }

                // A URL that appears twice in the HTML is loaded once, because the first visit
                // sets its loading flag before the second is checked.
                if (loadingStates[url] == true || errorStates[url] == true) {
                    return@forEach
                }

                // The flag is set before launching so that the duplicate check above sees it while
                // looping.
                loadingStates[url] = true
                coroutineScope.launch {
                    try {
                        // The returned bitmap only decides the error flag; what gets drawn is read
                        // from imageBitmaps.
                        val bitmap = imageProvider.loadImage(url)
                        // A null result counts as a failure, the same as an exception.
                        errorStates[url] = bitmap == null
                    } catch (e: Exception) {
                        Napier.e("Failed to load image: ${e.message}", tag = TAG)
                        errorStates[url] = true
                    } finally {
                        // Clears the flag on success, failure or cancellation, so the slot never
                        // stays in the loading state.
                        loadingStates[url] = false
                    }
                }
            }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        parsedContent.forEach { content ->
            when (content) {
                is ParsedHtmlContent.TextContent -> {
                    // At scale 1 the line height is 16sp × 1.8 = 28.8sp; the trailing orange color
                    // is passed positionally to RichHtmlText.
                    RichHtmlText(
                        html = content.html,
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = if (isDark) Color.White else Color.Black,
                            fontSize = (16 * scale).sp,
                            fontFamily = getFontForLocale(currentLocale),
                            lineHeight = 1.8.em
                        ),
                        isDarkTheme = isDark,
                        Color(0xFFFF8C00)
                    )
                }
                is ParsedHtmlContent.PreCodeContent -> {
                    PreCodeBlock(
                        code = content.code,
                        isDark = isDark
                    )
                }
                is ParsedHtmlContent.ImageContent -> {
                    val url = content.image.url
                    val bitmap = imageBitmaps[url]
                    val isLoading = loadingStates[url] == true
                    val hasError = errorStates[url] == true

                    // The checks run in order: a bitmap wins even if an error flag is set, and
                    // loading outranks an error. Anything else, such as the first frame before the
                    // effect has run, shows the placeholder.
                    when {
                        bitmap != null -> {
                            HtmlLoadedImageDisplay(
                                image = content.image,
                                bitmap = bitmap
                            )
                        }
                        isLoading -> {
                            HtmlImagePlaceholder(
                                alt = content.image.alt,
                                isDark = isDark
                            )
                        }
                        hasError -> {
                            // Retry clears the error flag at once. The slot shows the placeholder
                            // from then until the new load ends.
                            HtmlImageError(
                                alt = content.image.alt,
                                isDark = isDark,
                                onRetry = {
                                    errorStates[url] = false
                                    coroutineScope.launch {
                                        loadingStates[url] = true
                                        try {
                                            // Unlike the first load, a failure here is not logged;
                                            // it only sets the error flag again.
                                            val bitmap = imageProvider.loadImage(url)
                                            errorStates[url] = bitmap == null
                                        } catch (e: Exception) {
                                            errorStates[url] = true
                                        } finally {
                                            loadingStates[url] = false
                                        }
                                    }
                                }
                            )
                        }
                        else -> {
                            HtmlImagePlaceholder(
                                alt = content.image.alt,
                                isDark = isDark
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Error card that has the same outline as the loading placeholder, adding localized failure text
 * and a retry button.
 */
@Composable
fun HtmlImageError(
    alt: String,
    isDark: Boolean,
    onRetry: () -> Unit
) {
    val koinScope = currentKoinScope()
    // LocaleManager is resolved once per Koin scope, and its currentLocale flow drives the text
    // and the font.
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current

    // 重试按钮冷却状态
    val showRetryButton = remember { mutableStateOf(true) }
    // Runs the cooldown delay; if the card leaves composition, the delay is cancelled and a new
    // card starts with the button shown.
    val scope = rememberCoroutineScope()

    // Height is set before padding, so the visible card is 90 − 2 × 8 = 74dp at scale 1. Clip and
    // background apply inside the padding, and the placeholder uses the same numbers, so swapping
    // between them does not shift the layout.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp * scale)
            .padding(vertical = 8.dp * scale)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(if (isDark) 0xFF2A2420 else 0xFFFFF8F2))
            .border(
                0.5.dp,
                Color(if (isDark) 0xFF4A3830 else 0xFFE8D0C0),
                RoundedCornerShape(14.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp * scale),
            horizontalArrangement = Arrangement.spacedBy(12.dp * scale),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_image_error),
                contentDescription = null,
                modifier = Modifier.size(28.dp * scale),
                tint = Color(if (isDark) 0xFF8A6A5A else 0xFFB08070)
            )

            // weight(1f) takes the remaining row width, which pushes the retry button to the far
            // end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = Strings.failedToLoadImage(currentLocale),
                    style = TextStyle(
                        color = if (isDark) Color(0xFFCCBBAA) else Color(0xFF886655),
                        fontSize = (14 * scale).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                    )
                )
                // The alt text is shown only when non-empty and is cut to one line with an
                // ellipsis.
                if (alt.isNotEmpty()) {
                    Text(
                        text = alt,
                        modifier = Modifier.padding(top = 2.dp * scale),
                        color = if (isDark) Color(0xFF886655) else Color(0xFFAA9988),
                        fontSize = (12 * scale).sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // 重试按钮（带3秒冷却）
            if (showRetryButton.value) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFFF6F00).copy(alpha = if (isDark) 0.2f else 0.12f))
                        .clickable {
                            // Hiding the button before calling onRetry blocks repeated taps from
                            // starting overlapping loads.
                            showRetryButton.value = false
                            onRetry()
                            scope.launch {
                                // After 3000 ms the button returns, if this card is still
                                // composed.
                                delay(3000)
                                showRetryButton.value = true
                            }
                        }
                        .padding(horizontal = 10.dp * scale, vertical = 6.dp * scale),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = Strings.retry(currentLocale),
                        color = Color(0xFFFF6F00),
                        fontSize = (12 * scale).sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * Loading card that shows a spinner and localized text; it has no interaction.
 */
@Composable
fun HtmlImagePlaceholder(alt: String, isDark: Boolean) {
    val koinScope = currentKoinScope()
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current

    Box(
        modifier = Modifier.fillMaxWidth()
            .height(90.dp * scale)
            .padding(vertical = 8.dp * scale)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(if (isDark) 0xFF2A2420 else 0xFFFFF8F2))
            .border(
                0.5.dp,
                Color(if (isDark) 0xFF4A3830 else 0xFFE8D0C0),
                RoundedCornerShape(14.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp * scale),
            horizontalArrangement = Arrangement.spacedBy(12.dp * scale),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spinner is 26dp by 26dp at scale 1, which fits the 74dp visible card height.
            LoadingAnimation(
                size = 26.dp * scale,
                color = Color(0xFFFF6F00),
                strokeWidth = 2.dp * scale
            )

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = Strings.loadingImage(currentLocale),
                    style = TextStyle(
                        color = if (isDark) Color(0xFFCCBBAA) else Color(0xFF886655),
                        fontSize = (14 * scale).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                    )
                )
                if (alt.isNotEmpty()) {
                    Text(
                        text = alt,
                        modifier = Modifier.padding(top = 2.dp * scale),
                        color = if (isDark) Color(0xFF886655) else Color(0xFFAA9988),
                        fontSize = (12 * scale).sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Draws a loaded bitmap, taking its width from the image's width attribute or style.
 */
@Composable
fun HtmlLoadedImageDisplay(
    image: HtmlImage,
    bitmap: ImageBitmap
) {
    val scale = LocalScaleFactor.current
    // A width of "300px" gives 300. A value such as "300", "50%" or "abcpx" yields null, and
    // because the elvis applies to the whole let result, the width then comes from
    // extractWidthFromStyle.
    val width = image.width?.let {
        if (it.endsWith("px")) {
            it.removeSuffix("px").toIntOrNull()
        } else null
    } ?: extractWidthFromStyle(image.style)

    val modifier = Modifier
        .padding(vertical = 8.dp * scale)
        .then(
            if (width != null) {
                // Pixel values become dp and are scaled, so 300px at scale 1.5 is 450dp wide.
                Modifier.width(width.dp * scale)
            } else {
                Modifier
            }
        )
        .then(
            if (image.style?.contains("border-radius") == true) {
                // Any style mentioning border-radius gets fixed 8dp corners, whatever radius it
                // names.
                Modifier.clip(RoundedCornerShape(8.dp * scale))
            } else Modifier
        )

    // When a width was found, the earlier width modifier fixes the size and fillMaxWidth fills
    // only that; otherwise the image spans the full width. FillWidth sets the height from the
    // bitmap's aspect ratio.
    Image(
        bitmap = bitmap,
        contentDescription = image.alt,
        modifier = modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Shows preformatted code as monospace text on a tinted, bordered panel.
 */
@Composable
fun PreCodeBlock(code: String, isDark: Boolean) {
    val scale = LocalScaleFactor.current

    val backgroundColor = if (isDark) {
        Color(0xFF1B1814)  // 深色模式下的深色背景
    } else {
        Color(0xFFEBEBEB)  // 浅色模式下的浅灰色背景
    }

    val borderColor = if (isDark) {
        Color(0xFF363028)  // 深色模式下的边框色
    } else {
        Color(0xFFD1D1D1)  // 浅色模式下的边框色
    }

    val textColor = if (isDark) Color.White else Color.Black

    // The outer 16dp padding spaces the block from its neighbours. Background and border are drawn
    // inside it, and the inner 20dp padding separates the text from the border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp * scale)
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(20.dp * scale)
    ) {
        // The monospace font keeps characters aligned in columns, and at scale 1 the line height
        // is 14 × 1.6 = 22.4sp.
        Text(
            text = code,
            style = TextStyle(
                color = textColor,
                fontSize = (14 * scale).sp,
                fontFamily = FontFamily.Monospace,
                lineHeight = 1.6.em
            )
        )
    }
}
