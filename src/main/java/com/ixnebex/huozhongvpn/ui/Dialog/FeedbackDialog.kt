/*
 * Shows a modal feedback dialog where the user picks a one-to-five star rating, types up to 750
 * characters and submits them through FeedbackViewModel. Rating, text and the submitting flag live
 * in the view model as state flows collected here. The dialog itself keeps only star animation
 * state: which star was last clicked, which stars are enlarged and which are shining. A star click
 * sets the rating and starts a shine on every filled star, and each ShineEffectOnce reports back
 * when its sweep ends so the dialog can clear that star again; the submit button and the keyboard
 * Send action share one submit handler.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.dialog_feedback
import huozhongvpn.composeapp.generated.resources.startrating_off
import huozhongvpn.composeapp.generated.resources.startrating_on

/**
 * Builds the dialog from the view model's flows plus local star animation state; while
 * isSubmitting is true, back press and outside taps do not dismiss, the text field is disabled and
 * the maybe-later button is hidden.
 */
@Composable
fun FeedbackDialog(
    onDismissRequest: () -> Unit,
    onSuccess: () -> Unit,
    coroutineScope: CoroutineScope,
    dark: Boolean,
    feedbackViewModel: FeedbackViewModel,
) {
    // The locale is collected as state so every string and font lookup below recomposes when the
    // locale changes.
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()

    val scale = LocalScaleFactor.current
    val scaleFloat = scale.toFloat()
    // rating is 1-based, and 0 or less counts as no rating for the submit checks; feedbackText and
    // isSubmitting come from the same view model and drive the submit guard.
    val rating by feedbackViewModel.rating.collectAsState()
    val feedbackText by feedbackViewModel.feedbackText.collectAsState()
    val isSubmitting by feedbackViewModel.isSubmitting.collectAsState()

    // starRating holds the zero-based index of the last clicked star, or -1 when no star is in
    // that state; it is passed as hoveredIndex, which gives that one star its extra 1.6x pop.
    var starRating by remember { mutableStateOf(-1) }
    // selectedStars are the indices whose shine sweep is running, and hoveredStars are the indices
    // drawn at 1.3x; both are filled on a click and emptied one index at a time as each shine
    // finishes.
    var selectedStars by remember { mutableStateOf(setOf<Int>()) }
    var hoveredStars by remember { mutableStateOf(setOf<Int>()) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // The guard repeats the submit button's enabled condition because the keyboard Send action
    // calls this handler directly and bypasses the button's disabled state.
    val handleSubmit = {
        if (rating > 0 && feedbackText.isNotEmpty() && !isSubmitting) {
            // Focus is cleared and the keyboard hidden before the request starts, so the field
            // does not keep the keyboard open while the spinner shows.
            focusManager.clearFocus()
            keyboardController?.hide()

            feedbackViewModel.submitFeedback(
                {
                    // On success the dialog is dismissed first and onSuccess runs afterwards, both
                    // inside a coroutine on the passed scope; this path calls onDismissRequest
                    // directly, not interceptedDismiss, so resetFeedbackForm is not called here.
                    coroutineScope.launch {
                        onDismissRequest()
                        onSuccess()
                    }
                },
                { error ->
                    // Errors are not shown in this dialog
                }
            )
        }
    }

    // Intercept dismiss to reset form
    val interceptedDismiss = {
        if (!isSubmitting) { // Only dismiss if not submitting
            // The view model's rating and text are cleared before the caller is told to dismiss,
            // so closing by back press or outside tap does not leave the form half filled.
            feedbackViewModel.resetFeedbackForm()
            onDismissRequest() // Call the original dismiss request
        }
    }

    // Example: tapping the third star gives index 2, so the rating becomes 3, starRating becomes 2
    // and hoveredStars becomes {0, 1, 2}; selectedStars gets the same set, but it is assigned from
    // a coroutine launched on coroutineScope rather than directly.
    val starClickInterceptor: (Int) -> Unit = { index: Int ->
        val newRating = index + 1
        feedbackViewModel.setStarRating(newRating)
        starRating = index

        hoveredStars = (0..<newRating).toSet()
        coroutineScope.launch {
            // Adding these indices makes StarButton compose a ShineEffectOnce for each filled
            // star, which starts the sweeps.
            selectedStars = (0..<newRating).toSet()
        }
    }

    // Called when a star's shine animation has finished
    val rowHover = { index: Int ->
        if (starRating == index) {
            // Only the star that was clicked clears starRating, so its 1.6x pop ends when its own
            // shine ends. Example: after a tap on index 2, stars 0 and 1 finishing just drop out
            // of both sets, and index 2 finishing also resets starRating to -1.
            starRating = -1
        }
        hoveredStars = hoveredStars - index
        selectedStars = selectedStars - index
    }

    // Both dismiss gestures are turned off while submitting, and interceptedDismiss also ignores
    // requests in that state.
    Dialog(
        onDismissRequest = interceptedDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !isSubmitting, // Disable back press while submitting
            dismissOnClickOutside = !isSubmitting // Disable click outside while submitting
        )
    ) {
        // The colors switch on dark mode, and the 0.5dp border uses a darker or lighter edge to
        // match.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (dark) Color(0xFF2E2723) else Color(0xFFFFFFFF),
            border = BorderStroke(0.5.dp, Color(if (dark) 0xFF453A34 else 0xFFC4C4C4))
        ) {
            // imePadding keeps the column above the soft keyboard, and verticalScroll lets the
            // content scroll when that leaves too little height; every size is multiplied by the
            // scale factor.
            Column(
                modifier = Modifier
                    .padding(horizontal = (24 * scaleFloat).dp)
                    .fillMaxWidth()
                    .imePadding()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The illustration fills the width but is capped at 180 scaled dp tall, and
                // ContentScale.Fit keeps its aspect ratio within that box.
                Image(
                    painter = painterResource(Res.drawable.dialog_feedback),
                    contentDescription = "Feedback Illustration",
                    modifier = Modifier.fillMaxWidth().heightIn(max = (180 * scaleFloat).dp),
                    contentScale = ContentScale.Fit
                )

                Spacer(modifier = Modifier.height((10 * scaleFloat).dp))

                Text(
                    text = Strings.enjoyVPN(currentLocale),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = (10 * scaleFloat).dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (dark) Color.White else Color(0xFF424242),
                        fontSize = 22.sp * scaleFloat,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                    )
                )

                Spacer(modifier = Modifier.height((20 * scaleFloat).dp))

                Text(
                    text = Strings.feedbackDesc(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (dark) Color(0xFFAEAEAE) else Color(0xFF868686),
                        fontSize = 16.sp * scaleFloat,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                    )
                )

                Spacer(modifier = Modifier.height((20 * scaleFloat).dp))

                // The row receives the committed rating from the view model for filling, plus the
                // dialog's local animation state for the pop and the shine.
                StarRatingRow(
                    rating = rating,
                    scale = scaleFloat,
                    hoveredIndex = starRating,
                    selectedStars = selectedStars,
                    hoveredStars = hoveredStars,
                    dark = dark,
                    onStarClick = starClickInterceptor,
                    onHoverStar = rowHover
                )

                Text(
                    text = Strings.feedbackDesc2(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (dark) Color(0xFFAEAEAE) else Color(0xFF868686),
                        fontSize = 16.sp * scaleFloat,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                    )
                )

                Spacer(modifier = Modifier.height((20 * scaleFloat).dp))

                // Text changes go straight to the view model; the length cap is applied inside
                // FeedbackTextField before this callback is reached.
                FeedbackTextField(
                    value = feedbackText,
                    onValueChange = { feedbackViewModel.setFeedbackText(it) },
                    enabled = !isSubmitting, // Disable textfield while submitting
                    dark = dark,
                    scale = scaleFloat,
                    currentLocale = currentLocale,
                    onSubmit = handleSubmit
                )

                Spacer(modifier = Modifier.height((20 * scaleFloat).dp))

                // The enabled flag uses the same three conditions that handleSubmit checks, so a
                // tap on an enabled button always passes the handler's guard.
                SubmitButton(
                    enabled = rating > 0 && feedbackText.isNotEmpty() && !isSubmitting, // Disable when form incomplete or submitting
                    isSubmitting = isSubmitting, // Show loading state
                    scale = scaleFloat,
                    currentLocale = currentLocale,
                    dark = dark,
                    onClick = handleSubmit
                )

                Spacer(modifier = Modifier.height((14 * scaleFloat).dp))

                // This button resets and dismisses like interceptedDismiss, without a submitting
                // check, because it is not composed at all while submitting.
                if (!isSubmitting) { // Hide maybe later button while submitting
                    Button(
                        onClick = {
                            feedbackViewModel.resetFeedbackForm()
                            onDismissRequest()
                        },
                        modifier = Modifier.fillMaxWidth().height((45 * scaleFloat).dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(if (dark) 0xFF3F342E else 0xFFEBEBEB)
                        )
                    ) {
                        Text(
                            text = Strings.maybeLater(currentLocale),
                            style = TextStyle(
                                color = Color(if (dark) 0xFFAEAEAE else 0xFF868686),
                                fontSize = 18.sp * scaleFloat,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale),
                            ),
                            modifier = Modifier
                                .padding(horizontal = (15 * scaleFloat).dp)
                                .align(Alignment.CenterVertically)
                        )
                    }
                }
            }
        }
    }
}

