/*
 * Builds the shared Compose pieces of the update dialog: a changelog card with its own scroll
 * indicator, a header image, a download progress bar with a percentage bubble, and the mapping
 * from download flags to the action button. One LazyListState drives the changelog list and also
 * two derived states, which show the indicator and place its thumb. Callers first turn their
 * download flags into an UpdateButtonState with resolveButtonState, then pass it to
 * resolveButtonParams to get the button's label, color and two flags. Every size is multiplied by
 * `scale`, so one value resizes the whole dialog.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import com.ixnebex.huozhongvpn.Core.DownloadState
import com.ixnebex.huozhongvpn.Network.UpdateLog
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ui.Tuple4
import com.ixnebex.huozhongvpn.ui.theme.Strings

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Orange is the accent for the bar fill, the bubble and its arrow, and the update, resume and
 * install buttons; the gray is used for the cancel, extracting and installing buttons.
 */
internal val updateOrange = Color(0xFFFF6F00)
internal val updateCancelGray = Color(0xFFA5A5A5)

@Composable
internal fun UpdateChangelogCard(
    log: UpdateLog,
    locale: String,
    colors: UpdateDialogColors,
    fontFamily: FontFamily,
    scale: Float
) {
    // The list and both derived states read this same state object, so the indicator follows the
    // list's real scroll position.
    val listState = rememberLazyListState()
    val showScrollbar by rememberScrollIndicatorVisibility(listState)
    val scrollProgress by rememberScrollProgress(listState)

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(0.5.dp, colors.cardBorder, RoundedCornerShape(14.dp)),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            // The height cap of 140dp times scale is what makes long changelogs scrollable; below
            // the cap the list cannot scroll and the indicator stays hidden.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp * scale)
                    .heightIn(max = 140.dp * scale),
                state = listState
            ) {
                item { Spacer(modifier = Modifier.height(16.dp * scale)) }
                item {
                    Text(
                        text = Strings.whatsNew(locale, log.version),
                        style = TextStyle(
                            color = colors.textPrimary,
                            fontSize = (16f * scale).sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = fontFamily
                        ),
                        textAlign = TextAlign.Start
                    )
                }
                item {
                    Spacer(modifier = Modifier.height(12.dp * scale))
                    // Only the exact string "en" picks the English text; every other locale string
                    // gets the Chinese changelog.
                    val content = if (locale == "en") {
                        log.englishChangelog
                    } else {
                        log.chineseChangelog
                    }
                    Text(
                        text = content,
                        style = TextStyle(
                            color = colors.textSecondary,
                            fontSize = (16f * scale).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = fontFamily
                        ),
                        textAlign = TextAlign.Start
                    )
                }
                item { Spacer(modifier = Modifier.height(16.dp * scale)) }
            }
        }

        // The indicator is drawn after the Card inside the Box, so it sits over the card's right
        // edge.
        if (showScrollbar) {
            UpdateScrollIndicator(
                progress = scrollProgress,
                trackColor = colors.scrollTrack,
                thumbColor = colors.scrollThumb,
                scale = scale,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}

@Composable
internal fun UpdateHeaderImage(
    drawable: DrawableResource,
    contentDesc: String,
    scale: Float
) {
    val painter = painterResource(drawable)
    Image(
        painter = painter,
        contentDescription = contentDesc,
        modifier = Modifier.heightIn(max = 180.dp * scale),
        contentScale = ContentScale.Fit
    )
}

@Composable
internal fun UpdateProgressBar(
    progress: Float,
    trackColor: Color,
    barHeight: Dp,
    scale: Float
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(barHeight * scale)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(trackColor, RoundedCornerShape(10.dp * scale))
        )
        // `fillMaxWidth(progress)` takes a fraction, so progress should be 0 to 1; for example,
        // 0.25 fills a quarter of the track.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress)
                .background(updateOrange, RoundedCornerShape(10.dp * scale))
        )
    }
}

@Composable
internal fun UpdateProgressBubble(
    percent: Int,
    progress: Float,
    containerWidthPx: Float,
    trackColor: Color,
    fontFamily: FontFamily,
    scale: Float
) {
    // The digit count sizes the bubble before it is measured; any value below 10, including a
    // negative one, counts as one digit.
    val digits = when {
        percent >= 100 -> 3
        percent >= 10 -> 2
        else -> 1
    }
    // For example, "100%" at scale 1 gives 14 * 3 + 12 = 54dp.
    val estimatedWidthDp = (14f * digits + 12f) * scale
    // Shifts the bubble slightly as progress grows so the arrow stays over the bar end
    val arrowShift = (1f - progress) * (4.dp * scale)
    // The bubble is centered on the fill end by subtracting half its estimated width and the arrow
    // shift. For example, progress 0.5, containerWidthPx 300 and two digits at scale 1 give 150dp
    // - 20dp - 2dp = 128dp. The product with containerWidthPx is used directly as a dp value.
    val bubbleX = (progress * containerWidthPx).dp - estimatedWidthDp.dp / 2 - arrowShift

    Box(
        modifier = Modifier
            .offset(x = bubbleX, y = (-8).dp * scale)
            .wrapContentSize()
    ) {
        Box(
            modifier = Modifier
                .background(updateOrange, RoundedCornerShape(4.dp))
                .padding(horizontal = 6.dp * scale, vertical = 4.dp * scale)
        ) {
            Text(
                text = "$percent%",
                style = TextStyle(
                    color = trackColor,
                    fontSize = (14f * scale).sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = fontFamily
                )
            )
        }

        // The 8dp arrow is pinned to the bubble's bottom center and pushed down 4dp, so half of it
        // hangs below the label box.
        Canvas(
            modifier = Modifier
                .size(8.dp * scale)
                .align(Alignment.BottomCenter)
                .offset(y = 4.dp * scale),
            onDraw = { drawBubbleArrow() }
        )
    }
}

