/*
 * Four Compose dialogs for the stages of a payment: success, failure, pending and initiating. Each
 * takes `isDark`, `currentLocale` and `scale`: `isDark` picks the colours, `currentLocale` selects
 * the `Strings` text and the font from `getFontForLocale`, and `scale` multiplies every dp and sp
 * size. The success, failed and pending dialogs hold no state and pass user actions straight to
 * the caller's lambdas. `PaymentInitiatingDialog` alone keeps state: it loads a Lottie animation
 * in the background and reads a stable-mode flag from a Koin-injected view model. The initiating
 * dialog cannot be closed by the user, so the caller must stop composing it to remove it.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.LottieComposition
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_close
import huozhongvpn.composeapp.generated.resources.payment_failed
import huozhongvpn.composeapp.generated.resources.payment_initiating
import huozhongvpn.composeapp.generated.resources.payment_pending
import huozhongvpn.composeapp.generated.resources.payment_success

/***************************************************
 * Payment Success Dialog
 ***************************************************/
@Composable
fun PaymentSuccessDialog(
    isDark: Boolean,
    currentLocale: String,
    scale: Float,
    planRole: String,
    planDuration: String,
    price: Long,
    onInfoNavigate: () -> Unit,
    onNodeNavigate: () -> Unit,
) {
    // Back press and tapping outside both call `onInfoNavigate`, the same callback as the first
    // button. There is no separate dismiss path, so any close of this dialog navigates to the info
    // screen.
    Dialog(
        onDismissRequest = onInfoNavigate,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The same card shell (16dp corners, 0.5dp border, fill picked by `isDark`) is repeated in
        // all four dialogs. A change to the look has to be made in each copy.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color(0xFF2E2723) else Color.White,
            border = BorderStroke(
                0.5.dp,
                Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4)
            )
        ) {
            // Padding comes before `fillMaxWidth(0.8f)`, so the 80% is taken from the width left
            // after padding. For example, with scale 1 and a 360dp maximum, 60dp goes to padding
            // and the content gets 0.8 × 300 = 240dp.
            Column(
                modifier = Modifier
                    .padding(30.dp * scale)
                    .fillMaxWidth(0.8f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // `size` respects incoming constraints, so the requested 300dp × scale is clamped
                // to the column width. In the 240dp example above, the image is drawn at 240dp,
                // not 300dp.
                Image(
                    painter = painterResource(Res.drawable.payment_success),
                    contentDescription = "Subscription Activated",
                    modifier = Modifier.size(300.dp * scale)
                )
                Text(
                    text = Strings.paymentSuccess(currentLocale),
                    style = TextStyle(
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(Modifier.height(24.dp * scale))

                // `planRole`, `planDuration` and the raw `Long` price are passed through
                // unformatted. Any price formatting or unit handling happens inside
                // `Strings.buildPaymentSuccessDesc`.
                Text(
                    text = Strings.buildPaymentSuccessDesc(
                        currentLocale, planRole, planDuration, price
                    ),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isDark) Color(0xFFAEAEAE) else Color(
                            0xFF868686
                        ),
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(Modifier.height(24.dp * scale))

                // Primary action in the fixed orange. In dark mode its text colour equals the card
                // fill, so the label reads as cut out of the button.
                Button(
                    onClick = onInfoNavigate,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp * scale),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00),
                        contentColor = if (isDark) Color(0xFF2E2723) else Color.White
                    )
                ) {
                    Text(
                        text = Strings.viewMyInfo(currentLocale),
                        style = TextStyle(
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                Spacer(Modifier.height(12.dp * scale))

                // Secondary action with muted grey colours taken from the theme pair used in all
                // four dialogs. It calls `onNodeNavigate`, the only route out of this dialog that
                // does not go through `onInfoNavigate`.
                Button(
                    onClick = onNodeNavigate,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp * scale),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(if (isDark) 0xFF3F342E else 0xFFEBEBEB),
                        contentColor = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686)
                    )
                ) {
                    Text(
                        text = Strings.connectNodes(currentLocale),
                        style = TextStyle(
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
    }
}


/***************************************************
 * Payment Failed Dialog
 ***************************************************/
@Composable
fun PaymentFailedDialog(
    isDark: Boolean,
    currentLocale: String,
    scale: Float,
    onRetry: () -> Unit,
    onDismiss: () -> Unit
) {
    // Unlike the success dialog, dismissal here (back or outside tap) shares `onDismiss` with the
    // second button. Only the retry button calls `onRetry`.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The dark fill here is `0xFF24201B`, not the `0xFF2E2723` used by the success and
        // initiating dialogs. The border colours stay the same.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color(0xFF24201B) else Color.White,
            border = BorderStroke(
                0.5.dp,
                Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4)
            )
        ) {
            Column(
                modifier = Modifier
                    .padding(30.dp * scale)
                    .fillMaxWidth(0.8f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(Res.drawable.payment_failed),
                    contentDescription = "Payment Unsuccessful",
                    modifier = Modifier.size(300.dp * scale)
                )
                // The title comes from `Strings.paymentGatewayFailed`; the body text below comes
                // from a separate `Strings.paymentFailedDesc` call. Both use the locale font.
                Text(
                    text = Strings.paymentGatewayFailed(currentLocale),
                    style = TextStyle(
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(Modifier.height(24.dp * scale))

                Text(
                    text = Strings.paymentFailedDesc(currentLocale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isDark) Color(0xFFAEAEAE) else Color(
                            0xFF868686
                        ),
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(Modifier.height(24.dp * scale))

                // The retry button is the only control that calls `onRetry`. Its text colour
                // matches this dialog's own dark fill, not the success dialog's.
                Button(
                    onClick = onRetry,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp * scale),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00),
                        contentColor = if (isDark) Color(0xFF24201B) else Color.White
                    )
                ) {
                    Text(
                        text = Strings.paymentFailedRetry(currentLocale),
                        style = TextStyle(
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                Spacer(Modifier.height(12.dp * scale))

                Button(
                    onClick = onDismiss,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp * scale),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(if (isDark) 0xFF3F342E else 0xFFEBEBEB),
                        contentColor = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686)
                    )
                ) {
                    // The label depends on the platform: iOS shows the cancel string and other
                    // platforms show "change option". Both labels call the same `onDismiss`.
                    Text(
                        text = if (Platform.isIOS) Strings.cancel(currentLocale)
                        else Strings.paymentFailedChangeOption(currentLocale),
                        style = TextStyle(
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
    }
}


/***************************************************
 * Payment Pending Dialog
 ***************************************************/
@Composable
fun PaymentPendingDialog(
    isDark: Boolean,
    currentLocale: String,
    scale: Float,
    planRole: String,
    planDuration: String,
    price: Long,
    onNavigate: () -> Unit,
    onDismiss: () -> Unit
) {
    // This dialog can be closed three ways, all calling `onDismiss`: back press, tapping outside,
    // and the close icon. `onNavigate` is reached only through the button.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color(0xFF24201B) else Color.White,
            border = BorderStroke(
                0.5.dp,
                Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4)
            )
        ) {
            // The `Box` lets the close icon sit in the top-right corner of the same area the
            // `Column` fills. The `Column` is the later child, so it is drawn above the icon.
            Box(
                modifier = Modifier.fillMaxWidth(0.8f)
            ) {
                // Padding comes before `size` and `clickable` comes after it, so only the 18dp ×
                // scale icon itself responds to taps. The 20dp × scale padding around it does not;
                // at scale 1 the tap target is 18dp square.
                Icon(
                    painter = painterResource(Res.drawable.ic_close),
                    contentDescription = "Close",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(20.dp * scale)
                        .size(18.dp * scale)
                        .clickable { onDismiss() },
                    tint = Color(if (isDark) 0xFFA1A1A1 else 0xFFC2C2C2)
                )

                // Here the `Column` fills the full `Box` width, because the 80% limit is already
                // applied on the `Box`. Its 30dp × scale padding keeps content clear of the edges.
                Column(
                    modifier = Modifier
                        .padding(30.dp * scale)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(Res.drawable.payment_pending),
                        contentDescription = "Processing Payment",
                        modifier = Modifier.size(300.dp * scale)
                    )

                    // The pending title shares its size, weight and light/dark colour pair with
                    // the other dialogs' titles, so all four stay visually consistent.
                    Text(
                        text = Strings.paymentPending(currentLocale),
                        style = TextStyle(
                            color = if (isDark) {
                                Color.White
                            } else {
                                Color(0xFF1A1A1A)
                            },
                            fontSize = 22.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )

                    Spacer(Modifier.height(24.dp * scale))

                    // The first description is built from the plan details in the same way as the
                    // success dialog. The second paragraph below is fixed text that depends only
                    // on the locale.
                    Text(
                        text = Strings.buildPaymentPendingDesc1(
                            currentLocale, planRole, planDuration, price
                        ),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (isDark) {
                                Color(0xFFAEAEAE)
                            } else {
                                Color(
                                    0xFF868686
                                )
                            },
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )

                    Spacer(Modifier.height(24.dp * scale))

                    Text(
                        text = Strings.paymentPendingDesc2(currentLocale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (isDark) {
                                Color(0xFFAEAEAE)
                            } else {
                                Color(
                                    0xFF868686
                                )
                            },
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )

                    Spacer(Modifier.height(24.dp * scale))

                    // `heightIn(min = …)` replaces the fixed height used by the other buttons, so
                    // a long localized label can wrap and make the button taller. The
                    // `TextAlign.Center` in the label keeps the wrapped lines centred.
                    Button(
                        onClick = onNavigate,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp * scale),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00),
                            contentColor = if (isDark) Color(0xFF24201B) else Color.White
                        )
                    ) {
                        Text(
                            text = Strings.paymentPendingButton(currentLocale),
                            style = TextStyle(
                                fontSize = 18.sp * scale,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocale),
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        }
    }
}


/***************************************************
 * Payment Initiating Dialog
 ***************************************************/
@Composable
fun PaymentInitiatingDialog(
    isDark: Boolean,
    currentLocale: String,
    scale: Float
) {
    // Stays null until the background load finishes. While null, the animation branch below draws
    // nothing, but the fixed-height box still holds the space.
    var composition by remember { mutableStateOf<LottieComposition?>(null) }
    // Starts as true, so the animation plays as soon as a composition exists.
    var playing by remember { mutableStateOf(true) }
    // The view model comes from Koin, so a `StableModeViewModel` binding must be registered before
    // this dialog is shown.
    val viewModel = koinInject<StableModeViewModel>()
    // `collectAsState` recomposes the dialog whenever the flag changes, which swaps between the
    // static image and the animation while the dialog is open.
    val isStableMode by viewModel.isStableMode.collectAsState()

    // Keyed on `Unit`, this effect runs once each time the dialog enters composition and is
    // cancelled when it leaves. Reading and parsing run on `Dispatchers.IO` to keep them off the
    // UI thread, and `decodeToString` reads the bytes as UTF-8.
    LaunchedEffect(Unit) {
        val animationKey = "payment_initiating"
        composition = withContext(Dispatchers.IO) {
            LottieCompositionSpec.JsonString(
                Res.readBytes("files/$animationKey.json").decodeToString()
            ).load()
        }
        if (composition != null) {
            playing = true
        }
    }

    // `Int.MAX_VALUE` iterations makes the animation loop for as long as the dialog stays up. With
    // `restartOnPlay` false, play resumes from the current progress instead of jumping back to
    // zero.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = playing,
        restartOnPlay = false,
        iterations = Int.MAX_VALUE
    )

    // Ensure animation stops when dialog is dismissed
    DisposableEffect(Unit) {
        // Clearing both state values on dispose sets the playing flag to false and releases the
        // loaded composition when the dialog leaves composition.
        onDispose {
            playing = false
            composition = null
        }
    }

    // The no-op `onDismissRequest`, together with both dismiss flags set to false, leaves the user
    // no way to close this dialog. It goes away only when the caller stops composing it.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color(0xFF2E2723) else Color.White,
            border = BorderStroke(
                0.5.dp,
                Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4)
            )
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(0.8f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed 300dp × scale height reserves space for the image, so the text below
                // does not shift when the animation finishes loading or the mode switches.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp * scale),
                    contentAlignment = Alignment.Center
                ) {
                    // In stable mode the static drawable is shown, but the effect above still
                    // reads and parses the Lottie file, since the load does not check this flag.
                    if (isStableMode) {
                        // In stable mode, use static image
                        Image(
                            painter = painterResource(Res.drawable.payment_initiating),
                            contentDescription = "Payment initiating",
                            modifier = Modifier.fillMaxSize()
                        )
                    } else {
                        // Otherwise use the Lottie animation
                        composition?.let {
                            // `progress` is passed as a lambda, so the painter reads the latest
                            // frame value when it draws.
                            Image(
                                painter = rememberLottiePainter(
                                    composition = it,
                                    progress = { progress }
                                ),
                                contentDescription = "Payment initiating",
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    }
                }

                // The caption sits under the image area with 8dp × scale of space above it and
                // 24dp × scale below it. The bottom spacing stands in for the `Column` padding the
                // other dialogs use.
                Text(
                    text = Strings.initiatingPayment(currentLocale),
                    modifier = Modifier.padding(top = 8.dp * scale, bottom = 24.dp * scale),
                    style = TextStyle(
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }
}