// Sweeps a light gradient across the content once each time trigger becomes true
@Composable
fun ShineEffectOnce(
    modifier: Modifier = Modifier,
    trigger: Boolean,
    onAnimationEnd: () -> Unit = {}
) {
    // progress runs from 0 to 1 and gives the shine band's horizontal position; it is remembered
    // so the value survives recomposition during the sweep.
    val progress = remember { Animatable(0f) }

    // The effect is keyed on trigger. StarButton always passes true, so in practice one sweep runs
    // each time this composable enters composition.
    LaunchedEffect(trigger) {
        if (trigger) {
            // Snapping to 0 restarts the sweep from the left edge even if an earlier run left
            // progress at 1.
            progress.snapTo(0f)
            progress.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 1000)
            )
            // onAnimationEnd runs only after the full 1000 ms tween; if the effect is cancelled
            // first, because trigger changes or the composable leaves composition, animateTo
            // throws cancellation and the callback is skipped.
            onAnimationEnd()
        }
    }

    Canvas(modifier = modifier) {
        val width = size.width
        val height = size.height
        // The band is 40dp wide, and its centre travels from -shineWidth to the canvas width.
        // Example: at width 100px with shineWidth 40px, moveX is -40 at progress 0, 30 at 0.5 and
        // 100 at 1.
        val shineWidth = 40.dp.toPx()
        val moveX = lerp(-shineWidth, width, progress.value)

        // The gradient runs diagonally from moveX - 20dp at the top to moveX + 20dp at the bottom.
        // SrcAtop paints only where pixels already exist in the layer, so the light shows on the
        // star's shape and not on its transparent background.
        drawRect(
            brush = Brush.linearGradient(
                colors = listOf(
                    Color.Transparent,
                    Color.White.copy(alpha = 0.6f),
                    Color.Transparent
                ),
                start = Offset(moveX - shineWidth / 2, 0f),
                end = Offset(moveX + shineWidth / 2, height)
            ),
            topLeft = Offset.Zero,
            size = size,
            blendMode = BlendMode.SrcAtop
        )
    }
}