@Composable
internal fun UpdateScrollIndicator(
    progress: Float,
    trackColor: Color,
    thumbColor: Color,
    scale: Float,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .padding(end = 12.dp * scale)
            .width(3.dp * scale)
            .height(100.dp * scale)
            .background(trackColor, RoundedCornerShape(30.dp * scale))
    ) {
        // The thumb takes 30% of the track and can move through the other 70%. At progress 1 and
        // scale 1, its offset is 70dp, and a 30dp thumb then ends exactly at the bottom of the
        // 100dp track.
        val indicatorHeightFactor = 0.3f
        val offsetYFactor = 0.7f * progress
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(indicatorHeightFactor)
                .offset(y = 100.dp * offsetYFactor * scale)
                .background(thumbColor, RoundedCornerShape(30.dp * scale))
        )
    }
}

@Composable
internal fun rememberScrollIndicatorVisibility(listState: LazyListState): State<Boolean> {
    // derivedStateOf recomposes readers only when the Boolean changes, not on every scroll frame.
    // The indicator shows only when the list has items and can scroll in at least one direction.
    return remember {
        derivedStateOf {
            listState.layoutInfo.totalItemsCount > 0 &&
                (listState.canScrollForward || listState.canScrollBackward)
        }
    }
}

@Composable
internal fun rememberScrollProgress(listState: LazyListState): State<Float> {
    return remember {
        // The result is 0 when the list has at most one item. Otherwise the scroll fraction is
        // clamped to 0..1.
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            if (totalItems <= 1) return@derivedStateOf 0f

            // Estimates the content height from the average height of the visible items
            val visibleItemsCount = layoutInfo.visibleItemsInfo.size.takeIf { it >= 1 } ?: 1
            val viewportHeight = layoutInfo.viewportSize.height.toFloat()
            // For example, a 140px viewport with 2 of 4 items visible gives 70px per item, 280px
            // of content and 140px of maximum scroll. At first index 1 with a 20px offset,
            // progress is (70 + 20) / 140 ≈ 0.64.
            val averageItemHeight = viewportHeight / visibleItemsCount
            val estimatedContentHeight = layoutInfo.totalItemsCount * averageItemHeight

            val currentScrollYPx = listState.firstVisibleItemIndex * averageItemHeight +
                listState.firstVisibleItemScrollOffset

            val maxScrollPx = estimatedContentHeight - viewportHeight
            (currentScrollYPx / maxScrollPx).coerceIn(0f, 1f)
        }
    }
}

@Composable
internal fun animatedDownloadProgress(progress: Float): State<Float> {
    // Each new target restarts a 500ms tween from the current animated value, so frequent progress
    // updates glide rather than jump.
    return animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(durationMillis = 500),
        label = "progress"
    )
}

/**
 * Draws a downward triangle: the apex is at the bottom center and the base runs along the top
 * edge, so it points from the bubble toward the bar.
 */
private fun DrawScope.drawBubbleArrow() {
    val path = Path().apply {
        moveTo(size.width / 2f, size.height)
        lineTo(0f, 0f)
        lineTo(size.width, 0f)
        close()
    }
    drawPath(path, updateOrange)
}

internal fun resolveButtonParams(
    state: UpdateButtonState,
    locale: String,
    resumeLabel: String = Strings.resume(locale),
    cancelLabel: String = Strings.cancel(locale)
): Tuple4<String, Color, Boolean, Boolean> {
    // The four values are the label, the button color and two flags; the third value is false only
    // for extracting and installing, and the fourth is true only for installing, which also has an
    // empty label. The else branch covers ShowUpdate, ShowAppStore and any other state. The resume
    // and cancel labels can be overridden; otherwise they come from Strings for the locale.
    return when (state) {
        UpdateButtonState.ShowInstall ->
            Tuple4(Strings.installNow(locale), updateOrange, true, false)

        UpdateButtonState.ShowResume ->
            Tuple4(resumeLabel, updateOrange, true, false)

        UpdateButtonState.ShowCancel ->
            Tuple4(cancelLabel, updateCancelGray, true, false)

        UpdateButtonState.ShowExtracting ->
            Tuple4(Strings.extracting(locale), updateCancelGray, false, false)

        UpdateButtonState.ShowInstalling ->
            Tuple4("", updateCancelGray, false, true)

        else ->
            Tuple4(Strings.updateNow(locale), updateOrange, true, false)
    }
}

internal fun resolveButtonState(
    isDownloading: Boolean,
    showInstallButton: Boolean,
    canResumeDownload: Boolean,
    downloadState: DownloadState,
    isInstalling: Boolean
): UpdateButtonState {
    // On iOS the App Store state is returned regardless of every download flag.
    return if (Platform.isIOS) {
        UpdateButtonState.ShowAppStore
    } else {
        // Branch order sets priority. Installing beats extracting, extracting beats a finished
        // download, and a finished download beats resume and cancel. For example, a Completed
        // state with isDownloading still true shows Install.
        when {
            isInstalling -> UpdateButtonState.ShowInstalling
            downloadState == DownloadState.Extracting -> UpdateButtonState.ShowExtracting
            (showInstallButton || downloadState == DownloadState.Completed) ->
                UpdateButtonState.ShowInstall
            // Resume needs the download to be stopped, so while isDownloading is true the Cancel
            // branch wins even if resuming is possible.
            canResumeDownload && !isDownloading -> UpdateButtonState.ShowResume
            isDownloading -> UpdateButtonState.ShowCancel
            else -> UpdateButtonState.ShowUpdate
        }
    }
}
