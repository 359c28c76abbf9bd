/*
 * Shows a modal feedback form in which the user picks a one-to-five star rating, types a message
 * and submits it through the view model. The rating, text and submitting flag live in the view
 * model and are collected here as Compose state, while click and shine animation state stays local
 * to the dialog. A star click stores the rating and starts a one-second shine clipped to a star
 * outline; when the shine ends, the click state is cleared. Submitting needs a rating above zero,
 * non-empty text and no request in flight, and the dialog cannot be dismissed while a request is
 * in flight.
 */
package com.ixnebex.huozhongvpn.ui.ConnectionReport

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.startrating_off
import huozhongvpn.composeapp.generated.resources.startrating_on
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope

@Composable
fun FeedbackDialog(
    onDismissRequest: () -> Unit,
    coroutineScope: CoroutineScope,
    isVisible: Boolean,
    feedbackViewModel: FeedbackViewModel
) {
    val koinScope = currentKoinScope()
    // The LocaleManager is fetched from the current Koin scope once per scope instead of on every
    // recomposition; its locale flow then drives all localized strings and fonts below.
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    val rating by feedbackViewModel.rating.collectAsState()
    val feedbackText by feedbackViewModel.feedbackText.collectAsState()
    val isSubmitting by feedbackViewModel.isSubmitting.collectAsState()

    // The index of the star whose click animation is running, or -1 when none is; StarRatingRow
    // compares it to each star's index.
    var clickedStar by remember { mutableStateOf(-1) }
    // Indices of stars whose shine sweep is running; an index is added on click and removed when
    // that star's sweep reports it has finished.
    var starsWithShine by remember { mutableStateOf(setOf<Int>()) }
    var hoveredStars by remember { mutableStateOf(setOf<Int>()) }

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // The outline is built once and shared by all five stars to clip their shine. The five outer
    // points sit 72 degrees apart, starting at -18 degrees, so with y pointing down the point at
    // index 4 (270 degrees) is the top tip. Joining every second point (0, 2, 4, 1, 3) draws a
    // pentagram instead of a pentagon. The radius is minDimension / 2.1, slightly under half, so
    // the tips stay inside the bounds: a 36 by 36 box gives a radius of about 17.1.
    val starShape = remember {
        GenericShape { size: Size, _ ->
            val centerX = size.width / 2f
            val centerY = size.height / 2f
            val outerRadius = size.minDimension / 2.1f

            val startAngle = (-Math.PI / 10)
            val angleStep = (Math.PI * 2 / 5)
            val points = mutableListOf<Pair<Float, Float>>()

            for (i in 0 until 5) {
                val angle = startAngle + angleStep * i
                val x = centerX + outerRadius * cos(angle)
                val y = centerY + outerRadius * sin(angle)
                points.add(Pair(x.toFloat(), y.toFloat()))
            }

            moveTo(points[0].first, points[0].second)
            lineTo(points[2].first, points[2].second)
            lineTo(points[4].first, points[4].second)
            lineTo(points[1].first, points[1].second)
            lineTo(points[3].first, points[3].second)
            close()
        }
    }

    // Checks the same three conditions that enable the submit button, because the keyboard Send
    // action also reaches this method. Focus is cleared and the keyboard hidden before the request
    // starts. On success the dialog closes after a 100 ms delay, launched in the caller's scope.
    fun handleSubmit() {
        if (rating > 0 && feedbackText.isNotEmpty() && !isSubmitting) {
            focusManager.clearFocus()
            keyboardController?.hide()

            feedbackViewModel.submitFeedback(
                onSuccess = { 
                    coroutineScope.launch {
                        delay(100)
                        onDismissRequest()
                    }
                },
                onError = { error -> 
                }
            )
        }
    }

    // An outside tap or back press is ignored while submitting; otherwise the form is reset in the
    // view model before the caller is told to close, so a later opening starts empty.
    Dialog(
        onDismissRequest = { 
            if (!isSubmitting) {
                feedbackViewModel.resetFeedbackForm()
                onDismissRequest()
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = !isSubmitting,
            dismissOnClickOutside = !isSubmitting
        )
    ) {
        Box(
            modifier = Modifier
                .width((350 * scaleFactor).dp)
                .wrapContentHeight()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding((20 * scaleFactor).dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 标题
                Text(
                    text = Strings.feedbackTitle(currentLocale),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 20.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    modifier = Modifier.padding(bottom = (16 * scaleFactor).dp)
                )

                // A click saves the rating as index + 1 (the third star gives 3) and starts that
                // star's shine. When its sweep ends, onStarRated removes the shine and clears
                // clickedStar, which lets the click scale relax back to 1.
                StarRatingRow(
                    rating = rating,
                    scaleFactor = scaleFactor,
                    clickedStar = clickedStar,
                    starsWithShine = starsWithShine,
                    hoveredStars = hoveredStars,
                    starShape = starShape,
                    onStarClick = { index ->
                        clickedStar = index
                        starsWithShine = starsWithShine + index
                        feedbackViewModel.setStarRating(index + 1)
                    },
                    onStarRated = { index ->
                        starsWithShine = starsWithShine - index
                        clickedStar = -1
                    }
                )

                FeedbackTextField(
                    text = feedbackText,
                    onTextChange = feedbackViewModel::setFeedbackText,
                    enabled = !isSubmitting,
                    isDark = false,
                    scaleFactor = scaleFactor,
                    currentLocale = currentLocale,
                    onDone = { handleSubmit() }
                )

                // The enabled flag repeats handleSubmit's guard, so the button is disabled while a
                // request is in flight and shows a spinner instead.
                SubmitButton(
                    isEnabled = rating > 0 && feedbackText.isNotEmpty() && !isSubmitting,
                    isLoading = isSubmitting,
                    scale = scaleFactor,
                    currentLocale = currentLocale,
                    onClick = { handleSubmit() }
                )

                // 底部占位
                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))
            }
        }
    }
}

