/*
 * Renders a block of FAQ HTML as a vertical mix of rich text and images, keeping the order in
 * which PositionalHtmlParser splits the HTML into text and image pieces. Bitmaps come from the
 * view model's imageBitmaps state. The main composable starts one load for each image URL that is
 * not yet cached, loading or failed, and keeps per-URL loading and error flags in local state
 * maps. Each image slot then shows the bitmap, a loading card, an error card with retry, or a
 * placeholder. All three card composables scale their sizes by LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ui.extractWidthFromStyle
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocalRobotoFamily
import com.mohamedrejeb.richeditor.model.rememberRichTextState
import com.mohamedrejeb.richeditor.ui.material3.RichText
import io.github.aakira.napier.Napier
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Error card for one image, with the alt text and a tap-to-retry label that hides itself for three
 * seconds after each tap.
 */
@Composable
fun EnhancedImageError(
    alt: String,
    imageUrl: String,
    onRetry: () -> Unit
) {
    val localeManager: com.ixnebex.huozhongvpn.ui.theme.LocaleManager = koinInject()
    // Collecting the locale as state makes the failure message recompose in the new language when
    // the locale changes.
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    var showRetryButton by remember { mutableStateOf(true) }
    // This scope belongs to the composition, so the pending delay is cancelled if the card leaves
    // the screen before it ends.
    val scope: kotlinx.coroutines.CoroutineScope = androidx.compose.runtime.rememberCoroutineScope()
    // Sizes scale linearly, so a scale factor of 1.5 gives a card 120 dp tall with 12 dp vertical
    // padding.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height((80 * scale).dp)
            .padding(vertical = (8 * scale).dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Red.copy(alpha = 0.1f)
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = com.ixnebex.huozhongvpn.ui.theme.Strings.failedToLoadImage(
                        currentLocale
                    ),
                    color = Color.Red,
                    fontSize = (14 * scale).sp,
                    fontFamily = LocalRobotoFamily.current,
                    fontWeight = FontWeight.Normal
                )
                if (alt.isNotEmpty()) {
                    Text(
                        text = alt,
                        modifier = Modifier.padding(top = (2 * scale).dp),
                        color = Color.Gray,
                        fontSize = (12 * scale).sp
                    )
                }
                if (showRetryButton) {
                    Text(
                        text = "Tap to retry",
                        modifier = Modifier
                            .padding(top = (4 * scale).dp)
                            .clickable {
                                // The label is hidden before onRetry runs, so repeated taps cannot
                                // start parallel retries until the delay brings it back.
                                showRetryButton = false
                                // Trigger retry logic
                                onRetry()
                                // Reset retry button after a short delay
                                scope.launch {
                                    // After 3000 ms the label comes back whatever the retry's
                                    // result was.
                                    kotlinx.coroutines.delay(3000)
                                    showRetryButton = true
                                }
                            },
                        color = Color(0xFFFF6F00),
                        fontSize = (12 * scale).sp
                    )
                }
            }
        }
    }
}

// Enhanced Loading Placeholder - Orange theme
@Composable
fun EnhancedImagePlaceholder(
    alt: String
) {
    // Placeholder card with a spinner, a localized loading message and the alt text if there is
    // one; it is 20 scaled dp taller than the error card.
    val localeManager: com.ixnebex.huozhongvpn.ui.theme.LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height((100 * scale).dp)
            .padding(vertical = (8 * scale).dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFFF6F00).copy(alpha = 0.1f)
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size((26 * scale).dp),
                    color = Color(0xFFFF6F00),
                    strokeWidth = (2 * scale).dp
                )
                Spacer(modifier = Modifier.height((8 * scale).dp))
                Text(
                    text = com.ixnebex.huozhongvpn.ui.theme.Strings.loadingImage(currentLocale),
                    color = Color(0xFFFF6F00),
                    fontSize = (14 * scale).sp,
                    fontFamily = LocalRobotoFamily.current,
                    fontWeight = FontWeight.Normal
                )
                if (alt.isNotEmpty()) {
                    Text(
                        text = alt,
                        modifier = Modifier.padding(top = (4 * scale).dp),
                        color = Color.Gray,
                        fontSize = (12 * scale).sp
                    )
                }
            }
        }
    }
}

