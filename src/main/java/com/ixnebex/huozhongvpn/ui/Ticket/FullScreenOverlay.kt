/*
 * Shows a bitmap in a dimmed full-screen overlay that can be pinch-zoomed, panned, swiped or
 * tapped away, with buttons to close it, save it to the gallery and share it. FullScreenOverlay
 * keeps all gesture and request state in remembered variables. The save and share buttons only set
 * flags, and those flags compose BitmapSaver or BitmapSharer under the overlay, whose callbacks
 * clear the flags and drive the spinner and the timed "saved" badge. Every close path goes through
 * one dismiss lambda, which hides the content so the exit animations run and calls onClose only
 * afterwards.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.BitmapSaver
import com.ixnebex.huozhongvpn.ui.BitmapSharer
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.OrangeFF6E00
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_close
import huozhongvpn.composeapp.generated.resources.ic_download
import huozhongvpn.composeapp.generated.resources.ic_share
import huozhongvpn.composeapp.generated.resources.success_icon
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Shared by OverlayActionButton and the success badge so both have the same rounded outline.
 */
private val OverlayButtonShape = RoundedCornerShape(8.dp)

/**
 * Rounds the image corners only while it is unzoomed; the clip is dropped once the image fills the
 * screen.
 */
private val ImageCornerShape = RoundedCornerShape(14.dp)

/**
 * isTablet is a factor multiplied into every dp and sp size here, so 1.5 turns the 40.dp buttons
 * into 60.dp; onClose is called only after the exit animation, never directly from a gesture.
 */