/**
 * Draws one star from two stacked scale animations and overlays the shine while the star is in
 * selectedStars; onShineFinished tells the row that this star's sweep ended.
 */
@Composable
private fun StarButton(index: Int,
                       filled: Boolean,
                       hovered: Boolean,
                       selected: Boolean,
                       isFinalState: Boolean,
                       scale: Float,
                       dark: Boolean,
                       onClick: () -> Unit,
                       onShineFinished: () -> Unit) {
    
    // selected means the star is in hoveredStars; it grows to 1.3x over 200 ms and returns to 1x
    // when the star is removed from that set.
    val targetScale = if (selected) 1.3f else 1f
    val animatedScale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = tween(200),
        label = "star_scale_$index"
    )

    // hovered marks only the clicked star, which gets 1.6x over 150 ms; the two factors multiply,
    // so that star targets 1.3 × 1.6 = 2.08 times 36 scaled dp.
    val selectionScale by animateFloatAsState(
        targetValue = if (hovered) 1.6f else 1f,
        animationSpec = tween(150),
        label = "click_scale_$index"
    )

    // The click has no ripple indication; the tap area is a fixed 36 scaled dp square, whatever
    // the star's animated size.
    Box(
        modifier = Modifier
            .size((36 * scale).dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size((36 * scale).dp)
                .graphicsLayer {
                    // Offscreen compositing gives this box its own layer, so the SrcAtop blend in
                    // ShineEffectOnce mixes only with the star drawn here and not with the dialog
                    // behind it.
                    compositingStrategy = CompositingStrategy.Offscreen
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // A filled star keeps its drawable's own colors through the Unspecified tint, and an
            // empty star is tinted a flat grey that depends on dark mode.
            Icon(
                painter = painterResource(if (filled) Res.drawable.startrating_on else Res.drawable.startrating_off),
                contentDescription = "Star ${index + 1}",
                modifier = Modifier
                    .size((36 * scale).dp * animatedScale * selectionScale)
                    .align(Alignment.Center),
                tint = if (filled) Color.Unspecified else Color(if (dark) 0xFF54463F else 0xFFEBEBEB)
            )

            // The shine exists only while the star is both filled and in selectedStars; once
            // rowHover removes the index, the ShineEffectOnce leaves composition.
            if (isFinalState && filled) {
                ShineEffectOnce(
                    modifier = Modifier
                        .size((36 * scale * animatedScale * selectionScale).dp)
                        .align(Alignment.Center),
                    trigger = true,
                    onAnimationEnd = onShineFinished
                )
            }
        }
    }
}

