/*
 * Renders HTML help content as an ordered list of text and image segments, drawing text with a
 * rich-text view and each image as a loaded picture, a loading card or an error card.
 * EnhancedPositionalHtmlContentWithImages parses the HTML once per input string and reads the view
 * model's shared bitmap map. It also keeps its own per-URL loading and error maps for the current
 * composition. A launched effect starts a fetch for each image URL that is not cached, loading or
 * failed, and the error card's retry callback repeats that fetch for one URL. Every size is
 * multiplied by LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.extractWidthFromStyle
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.mohamedrejeb.richeditor.model.rememberRichTextState
import com.mohamedrejeb.richeditor.ui.material3.RichText
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Error card for an image whose fetch failed. Tapping "Tap to retry" hides the link, calls
 * onRetry, and shows the link again 3000 ms later whether or not the retry worked.
 */
@Composable
fun EnhancedImageError(
    alt: String,
    imageUrl: String,
    onRetry: () -> Unit
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    // While false, the link is not composed, so onRetry cannot fire twice within the 3 s window.
    val showRetryButton = remember { mutableStateOf(true) }
    // Tied to this card. In the parent, a retry clears the error flag, so this card leaves
    // composition, this scope is cancelled and the delayed re-show never runs. If the fetch fails
    // again, a new card starts with showRetryButton true.
    val coroutineScope = rememberCoroutineScope()

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp * scaleFactor)
            .padding(vertical = 8.dp * scaleFactor),
        colors = CardDefaults.cardColors(containerColor = Color.Red.copy(alpha = 0.1f))
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = Strings.failedToLoadImage(currentLocale),
                    style = TextStyle(
                        color = Color.Red,
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                // An empty alt adds no extra line, so the card holds only the message and the
                // retry link.
                if (alt.isNotEmpty()) {
                    Text(
                        text = alt,
                        modifier = Modifier.padding(top = 2.dp * scaleFactor),
                        color = Color.Gray,
                        fontSize = 12.sp * scaleFactor
                    )
                }
                if (showRetryButton.value) {
                    Text(
                        text = "Tap to retry",
                        modifier = Modifier
                            .padding(top = 4.dp * scaleFactor)
                            .clickable {
                                showRetryButton.value = false
                                onRetry()
                                // Show retry button again after a delay
                                coroutineScope.launch {
                                    delay(3000)
                                    showRetryButton.value = true
                                }
                            },
                        color = Color(0xFFFF6F00),
                        fontSize = 12.sp * scaleFactor
                    )
                }
            }
        }
    }
}

/**
 * Loading card with a spinner, localized loading text and the alt text if it is non-empty. The
 * parent uses it for fetches in progress and for images with no state yet.
 */
@Composable
fun EnhancedImagePlaceholder(alt: String) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp * scaleFactor)
            .padding(vertical = 8.dp * scaleFactor),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFF6F00).copy(alpha = 0.1f))
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(26.dp * scaleFactor),
                    color = Color(0xFFFF6F00),
                    strokeWidth = 2.dp * scaleFactor
                )
                Spacer(modifier = Modifier.height(8.dp * scaleFactor))
                Text(
                    text = Strings.loadingImage(currentLocale),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                if (alt.isNotEmpty()) {
                    Text(
                        text = alt,
                        modifier = Modifier.padding(top = 4.dp * scaleFactor),
                        color = Color.Gray,
                        fontSize = 12.sp * scaleFactor
                    )
                }
            }
        }
    }
}

/**
 * Draws a fetched bitmap, taking a fixed width from the image's width or style when one can be
 * parsed. Otherwise it fills the available width.
 */