@Composable
internal fun StarRatingRow(
    rating: Int,
    scaleFactor: Float,
    clickedStar: Int,
    starsWithShine: Set<Int>,
    hoveredStars: Set<Int>,
    starShape: GenericShape,
    onStarClick: (Int) -> Unit,
    onStarRated: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(bottom = (16 * scaleFactor).dp),
        horizontalArrangement = Arrangement.spacedBy((6 * scaleFactor).dp),
        verticalAlignment = Alignment.Top
    ) {
        // Stars with an index below the rating are drawn filled. With rating 3, stars 0, 1 and 2
        // are on and stars 3 and 4 are off; a rating of 0 leaves all five off.
        for (i in 0 until 5) {
            val isStarRated = i < rating
            val isStarClicked = i == clickedStar
            val isStarHovered = i in hoveredStars
            val hasShine = i in starsWithShine

            StarButton(
                index = i,
                isRated = isStarRated,
                isStarClicked = isStarClicked,
                isStarHovered = isStarHovered,
                shouldShine = hasShine,
                starShape = starShape,
                scale = scaleFactor,
                onClick = { onStarClick(i) },
                onAnimationEnd = { onStarRated(i) }
            )
        }
    }
}

@Composable
private fun StarButton(
    index: Int,
    isRated: Boolean,
    isStarClicked: Boolean,
    isStarHovered: Boolean,
    shouldShine: Boolean,
    starShape: GenericShape,
    scale: Float,
    onClick: () -> Unit,
    onAnimationEnd: () -> Unit
) {
    // Two independent animated factors are multiplied into the icon size: 1.3 while the star's
    // index is in the hovered set, and 1.6 while it is the clicked star. Each factor eases back to
    // 1 when its condition drops.
    val starScale by animateFloatAsState(
        targetValue = if (isStarHovered) 1.3f else 1f,
        animationSpec = tween(200),
        label = "star_scale_$index"
    )

    val clickScale by animateFloatAsState(
        targetValue = if (isStarClicked) 1.6f else 1f,
        animationSpec = tween(150),
        label = "click_scale_$index"
    )

    IconButton(
        onClick = onClick
    ) {
        Box(
            modifier = Modifier.size((36 * scale).dp),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(if (isRated) Res.drawable.startrating_on else Res.drawable.startrating_off),
                contentDescription = "Star ${index + 1}",
                modifier = Modifier
                    .size((36 * scale * starScale * clickScale).dp)
                    .align(Alignment.Center),
                tint = Color.Unspecified
            )
            // The shine composable exists only while this star's index is in the shine set, so
            // each entry into composition gives one sweep. Clicking the same star again mid-sweep
            // leaves the set unchanged, so the running sweep is not restarted.
            if (shouldShine) {
                ShineEffectOnce(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(starShape),
                    trigger = true,
                    onAnimationEnd = onAnimationEnd
                )
            }
        }
    }
}

