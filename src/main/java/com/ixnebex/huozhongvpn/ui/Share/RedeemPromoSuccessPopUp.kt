/*
 * Shows a modal dialog that confirms a promo redemption with a looping Lottie animation, a
 * localized heading, a sentence with a highlighted credit amount, and two buttons. The locale
 * comes from an injected LocaleManager flow, and every size is multiplied by LocalScaleFactor. The
 * Use Now path asks CreditViewModel to refresh the balance, navigates to the "redeemPoints" route,
 * then calls onDismissRequest. The Close button, back press and outside taps only call
 * onDismissRequest, so the caller decides whether the dialog stays shown.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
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

import org.koin.compose.koinInject

/**
 * Holds no visibility flag of its own, so the dialog is shown for as long as the caller keeps this
 * function in composition, and every dismissal path goes through onDismissRequest.
 */
@Composable
fun RedeemPromoSuccessPopUp(
    onDismissRequest: () -> Unit,
    navController: NavController,
    isDarkTheme: Boolean,
    creditViewModel: CreditViewModel
) {
    // Resolved from Koin; collectAsState makes every localized string and font below recompose
    // whenever currentLocale emits a new value.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Multiplies every dp and sp size below; for example, a scale of 1.5 turns the 300 dp
    // animation into 450 dp and the 24 sp heading into 36 sp.
    val scale = LocalScaleFactor.current
    // Starts false and is set to true by the LaunchedEffect after the first composition, so the
    // animation and its Image first appear on a later frame than the rest of the dialog.
    var isPlaying by remember { mutableStateOf(false) }

    // Reads the bundled JSON bytes from compose resources and decodes them as UTF-8 text; the
    // composition is null until loading finishes, so the painter has nothing to draw until then.
    val composition by rememberLottieComposition {
        LottieCompositionSpec.JsonString(
            Res.readBytes("files/redeem_referral_success.json").decodeToString()
        )
    }

    // With Int.MAX_VALUE iterations, the animation loops for as long as the dialog is
    // realistically open; restartOnPlay makes each false-to-true change of isPlaying start again
    // from progress zero.
    val animationState by animateLottieCompositionAsState(
        composition = composition,
        iterations = Int.MAX_VALUE,
        isPlaying = isPlaying,
        restartOnPlay = true
    )

    // Keyed on Unit, so it runs once each time the dialog enters composition and not on
    // recompositions.
    LaunchedEffect(Unit) {
        isPlaying = true
    }

    // Back press and taps outside the card both reach the same callback as the Close button.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // The card colour follows isDarkTheme rather than MaterialTheme; because padding comes
        // before background, a 16 dp transparent margin surrounds the coloured area.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(16.dp)
                .background(
                    color = if (isDarkTheme) Color.Black else Color.White
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column (
                modifier = Modifier
                    .padding((12 * scale).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Gating on isPlaying keeps the 300 dp animation slot out of the layout until the
                // effect above has run.
                if (isPlaying) {
                    // Progress is passed as a lambda, so animationState is read while drawing
                    // instead of recomposing this Column on every frame.
                    Image(
                        painter = rememberLottiePainter(
                            composition = composition,
                            progress = {animationState}
                        ),
                        contentDescription = "Redeem Promo Successful Animation",
                        modifier = Modifier
                            .size((300 * scale).dp)
                    )
                }

                Spacer(modifier = Modifier
                    .height((10 * scale).dp)
                )

                // The heading uses the same orange, 0xFFFF6F00, as the highlighted amount and the
                // Use Now button.
                Text(
                    text = Strings.redemptionSuccessful(currentLocale),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 24.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier
                    .height((10 * scale).dp)
                )

                // Builds one paragraph from three spans: a localized lead-in, the orange amount,
                // and a localized ending. No spaces are added between the spans, so any spacing
                // comes only from the localized strings themselves.
                val annotatedString = buildAnnotatedString {
                    withStyle(style = SpanStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * scale,
                        fontFamily = getFontForLocale(currentLocale)
                    )) {
                        append(Strings.redeemPromoSuccess1(currentLocale))
                    }
                    withStyle(style = SpanStyle(
                        color = Color(0xFFFF6F00),
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * scale,
                        fontFamily = getFontForLocale(currentLocale)
                    )) {
                        // The amount is the fixed literal 30 plus a space and the localized points
                        // label; it does not read any value from creditViewModel.
                        append("30 ${Strings.credPoints(currentLocale)}")
                    }
                    withStyle(style = SpanStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * scale,
                        fontFamily = getFontForLocale(currentLocale)
                    )) {
                        append(Strings.redeemPromoSuccess2(currentLocale))
                    }
                }

                // fillMaxWidth gives the text the full card width, so TextAlign.Center centres
                // each wrapped line across the card.
                Text(
                    text = annotatedString,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier
                    .height((15 * scale).dp)
                )

                // Refreshes the balance, opens the redeem screen and closes the dialog
                val onRedeemClick: () -> Unit = {
                    creditViewModel.retrieveCreditBalance()
                    navController.navigate("redeemPoints")
                    onDismissRequest()
                }
                // Only dismisses the dialog, with no balance refresh and no navigation, unlike
                // onRedeemClick.
                val onCloseClick: () -> Unit = {
                    onDismissRequest()
                }
                // Use Now Button
                Button(
                    onClick = onRedeemClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scale).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00)),
                    content = {
                        Text(
                            Strings.useNow(currentLocale),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                )

                // Separates the two buttons; like the other spacers, its height grows with the
                // scale factor.
                Spacer(
                    modifier = Modifier
                        .height((13 * scale).dp)
                )

                // Close button
                Button(
                    onClick = onCloseClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scale).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFECECEC)),
                    content = {
                        Text(
                            Strings.close(currentLocale),
                            style = TextStyle(
                                color = Color(0xFFA7A2A2),
                                fontSize = 14.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                )
            }
        }
    }
}
