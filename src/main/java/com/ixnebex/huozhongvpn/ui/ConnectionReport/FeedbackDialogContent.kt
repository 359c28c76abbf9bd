/*
 * Builds the feedback dialog body: an illustration, a title, a star rating row, a text field, a
 * submit button and a "maybe later" link, all sized by one scale factor and colored for light or
 * dark theme. The caller hoists all state: it passes read-only State values backed by the view
 * model and MutableState holders for the star animation, and the composable only reads them. The
 * top-level handlers below do the writes. A star click stores the rating in the view model, marks
 * stars as animating and launches a coroutine that lights them one by one, while the onStarRated
 * callback removes a single star from those sets.
 */
package com.ixnebex.huozhongvpn.ui.ConnectionReport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.dialog_feedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun FeedbackDialogContent(
    isDarkTheme: Boolean,
    scale: Float,
    starShape: GenericShape,
    feedbackViewModel: FeedbackViewModel,
    coroutineScope: CoroutineScope,
    handleSubmit: () -> Unit,
    onDismissRequest: () -> Unit,
    currentLocale: State<String>,
    rating: State<Int>,
    clickedIndex: MutableState<Int>,
    shiningIndices: MutableState<Set<Int>>,
    animatingStars: MutableState<Set<Int>>,
    feedbackText: State<String>,
    isSubmitting: State<Boolean>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(10.dp)
            .background(if (isDarkTheme) Color.Black else Color.White)
            .imePadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // The column scrolls so that the 300dp-times-scale image and the form stay reachable when
        // imePadding shrinks the space for the keyboard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp * scale)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = org.jetbrains.compose.resources.painterResource(Res.drawable.dialog_feedback),
                contentDescription = "Feedback Illustration",
                modifier = Modifier.size(300.dp * scale)
            )

            Text(
                text = Strings.enjoyVPN(currentLocale.value),
                style = TextStyle(
                    color = Color(0xFFFF6F00),
                    fontSize = 24.sp * scale,
                    fontWeight = FontWeight.Bold,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )

            Spacer(modifier = Modifier.height(16.dp * scale))

            // The row works with zero-based star indices, while the view model keeps a one-based
            // rating.
            StarRatingRow(
                rating = rating.value,
                scaleFactor = scale,
                clickedStar = clickedIndex.value,
                starsWithShine = shiningIndices.value,
                hoveredStars = animatingStars.value,
                starShape = starShape,
                onStarClick = { index ->
                    onStarSelected(feedbackViewModel, coroutineScope, clickedIndex, animatingStars, shiningIndices, index)
                },
                onStarRated = { index ->
                    onStarDeselected(clickedIndex , animatingStars, shiningIndices, index)
                })

            Text(
                text = Strings.askForFeedback(currentLocale.value),
                style = TextStyle(
                    color = if (isDarkTheme) Color.White else Color.Black,
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )

            Spacer(modifier = Modifier.height(8.dp * scale))

            // Input is disabled while a submission runs, and each edit goes straight to the view
            // model, which feeds the text back through feedbackText.
            FeedbackTextField(
                text = feedbackText.value,
                onTextChange = { text ->
                    onFeedbackTextChanged(feedbackViewModel, text)
                },
                enabled = !isSubmitting.value,
                isDark = isDarkTheme,
                scaleFactor = scale,
                currentLocale = currentLocale.value,
                onDone = handleSubmit
            )

            Spacer(modifier = Modifier.height(24.dp * scale))

            // The button needs all three conditions; for example, rating 3 with empty text stays
            // disabled, as does any state while isSubmitting is true.
            SubmitButton(
                isEnabled = rating.value > 0 && feedbackText.value.length > 0 && !isSubmitting.value,
                isLoading = isSubmitting.value,
                scale = scale,
                currentLocale = currentLocale.value,
                onClick = handleSubmit
            )

            Spacer(modifier = Modifier.height(8.dp * scale))

            // The link is hidden during submission, so the form cannot be reset while a request is
            // in flight.
            if (!isSubmitting.value) {
                Text(
                    text = Strings.maybeLater(currentLocale.value),
                    style = TextStyle(
                        color = Color(0xFF9BA8BA),
                        fontSize = 14.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale.value)
                    ),
                    modifier = Modifier.clickable {
                        resetFormAndDismiss(feedbackViewModel, onDismissRequest)
                    }
                )
            }
        }
    }
}

fun onFeedbackTextChanged(model: FeedbackViewModel, text: String) {
    model.setFeedbackText(text)
}
/**
 * The view model form is cleared first, so it is already reset by the time the dismiss callback
 * runs.
 */
fun resetFormAndDismiss(
    model: FeedbackViewModel,
    onDismissRequest: () -> Unit
) {
    // Reset form fields
    model.resetFeedbackForm()
    // Close the dialog
    onDismissRequest()
}
/**
 * Example: clicking the third star (index 2) stores rating 3, sets clickedIndex to 2 and
 * animatingStars to {0, 1, 2}, then adds 0, 1 and 2 to the shine set 100 ms apart.
 */
fun onStarSelected(
    model: FeedbackViewModel,
    coroutineScope: CoroutineScope,
    clickedIndex: MutableState<Int>, // Accept MutableState
    animatingStars: MutableState<Set<Int>>, // Accept MutableState
    shiningIndices: MutableState<Set<Int>>, // Accept MutableState
    index: Int
) {
    model.setStarRating(index + 1)
    clickedIndex.value = index // Update the state
    // The set is replaced rather than added to, so a lower click shrinks it; prior {0..4} with a
    // click on index 1 becomes {0, 1}.
    animatingStars.value = (0 until index + 1).toSet() // Update the state

    // Trigger celestial shine effect
    coroutineScope.launch {
        val starsToShine = index + 1
        // The shine set is only added to here, so indices lit by an earlier, higher click stay in
        // it.
        for (shineIndex in 0 until starsToShine) {
            // The += operator builds a new set and assigns it to value, and that new assignment is
            // what makes Compose see the change.
            shiningIndices.value += shineIndex // Update the state
            delay(100)
        }
    }
}


fun onStarDeselected(
    clickedIndex: MutableState<Int>, // Accept MutableState
    animatingStars: MutableState<Set<Int>>, // Accept MutableState
    shiningIndices: MutableState<Set<Int>>, // Accept MutableState
    index: Int
) {
    // The clicked marker is cleared only when it points at this star, so a selection on another
    // star survives.
    if (clickedIndex.value == index) {
        clickedIndex.value = -1 // Update the state
    }
    // Only this index leaves the animation sets; the rating stored in the view model is not
    // changed here.
    animatingStars.value -= index // Update the state
    shiningIndices.value -= index // Update the state
}