/**
 * Draws one white band that sweeps across its bounds over 1000 ms and then calls onAnimationEnd.
 * The caller clips the drawing, for example to the star outline.
 */
@Composable
fun ShineEffectOnce(
    modifier: Modifier = Modifier,
    trigger: Boolean,
    onAnimationEnd: () -> Unit = {}
) {
    val shineAnimatable = remember { Animatable(0f) }

    // 触发动画
    LaunchedEffect(trigger) {
        if (trigger) {
            shineAnimatable.snapTo(0f)
            shineAnimatable.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 1000)
            )
            // 动画结束后回调
            onAnimationEnd()
        }
    }

    // 绘制光影
    Canvas(
        modifier = modifier
    ) {
        val width = size.width
        val height = size.height

        val shineWidth = 40.dp.toPx()
        val progress = shineAnimatable.value

        // Progress 0 puts the band's centre one band-width left of the box, so it is fully hidden;
        // progress 1 puts it at the right edge. For a 36 dp wide box, progress 0.5 gives -40 + 0.5
        // × 76 = -2 dp.
        val startX = lerp(-shineWidth, width, progress)

        // The gradient runs diagonally from half a band-width before startX at the top to half a
        // band-width after it at the bottom, so the band is slanted. It is transparent at both
        // ends with 60% white in the middle. The rectangle fills the whole canvas, and only the
        // clipped area shows.
        drawRect(
            brush = Brush.linearGradient(
                colors = listOf(
                    Color.Transparent,
                    Color.White.copy(alpha = 0.6f),
                    Color.Transparent
                ),
                start = Offset(startX - (shineWidth / 2), 0f),
                end = Offset(startX + (shineWidth / 2), height)
            ),
            topLeft = Offset(0f, 0f),
            size = size
        )
    }
}

/**
 * A multi-line field that is 100 dp tall at scale 1. The Send key clears focus, hides the keyboard
 * and then calls onDone, which in the dialog goes to handleSubmit and its checks. The isDark flag
 * switches the text, background and cursor colours between a light and a dark palette.
 */
@Composable
internal fun FeedbackTextField(
    text: String,
    onTextChange: (String) -> Unit,
    enabled: Boolean,
    isDark: Boolean,
    scaleFactor: Float,
    currentLocale: String,
    onDone: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val textColor = if (isDark) Color.White else Color.Black
    val backgroundColor = if (isDark) Color.White.copy(alpha = 0.1f) else LightF5F5F5
    // Used only as the cursor colour: BasicTextField draws no border of its own.
    val focusedBorderColor = if (isDark) Color.White else Color.Black

    // Send is requested as the IME action even though the field is multi-line, so that keyboard
    // key triggers onSend below.
    val keyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Send
    )
    val keyboardActions = KeyboardActions(
        onSend = {
            focusManager.clearFocus()
            keyboardController?.hide()
            onDone()
        }
    )

    val textStyle = TextStyle(
        color = textColor,
        fontSize = 16.sp * scaleFactor,
        fontWeight = FontWeight.Normal,
        fontFamily = getFontForLocale(currentLocale)
    )

    BasicTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = Modifier
            .fillMaxWidth()
            .height((100 * scaleFactor).dp)
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .padding((8 * scaleFactor).dp),
        enabled = enabled,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = false,
        cursorBrush = SolidColor(focusedBorderColor)
    )
}

/**
 * A full-width button, 45 dp tall at scale 1. When disabled, its container is the primary colour
 * at half opacity. While isLoading is true, a 20 dp white spinner replaces the localized label.
 */
@Composable
internal fun SubmitButton(
    isEnabled: Boolean,
    isLoading: Boolean,
    scale: Float,
    currentLocale: String,
    onClick: () -> Unit
) {
    val primaryColor = androidx.compose.ui.graphics.Color(0xFFFF6200)

    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height((45 * scale).dp),
        enabled = isEnabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = primaryColor,
            disabledContainerColor = primaryColor.copy(alpha = 0.5f)
        )
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size((20 * scale).dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = Strings.submit(currentLocale),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
        }
    }
}