/**
 * Lays out the five stars in a row and maps the dialog's state to each star's flags by index.
 */
@Composable
private fun StarRatingRow(
    rating: Int,
    scale: Float,
    hoveredIndex: Int,
    selectedStars: Set<Int>,
    hoveredStars: Set<Int>,
    dark: Boolean,
    onStarClick: (Int) -> Unit,
    onHoverStar: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.padding(bottom = (16 * scale).dp),
        horizontalArrangement = Arrangement.spacedBy((26 * scale).dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A star is filled when index < rating, so a rating of 3 fills indices 0 to 2 and a rating
        // of 0 or less fills none.
        repeat(5) { index ->
            StarButton(
                index = index,
                filled = index < rating,
                hovered = index == hoveredIndex,
                selected = hoveredStars.contains(index),
                isFinalState = selectedStars.contains(index),
                scale = scale,
                dark = dark,
                onClick = { onStarClick(index) },
                onShineFinished = { onHoverStar(index)}
            )
        }
    }
}


/**
 * Renders a fixed-height multiline input with a placeholder; it caps the length and routes the
 * keyboard's Send action to onSubmit.
 */
@Composable
private fun FeedbackTextField(
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    dark: Boolean,
    scale: Float,
    currentLocale : String,
    onSubmit: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val cursorColor = if (dark) Color.White else Color.Black
    val backgroundModifier = Modifier
        .fillMaxWidth()
        .height((100 * scale).dp)
        .background(Color(if (dark) 0xFF3F342F else 0xFFF4F3F3), RoundedCornerShape(14.dp))

    // The border is drawn over the rounded background, and the padding after it insets the text
    // and placeholder from that border.
    val shapedModifier = backgroundModifier
        .border(
            0.5.dp,
            Color(if (dark) 0xFF483D37 else 0xFFE6E2E2),
            RoundedCornerShape(14.dp)
        )
        .padding((14 * scale).dp)
    Box(
        modifier = shapedModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The Send IME action clears focus and hides the keyboard, then calls onSubmit, which
        // still applies its own rating, text and submitting checks.
        BasicTextField(
            value = value,
            onValueChange = { newValue ->
                // Feedback is limited to 750 characters
                if (newValue.length <= 750) {
                    // An edit that would pass 750 characters is dropped whole rather than cut off;
                    // for example, a paste that would make 760 characters leaves the text
                    // unchanged.
                    onValueChange(newValue)
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = TextStyle(
                color = if (dark) Color.White else Color.Black,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale),
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Send
            ),
            keyboardActions = KeyboardActions(
                onSend = {
                    focusManager.clearFocus()
                    keyboardController?.hide()

                    onSubmit()
                }
            ),
            cursorBrush = SolidColor(cursorColor)
        )

        // The placeholder is drawn in the same Box at the top start, under the field's text
        // position, and only while the value is empty.
        if (value.isEmpty()) {
            Text(
                text = Strings.feedbackDesc3(currentLocale),
                style = TextStyle(
                    color = Color(if (dark) 0xFFAEAEAE else 0xFF868686),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale),
                )
            )
        }
    }
}

/**
 * Shows the orange submit button with either a spinner or the localized label, depending on
 * isSubmitting.
 */
@Composable
private fun SubmitButton(
    enabled: Boolean,
    isSubmitting: Boolean,
    scale: Float,
    currentLocale : String,
    dark: Boolean,
    onClick: () -> Unit
) {
    // disabledContainerColor matches the normal container color, so the button stays the same
    // orange while disabled; only its click handling turns off.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height((45 * scale).dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFFF6F00),
            disabledContainerColor = Color(0xFFFF6F00),
        )
    ) {
        // While submitting, a 20 scaled dp white spinner takes the label's place, and the caller
        // also disables the button through enabled.
        if (isSubmitting) {
            CircularProgressIndicator(
                modifier = Modifier.size((20 * scale).dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = Strings.feedbackSubmit(currentLocale),
                style = TextStyle(
                    color = if (dark) Color(0xFF24201B) else Color.White,
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                modifier = Modifier
                    .padding(horizontal = (15 * scale).dp)
                    .align(Alignment.CenterVertically)
            )
        }
    }
}
