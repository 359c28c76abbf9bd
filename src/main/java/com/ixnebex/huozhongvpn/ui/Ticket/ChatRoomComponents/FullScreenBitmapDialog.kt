/*
 * Shows an image in a full-screen dialog with pinch zoom, panning, a double-tap zoom toggle, a
 * close button and a Save button. Zoom and offset live in remembered state that the gesture
 * detectors write and a graphicsLayer reads. Tapping Save raises a loading flag and shouldSave,
 * which brings BitmapSaver into composition. Its callback keeps the loading flag in step and, once
 * it reports a finished result, clears shouldSave and, on success, shows a checkmark overlay. A
 * LaunchedEffect hides that overlay two seconds later, and every dp and sp size is multiplied by
 * scale.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.ChatRoomComponents

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.window.Dialog
import com.ixnebex.huozhongvpn.ui.BitmapSaver
import com.ixnebex.huozhongvpn.ui.theme.OrangeFF6E00
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_close
import huozhongvpn.composeapp.generated.resources.ic_download
import huozhongvpn.composeapp.generated.resources.success_icon
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource

/**
 * scale multiplies every dp and sp size in the dialog, so 1.5 turns the 48dp close button into
 * 72dp; onClose is called both by the close button and by dismissing the dialog.
 */
@Composable
fun FullScreenBitmapDialog(
    bitmap: ImageBitmap,
    onClose: () -> Unit,
    scale: Float
) {
    // Only its value is changed, never the state object itself, and while it is true the
    // BitmapSaver block at the end of the function stays in composition.
    var shouldSave = remember { mutableStateOf(false) }
    // Set to true on the Save tap, then overwritten with whatever saving value BitmapSaver
    // reports; while true the button is disabled and shows a spinner and "Saving...".
    var isLoading = remember { mutableStateOf(false) }
    // Read by the overlay's AnimatedVisibility and used as the key of the auto-hide effect.
    val showSuccess = remember { mutableStateOf(false) }

    // Zoom & pan state (per dialog)
    var imageScale by remember { mutableStateOf(1f) }
    // Offsets are in pixels, are only nonzero while imageScale is above 1, and are reset to 0
    // whenever the zoom drops back to 1.
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    // Dismissing the dialog, by back press or an outside tap, calls the same onClose as the close
    // button.
    Dialog(onDismissRequest = onClose) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent
        ) {
            // The weighted image takes all height left over by the spacers and rows, so the close
            // row stays at the top and the Save row at the bottom.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // With scale 1.5 this gap is 36dp.
                Spacer(Modifier.height(24.dp * scale))
                // Top-right close button
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The circular fill comes from the shape passed to background, which is drawn
                    // before the clip is applied.
                    IconButton(
                        onClick = onClose,
                        modifier = Modifier
                            .size((48.dp * scale))
                            .background(color = Color.White.copy(alpha = .15f), shape = CircleShape )
                            .clip(CircleShape)

                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.ic_close),
                            contentDescription = "Close",
                            modifier = Modifier.size(24.dp * scale),
                            tint = Color.White
                        )
                    }
                }


                // Image (zoom & pinch only here)
                Image(
                    bitmap = bitmap,
                    contentDescription = "Full-screen Image",
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .pointerInput(Unit) {
                            // Both pointer inputs come before graphicsLayer, so gestures are
                            // measured in the untransformed layout and pan deltas add one-to-one
                            // onto the translation. The new zoom is clamped to 1..5: at 4.5 a
                            // pinch factor of 1.2 gives 5.4, which is stored as 5. The pan branch
                            // checks the updated scale, so a pinch that lands on 1 recentres
                            // instead of panning.
                            detectTransformGestures { _, pan, zoom, _ ->
                                imageScale = (imageScale * zoom).coerceIn(1f, 5f)

                                // Panning is ignored at fit size, so the unzoomed image cannot be
                                // dragged off centre.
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
                            // A separate detector keyed on Unit is never restarted on
                            // recomposition, and it reads the current zoom state on each tap.
                            detectTapGestures(
                                onDoubleTap = {
                                    if (imageScale > 1f) {
                                        // Any zoom above 1, including one reached by pinching,
                                        // snaps back to fit and recentres.
                                        imageScale = 1f
                                        offsetX = 0f
                                        offsetY = 0f
                                    } else {
                                        // Offsets are already 0 whenever the scale is 1, so this
                                        // 2.5x zoom is centred on graphicsLayer's default middle
                                        // pivot.
                                        imageScale = 2.5f
                                    }
                                }
                            )
                        }
                        .graphicsLayer(
                            scaleX = imageScale,
                            scaleY = imageScale,
                            translationX = offsetX,
                            translationY = offsetY
                        ),
                    contentScale = ContentScale.Fit
                )
                Spacer(Modifier.height(24.dp * scale))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,

                    ) {
                    // Both flags change together; the button is disabled as soon as isLoading is
                    // true, so repeated taps cannot start a second save while one is running.
                    Button(
                        onClick = {
                            isLoading.value = true
                            shouldSave.value = true
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height((56.dp * scale)),
                        enabled = !isLoading.value,
                        shape = RoundedCornerShape((16.dp * scale)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = OrangeFF6E00,
                            disabledContainerColor = OrangeFF6E00.copy(alpha = 0.6f)
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = (6.dp * scale),
                            pressedElevation = (2.dp * scale)
                        )
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp * scale),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The spinner takes the icon's 20dp slot, so the button keeps its
                            // layout while saving.
                            if (isLoading.value) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp * scale),
                                    color = Color.White,
                                    strokeWidth = 2.dp * scale
                                )
                            } else {
                                Icon(
                                    painter = painterResource(Res.drawable.ic_download),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp * scale),
                                    tint = Color.White
                                )
                            }
                            // The label follows the same flag as the icon, so it reads "Saving..."
                            // exactly while the spinner is shown.
                            Text(
                                text = if (isLoading.value) "Saving..." else "Save",
                                color = Color.White,
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }

                }


                // Matches the top gap so the Save button sits above the bottom edge.
                Spacer(Modifier.height(24.dp * scale))
            }

            // Success animation
            AnimatedVisibility(
                visible = showSuccess.value,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                // Stacked over the column inside the same Surface and centred, so the checkmark
                // appears above the image without hiding it behind an opaque background.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Transparent),
                    contentAlignment = Alignment.Center
                ) {
                    // The transparent container leaves only the orange icon visible inside the
                    // 120dp circle.
                    Card(
                        modifier = Modifier.size((120.dp * scale)),
                        shape = CircleShape,
                        colors = CardDefaults.cardColors(
                            containerColor = Color.Transparent
                        )
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.success_icon),
                                contentDescription = "Success",
                                modifier = Modifier.size((48.dp * scale)),
                                tint = OrangeFF6E00
                            )
                        }
                    }
                }
            }
        }
    }



    // Save
    if (shouldSave.value) {
        // Composed outside the Dialog and only while shouldSave is true. Setting shouldSave to
        // false removes the block from composition again.
        BitmapSaver(bitmap) { saving, success ->
            isLoading.value = saving
            // A result counts as final only when saving is false and success is non-null, so
            // progress reports just update the spinner.
            if (!saving && success != null) {
                // Clearing the flag here lets the next Save tap start a fresh BitmapSaver; if
                // success is false, the button re-enables with no overlay shown.
                shouldSave.value = false
                if (success) showSuccess.value = true
            }
        }
    }

    // Auto-hide success
    LaunchedEffect(showSuccess.value) {
        // The effect restarts on every change of showSuccess, and the false-to-hidden change
        // relaunches it with nothing to do; closing the dialog cancels a pending delay.
        if (showSuccess.value) {
            // The checkmark stays visible for 2000 ms, about two seconds, before this sets the
            // flag back and the fade-out and scale-out exit animation runs.
            delay(2000)
            showSuccess.value = false
        }
    }
}