@Composable
fun EnhancedLoadedImageDisplay(image: HtmlImage, bitmap: ImageBitmap) {
    val scaleFactor = LocalScaleFactor.current

    var imageModifier = Modifier
        .padding(vertical = 8.dp * scaleFactor)

    // Width from the "px" attribute, falling back to the style attribute
    val calculatedWidth = when {
        image.width != null -> {
            val numericWidth = if (image.width.endsWith("px")) {
                image.width.removeSuffix("px").toIntOrNull()
            } else {
                null
            }
            // Fallback to style parsing
            numericWidth ?: extractWidthFromStyle(image.style)
        }
        else -> extractWidthFromStyle(image.style)
    }

    // Placed before fillMaxWidth, so width(x) fixes the constraint and fillMaxWidth fills exactly
    // x. Without it, fillMaxWidth spans the parent.
    calculatedWidth?.let { imageModifier = imageModifier.width(it.dp * scaleFactor) }

    // Apply border radius if specified in style
    image.style?.let { style ->
        if (style.contains("border-radius")) {
            imageModifier = imageModifier.clip(RoundedCornerShape(8.dp * scaleFactor))
        }
    }

    // FillWidth scales the height to keep the bitmap's aspect ratio at the chosen width.
    Image(
        bitmap = bitmap,
        contentDescription = image.alt,
        modifier = imageModifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Top-level help renderer. Bitmaps come from faqViewModel.imageBitmaps, and the local maps only
 * decide between placeholder and error card.
 */
@Composable
fun EnhancedPositionalHtmlContentWithImages(
    htmlContent: String,
    faqViewModel: FAQViewModel
) {
    // Keyed on htmlContent, so the HTML is parsed again only when the string changes, not on every
    // recomposition.
    val parsedContent = remember(htmlContent) {
        PositionalHtmlParser.parseHtmlWithPositions(htmlContent)
    }

    // Image state management
    val cachedBitmaps by faqViewModel.imageBitmaps.collectAsState()
    // Remembered without a key, so these maps outlive changes to htmlContent. A URL that failed
    // stays failed until it is retried. Because they are state maps, writes from the coroutines
    // trigger recomposition.
    val loadingStates = remember { mutableStateMapOf<String, Boolean>() }
    val errorStates = remember { mutableStateMapOf<String, Boolean>() }

    val coroutineScope = rememberCoroutineScope()

    // Load images that are not cached, not loading and not failed
    LaunchedEffect(parsedContent) {
        parsedContent.forEach { content ->
            if (content is HtmlContent.ImageContent) {
                val imageUrl = content.image.url
                val isCached = cachedBitmaps.containsKey(imageUrl)
                val isLoading = loadingStates[imageUrl] == true
                val hasError = errorStates[imageUrl] == true

                if (!isCached && !isLoading && !hasError) {
                    // Set synchronously before launching, so a repeated URL later in the same list
                    // sees isLoading and gets no second fetch.
                    loadingStates[imageUrl] = true

                    // Uses the remembered scope, not the effect's own scope. A restart of the
                    // effect on new content does not cancel fetches already running. They stop
                    // only when this composable leaves composition.
                    coroutineScope.launch {
                        try {
                            val bitmap = faqViewModel.getImageForUrl(imageUrl)
                            // The returned bitmap is only tested for null. The picture drawn later
                            // comes from cachedBitmaps.
                            if (bitmap != null) {
                                Napier.i("[ENHANCED_HTML] Successfully loaded image: $imageUrl")
                                errorStates[imageUrl] = false
                            } else {
                                Napier.w("[ENHANCED_HTML] Failed to load image: $imageUrl")
                                errorStates[imageUrl] = true
                            }
                        } catch (e: Exception) {
                            Napier.e("[ENHANCED_HTML] Exception loading image $imageUrl: ${e.message}")
                            errorStates[imageUrl] = true
                        } finally {
                            // Runs after success, a null result or an exception, so the when below
                            // can fall through to the image, the error card or the default
                            // placeholder.
                            loadingStates[imageUrl] = false
                        }
                    }
                }
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        parsedContent.forEach { content ->
            when (content) {
                is HtmlContent.TextContent -> {
                    // The LaunchedEffect keyed on content.html loads HTML into this state only
                    // when the segment's markup changes.
                    val richTextState = rememberRichTextState()

                    // Set HTML content whenever it changes
                    LaunchedEffect(content.html) {
                        richTextState.setHtml(content.html)
                    }

                    RichText(
                        state = richTextState,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                is HtmlContent.ImageContent -> {
                    val imageUrl = content.image.url
                    val cachedBitmap = cachedBitmaps[imageUrl]
                    val isLoading = loadingStates[imageUrl] ?: false
                    val hasError = errorStates[imageUrl] ?: false

                    // Order matters. A cached bitmap wins over stale loading or error flags, and
                    // loading wins over error.
                    when {
                        // Show image if available
                        cachedBitmap != null -> {
                            EnhancedLoadedImageDisplay(content.image, cachedBitmap)
                        }

                        // Show loading placeholder
                        isLoading -> {
                            EnhancedImagePlaceholder(content.image.alt)
                        }

                        // Show error state with retry option
                        hasError -> {
                            EnhancedImageError(
                                alt = content.image.alt,
                                imageUrl = imageUrl,
                                onRetry = remember(imageUrl, coroutineScope, faqViewModel) {
                                    {
                                        // Clearing the error first removes the error card at once.
                                        // Loading is set only inside the coroutine, so between the
                                        // two writes the else branch shows the placeholder.
                                        errorStates[imageUrl] = false
                                        coroutineScope.launch {
                                            loadingStates[imageUrl] = true
                                            try {
                                                val bitmap = faqViewModel.getImageForUrl(imageUrl)
                                                if (bitmap != null) {
                                                    errorStates[imageUrl] = false
                                                } else {
                                                    errorStates[imageUrl] = true
                                                }
                                            } catch (e: Exception) {
                                                errorStates[imageUrl] = true
                                            } finally {
                                                loadingStates[imageUrl] = false
                                            }
                                        }
                                    }
                                }
                            )
                        }

                        // Default placeholder
                        else -> {
                            EnhancedImagePlaceholder(content.image.alt)
                        }
                    }
                }
            }
        }
    }
}