// Enhanced loaded image display
@Composable
fun EnhancedLoadedImageDisplay(
    image: HtmlImage,
    bitmap: ImageBitmap
) {
    // Shows a loaded bitmap, sized and clipped from the image's width and style attributes.
    val scale = LocalScaleFactor.current

    val finalModifier = Modifier
        .padding(vertical = (8 * scale).dp)
        .let { mod ->
            // A "px" width attribute wins; otherwise fall back to the width in the style
            val width = image.width?.let { widthStr ->
                if (widthStr.endsWith("px")) widthStr.removeSuffix("px").toIntOrNull() else null
            } ?: extractWidthFromStyle(image.style)
            // For example, width "300px" at scale 2 gives 600 dp. Width "50%" yields null, so the
            // style width is tried instead. If neither gives a number, no width is set and the
            // image spans the full width.
            width?.let { mod.width((it * scale).dp) } ?: mod
        }.let { mod ->
            if (image.style?.contains("border-radius") == true) {
                // Any style that mentions border-radius gets the same 8 scaled dp corners,
                // whatever radius it names.
                mod.clip(RoundedCornerShape((8 * scale).dp))
            } else mod
        }

    // A fixed width set earlier in the chain constrains the later fillMaxWidth, so that width
    // holds. FillWidth then scales the bitmap to that width and keeps its aspect ratio.
    Image(
        bitmap = bitmap,
        contentDescription = image.alt,
        modifier = finalModifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Lays out one HTML string as text and image pieces, and loads each image's bitmap through the
 * view model.
 */
@Composable
fun EnhancedPositionalHtmlContentWithImages(
    htmlContent: String,
    faqViewModel: FAQViewModel
) {
    // Parsing reruns only when the HTML string changes.
    val htmlContentList = remember(htmlContent) {
        PositionalHtmlParser.parseHtmlWithPositions(htmlContent)
    }

    val imageBitmaps = faqViewModel.imageBitmaps.collectAsState()
    // These flag maps live as long as this composable and are not reset when htmlContent changes.
    // A URL that failed therefore stays failed until its retry label is tapped.
    val loadingStates = remember { mutableStateMapOf<String, Boolean>() }
    val errorStates = remember { mutableStateMapOf<String, Boolean>() }
    val coroutineScope = rememberCoroutineScope()

    // The effect reruns each time the parsed list changes. URLs that are cached, in flight or
    // failed are skipped.
    LaunchedEffect(htmlContentList) {
        htmlContentList.filterIsInstance<HtmlContent.ImageContent>().forEach { imageContent ->
            val imageUrl = imageContent.image.url
            // Only load if not cached yet, not already loading and not already failed
            if (!imageBitmaps.value.containsKey(imageUrl) &&
                loadingStates[imageUrl] != true &&
                errorStates[imageUrl] != true
            ) {
                // The flag is set before launching, so a URL that appears twice in the list starts
                // only one load.
                loadingStates[imageUrl] = true

                // Loads run in the composable's own scope, not the effect's, so a change of
                // content does not cancel a load already in flight.
                coroutineScope.launch {
                    try {
                        // The returned bitmap is only checked for null. The slot shows an image
                        // only once imageBitmaps holds this URL.
                        val bitmap = faqViewModel.getImageForUrl(imageUrl)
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
                        // Runs on success, null and exception alike, so the loading flag is
                        // cleared in every case.
                        loadingStates[imageUrl] = false
                    }
                }
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        htmlContentList.forEach { content ->
            when (content) {
                is HtmlContent.TextContent -> {
                    // Each text piece keeps its own rich-text state, remembered by its position in
                    // the list.
                    val richTextState = rememberRichTextState()

                    // The HTML is loaded into the state again only when this piece's html changes.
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
                    val bitmap = imageBitmaps.value[imageUrl]
                    val isLoading = loadingStates[imageUrl] ?: false
                    val hasError = errorStates[imageUrl] ?: false

                    // A bitmap wins over both flags, so a URL already in imageBitmaps shows its
                    // image even if its error flag is true.
                    when {
                        bitmap != null -> {
                            EnhancedLoadedImageDisplay(
                                image = content.image,
                                bitmap = bitmap
                            )
                        }

                        isLoading -> {
                            EnhancedImagePlaceholder(
                                alt = content.image.alt
                            )
                        }

                        // The error card appears only when no bitmap is cached and no load is in
                        // flight.
                        hasError -> {
                            EnhancedImageError(
                                alt = content.image.alt,
                                imageUrl = imageUrl,
                                onRetry = {
                                    // Retry logic
                                    errorStates[imageUrl] = false
                                    coroutineScope.launch {
                                        // The error flag is cleared at once, but the loading flag
                                        // is set only when this coroutine runs. In between, both
                                        // flags are false and the slot shows the placeholder.
                                        loadingStates[imageUrl] = true
                                        try {
                                            val retryBitmap = faqViewModel.getImageForUrl(imageUrl)
                                            if (retryBitmap != null) {
                                                errorStates[imageUrl] = false
                                            } else {
                                                errorStates[imageUrl] = true
                                            }
                                        } catch (e: Exception) {
                                            errorStates[imageUrl] = true
                                        } finally {
                                            // Clears the loading flag whatever the retry's result;
                                            // a failed retry brings the error card back.
                                            loadingStates[imageUrl] = false
                                        }
                                    }
                                }
                            )
                        }

                        else -> {
                            // This case covers the time before the first load sets any flag, such
                            // as the first composition.
                            EnhancedImagePlaceholder(
                                alt = content.image.alt
                            )
                        }
                    }
                }
            }
        }
    }
}
