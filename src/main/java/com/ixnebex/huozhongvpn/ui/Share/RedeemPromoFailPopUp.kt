/*
 * Shows a modal dialog that reports a failed promo redemption, with a looping Lottie animation, a
 * localized title and message, and two full-width buttons. All text is looked up in Strings by the
 * current locale, which comes from the injected LocaleManager. A locale change therefore
 * recomposes every label and its font. Back press, outside tap and both buttons all call
 * onDismissRequest. The composable keeps no visibility state of its own, so the caller decides
 * whether the popup stays on screen.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res

import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter

import org.jetbrains.compose.resources.ExperimentalResourceApi

import org.koin.compose.koinInject

/**
 * The opt-in covers Res.readBytes below, which the Compose resources library marks as
 * experimental.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun RedeemPromoFailPopUp(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean
) {
    // collectAsState without an initial value needs a StateFlow, so currentLocale always has a
    // value on the first frame.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Every dp and sp size below is multiplied by this factor. For example, a scale of 1.5 turns
    // the 300 dp animation into 450 dp and the 24 sp title into 36 sp.
    val scale = LocalScaleFactor.current

    // Playback State
    var isPlaying by remember { mutableStateOf(false) }

    // The spec lambda reads the bundled JSON file and decodes it as UTF-8. Until loading finishes,
    // composition is null and the painter draws nothing.
    val composition by rememberLottieComposition {
        LottieCompositionSpec.JsonString(
            Res.readBytes("files/redeem_referral_failed.json").decodeToString()
        )
    }

    // Loops the animation indefinitely once playback starts
    val animationState by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )

    // This runs once when the popup enters composition. It sets isPlaying only after the first
    // frame, and because restartOnPlay is true, playback starts from the beginning each time the
    // popup opens.
    LaunchedEffect(Unit) {
        isPlaying = true
    }

    // The popup renders in its own dialog window. Both dismissal gestures are enabled and routed
    // to the caller's callback.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        ),
    ) {
        // The clip is applied before the background, so the black or white fill follows the 16 dp
        // rounded corners. If the two were swapped, the fill would show square corners.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    color = if (isDarkTheme) Color.Black else Color.White
                )
        ) {
            // Padding scales with the factor, while the corner radii on the card and buttons stay
            // at fixed dp.
            Column(
                modifier = Modifier
                    .padding((12 * scale).dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Progress is passed as a lambda, so the painter reads the latest animation
                // progress each time it asks, rather than a value captured once.
                Image(
                    painter = rememberLottiePainter(
                        composition = composition,
                        progress = { animationState },
                    ),
                    contentDescription = "Redeem Promo Fail Animation",
                    modifier = Modifier.size((300 * scale).dp)
                )

                Spacer(modifier = Modifier.height((10 * scale).dp))

                // The title uses the same orange as the primary button. Its colour stays fixed in
                // both themes.
                Text(
                    text = Strings.redemptionFailed(currentLocale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 24.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height((10 * scale).dp))

                // Only this message text switches colour with isDarkTheme, so it contrasts with
                // the black or white card.
                Text(
                    text = Strings.redemptionInvalid(currentLocale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height((15 * scale).dp))

                // This button only calls onDismissRequest. Any retry of the redemption has to be
                // started by the caller after the popup closes.
                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scale).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    Text(
                        text = Strings.tryAgain(currentLocale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                Spacer(modifier = Modifier.height((13 * scale).dp))

                // This second button also calls onDismissRequest, so both buttons close the popup
                // in the same way. They differ only in colours and text size.
                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scale).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFECECEC)
                    )
                ) {
                    Text(
                        text = Strings.close(currentLocale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color(0xFFA7A2A2),
                            fontSize = 14.sp * scale,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
    }
}