@Composable
fun FullScreenOverlay(
    bitmap: ImageBitmap,
    onClose: () -> Unit,
    isTablet: Float
) {
    // Locale is collected as state, so the button texts and their font recompose when the locale
    // changes.
    val localeManager = koinInject<LocaleManager>()
    val locale by localeManager.currentLocale.collectAsState()

    val scope = rememberCoroutineScope()
    // saveRequested keeps BitmapSaver composed until it reports a finished result; saveInProgress
    // separately disables the save button and swaps its icon for a spinner.
    var saveRequested by remember { mutableStateOf(false) }
    var shareRequested by remember { mutableStateOf(false) }
    var saveInProgress by remember { mutableStateOf(false) }
    var showSuccess by remember { mutableStateOf(false) }
    // Never drops below 1 because the pinch handler clamps it, so "> 1f" means zoomed and "== 1f"
    // means unzoomed.
    var imageScale by remember { mutableStateOf(1f) }
    // Pinch pan offsets, accumulated only while zoomed; swipeOffsetX/Y hold the background drag
    // and are added to them for the image translation.
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    var swipeOffsetX by remember { mutableStateOf(0f) }
    var swipeOffsetY by remember { mutableStateOf(0f) }
    // Starts false and is flipped true in the first effect, so both the dim and AnimatedVisibility
    // animate in from the hidden state instead of appearing at once.
    var visible by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) { visible = true }

    // Swipe offsets only apply while the image is not zoomed
    LaunchedEffect(imageScale) {
        // Clears any pending swipe translation when zooming starts, so the image moves only by the
        // pinch pan while zoomed.
        if (imageScale > 1f) {
            swipeOffsetX = 0f
            swipeOffsetY = 0f
        }
    }

    // The dim runs from 0 to 0.7 alpha in 160 ms, which ends before dismiss waits out its 180 ms
    // delay.
    val bgAlpha by animateFloatAsState(
        targetValue = if (visible) 0.7f else 0f,
        animationSpec = tween(durationMillis = 160, easing = LinearEasing),
        label = "bgAlpha"
    )

    // Hides the overlay first, then reports the close
    val dismiss: () -> Unit = remember(scope, onClose) {
        {
            // The 180 ms delay matches the 180 ms exit fade and scale, so onClose runs once the
            // content has finished animating out; the launch uses the remembered scope, so the
            // delay is not cut short by the recompositions that visible = false triggers.
            scope.launch {
                visible = false
                delay(180)
                onClose()
            }
        }
    }

    // The background takes taps and swipes; the image below handles its own gestures on top of it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = bgAlpha))
            .pointerInput(Unit) {
                // A tap on the dimmed area outside the image closes the overlay.
                detectTapGestures(onTap = { dismiss() })
            }
            .pointerInput(imageScale) {
                // Keyed on imageScale, so this block restarts on every zoom change; while zoomed
                // it returns at once, so no drag is detected and one-finger movement only pans the
                // zoomed image.
                if (imageScale > 1f) return@pointerInput
                // Any drag that ends normally dismisses, whatever its length or direction; a
                // cancelled drag snaps the image back by zeroing the swipe offsets.
                detectDragGestures(
                    onDragEnd = { dismiss() },
                    onDragCancel = {
                        swipeOffsetX = 0f
                        swipeOffsetY = 0f
                    }
                ) { change, dragAmount ->
                    change.consume()
                    // Dragging 120 px right and 40 px down adds 120 to translationX and 40 to
                    // translationY, so the image follows the finger until release.
                    swipeOffsetX += dragAmount.x
                    swipeOffsetY += dragAmount.y
                }
            }
    ) {
        // Enter fades in over 280 ms and scales up from 0.82 over 320 ms, both after a 30 ms
        // delay; exit takes 180 ms down to 0.88, the same span dismiss waits.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(animationSpec = tween(280, 30, FastOutSlowInEasing)) +
                    scaleIn(
                        animationSpec = tween(320, 30, FastOutSlowInEasing),
                        initialScale = 0.82f,
                    ),
            exit = fadeOut(animationSpec = tween(180, easing = FastOutLinearInEasing)) +
                    scaleOut(
                        animationSpec = tween(180, easing = FastOutLinearInEasing),
                        targetScale = 0.88f,
                    ),
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The 20.dp side margin applies only at scale exactly 1, so a zoomed image can
                // reach the screen edges.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                        .padding(horizontal = if (imageScale == 1f) 20.dp * isTablet else 0.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // For a 1080 x 1920 bitmap this gives 0.5625, so at full width the unzoomed
                    // image is laid out width / 0.5625 tall and keeps its proportions.
                    val ratio = bitmap.width.toFloat() / bitmap.height

                    // While zoomed, the image is laid out over the whole box and left unclipped,
                    // so the scaled picture is not cut to the rounded card.
                    val fillAll = imageScale > 1f

                    Image(
                        bitmap = bitmap,
                        contentDescription = "Full-screen Image",
                        modifier = Modifier
                            .then(
                                if (fillAll) Modifier.fillMaxSize()
                                else Modifier.fillMaxWidth().aspectRatio(ratio)
                            )
                            .then(
                                if (fillAll) Modifier else Modifier.clip(ImageCornerShape)
                            )
                            .graphicsLayer(
                                scaleX = imageScale,
                                scaleY = imageScale,
                                translationX = offsetX + swipeOffsetX,
                                translationY = offsetY + swipeOffsetY
                            )
                            .pointerInput(Unit) {
                                // zoom multiplies the current scale, so a 1.5 pinch at scale 2
                                // gives 3; pinching below 1 clamps to 1 and resets the pan, so the
                                // image always returns centred.
                                detectTransformGestures { _, pan, zoom, _ ->
                                    imageScale = (imageScale * zoom).coerceAtLeast(1f)
                                    if (imageScale > 1f) {
                                        offsetX += pan.x
                                        offsetY += pan.y
                                    } else {
                                        offsetX = 0f
                                        offsetY = 0f
                                    }
                                }
                            }
                            .pointerInput(Unit) {
                                // A double tap restores scale 1 and zero pan in one step; a single
                                // tap on the image dismisses, the same as a tap on the background.
                                detectTapGestures(
                                    onDoubleTap = {
                                        imageScale = 1f
                                        offsetX = 0f
                                        offsetY = 0f
                                    },
                                    onTap = { dismiss() }
                                )
                            },
                        contentScale = ContentScale.Fit
                    )
                }

                // SpaceBetween puts the close button at the start and the save and share group at
                // the end of the bottom bar.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(
                            start = 30.dp * isTablet,
                            end = 30.dp * isTablet,
                            bottom = 40.dp * isTablet
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Uses the same dismiss lambda, so closing by button also plays the exit
                    // animation.
                    IconButton(
                        onClick = dismiss,
                        modifier = Modifier
                            .size(40.dp * isTablet)
                            .border(1.dp, Color.White, CircleShape)
                            .background(Color.Black.copy(alpha = 0.15f), CircleShape)
                            .clip(CircleShape)
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.ic_close),
                            contentDescription = "Close",
                            modifier = Modifier.size(20.dp * isTablet),
                            tint = Color.White
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp * isTablet),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // saveInProgress is set in the same click as the request, so the button is
                        // disabled before BitmapSaver reports and a second tap cannot start
                        // another save.
                        OverlayActionButton(isTablet, enabled = !saveInProgress, onClick = {
                            saveInProgress = true
                            saveRequested = true
                        }) {
                            // The spinner takes the download icon's place while saving, so the
                            // button keeps its size.
                            if (saveInProgress) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp * isTablet),
                                    color = Color.White,
                                    strokeWidth = 2.dp * isTablet
                                )
                            } else {
                                Icon(
                                    painter = painterResource(Res.drawable.ic_download),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp * isTablet),
                                    tint = Color.White
                                )
                            }
                            Text(
                                text = Strings.saveToGallery(locale),
                                color = Color.White,
                                fontSize = 16.sp * isTablet,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(locale)
                            )
                        }
                        // Share has no disabled state; tapping again while shareRequested is
                        // already true changes nothing.
                        OverlayActionButton(isTablet, onClick = {
                            shareRequested = true
                        }) {
                            Icon(
                                painter = painterResource(Res.drawable.ic_share),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp * isTablet),
                                tint = Color.White
                            )
                            Text(
                                text = Strings.share(locale),
                                color = Color.White,
                                fontSize = 16.sp * isTablet,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(locale)
                            )
                        }
                    }
                }

                // The badge is centred over the image and shown only while showSuccess is true.
                AnimatedVisibility(
                    visible = showSuccess,
                    modifier = Modifier.align(Alignment.Center),
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut()
                ) {
                    // It has the same outline and fill as the action buttons but no click handler.
                    Box(
                        modifier = Modifier
                            .wrapContentWidth()
                            .height(40.dp * isTablet)
                            .clip(OverlayButtonShape)
                            .border(1.dp, Color.White, OverlayButtonShape)
                            .background(Color.Black.copy(alpha = 0.15f))
                            .padding(horizontal = 16.dp * isTablet),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp * isTablet),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.success_icon),
                                contentDescription = "Success",
                                modifier = Modifier.size(20.dp * isTablet),
                                tint = OrangeFF6E00
                            )
                            Text(
                                text = Strings.saved(locale),
                                color = Color.White,
                                fontSize = 16.sp * isTablet,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(locale)
                            )
                        }
                    }
                }
            }
        }
    }

    // BitmapSharer stays composed only while shareRequested is true; its callback clears the flag,
    // which removes it again.
    if (shareRequested) {
        BitmapSharer(bitmap) { shareRequested = false }
    }

    if (saveRequested) {
        // The spinner tracks saving; only a report with saving false and a non-null success ends
        // the request, and a false success re-enables the button without showing the badge.
        BitmapSaver(bitmap) { saving, success ->
            saveInProgress = saving
            // A finished save reports a non-null result
            if (!saving && success != null) {
                saveRequested = false
                if (success) {
                    showSuccess = true
                }
            }
        }
    }

    // Hides the badge 1500 ms after it appears; because the effect is keyed on showSuccess, each
    // new true starts a fresh timer.
    LaunchedEffect(showSuccess) {
        if (showSuccess) {
            delay(1500L)
            showSuccess = false
        }
    }
}

/**
 * Renders a 40.dp-high pill with a white border; when enabled is false no click handler is
 * attached, but the content is still drawn.
 */
@Composable
private fun OverlayActionButton(
    isTablet: Float,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // clip comes first so the fill and the click ripple stay inside the rounded shape, and padding
    // comes after clickable so the padded area also takes taps.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .height(40.dp * isTablet)
            .clip(OverlayButtonShape)
            .border(1.dp, Color.White, OverlayButtonShape)
            .background(Color.Black.copy(alpha = 0.15f))
            .then(
                if (enabled) Modifier.clickable(onClick = onClick)
                else Modifier
            )
            .padding(horizontal = 16.dp * isTablet),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp * isTablet),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content goes into a Row with 8.dp spacing, so an icon and its label sit side by
            // side.
            content()
        }
    }
}
