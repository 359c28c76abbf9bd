/*
 * Shows a modal pop-up after a referral code is redeemed: a looping Lottie animation, a localized
 * title and message, and two buttons. The locale comes from a Koin-injected LocaleManager and is
 * collected as state, so every string and font is recomposed when it changes, and all sizes are
 * multiplied by the LocalScaleFactor. Both buttons call the caller's onDismissRequest, and the
 * first one also navigates to the "redeemPoints" route, so the caller owns the visibility flag and
 * the navigation graph must define that route.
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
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
import androidx.navigation.NavController
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.readResourceBytes
import org.koin.compose.koinInject

/**
 * The dialog stays on screen only while the caller keeps composing it, so onDismissRequest must
 * clear whatever flag shows this pop-up.
 */
@Composable
fun ReferralRedeemSuccessPopUp(
    onDismissRequest: () -> Unit,
    navController: NavController,
    isDarkTheme: Boolean,
) {
    // Every dp and sp size below is multiplied by this factor; with scale 1.5 the 300.dp animation
    // becomes 450.dp and the 24.sp title becomes 36.sp.
    val scale = LocalScaleFactor.current
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // The animation JSON is read as raw bytes from the bundled compose resources and decoded to a
    // string inside the loader's suspend block, so the composition is not ready on the first
    // frames.
    val composition by rememberLottieComposition { LottieCompositionSpec.JsonString(readResourceBytes("composeResources/huozhongvpn.composeapp.generated.resources/files/redeem_referral_success.json").decodeToString()) }
    // Starts false so that the LaunchedEffect below flips it after the first composition; with
    // restartOnPlay set, that change starts playback from the first frame.
    var isPlaying by remember { mutableStateOf(false) }
    // Int.MAX_VALUE iterations make the animation repeat for as long as the dialog is shown.
    val animationState by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )
    // Keyed on Unit, so this runs once per time the pop-up enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        isPlaying = true
    }

    // Back press and taps outside the dialog both go through onDismissRequest, the same path as
    // the Close button.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,       // Can be dismissed with back button
            dismissOnClickOutside = true
        )
    ) {
        // Padding comes before background, so the outer 16.dp margin stays transparent and only
        // the inner area is painted black or white.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(16.dp)
                .background(
                    if (isDarkTheme) Color.Black else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(12.dp * scale),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Nothing here sets isPlaying back to false, so the image is left out only on the
                // first frame, before the effect has run.
                if (isPlaying) {
                    Image(
                        painter = rememberLottiePainter(
                            composition = composition,
                            progress = { animationState}
                        ),
                        contentDescription = "Redeem Promo Successful Animation",
                        modifier = Modifier.size(300.dp * scale)
                    )
                }

                Spacer(modifier = Modifier.height(10.dp * scale))

                // Redemption Successful Title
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

                Spacer(modifier = Modifier.height(10.dp * scale))

                // This message uses the theme-dependent text colour, while the title above keeps
                // the fixed orange in both themes.
                Text(
                    text = Strings.referralRedeemPromoSuccess(currentLocale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(15.dp * scale))

                // The pop-up is dismissed before navigating; NavController.navigate throws if
                // "redeemPoints" is not a destination in the current graph.
                Button(
                    onClick = {
                        onDismissRequest()
                        navController.navigate("redeemPoints")
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scale),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // The label is always white so that it stays readable on the orange container
                    // in both themes.
                    Text(text = Strings.useNow(currentLocale),
                        style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    ))
                }

                Spacer(modifier = Modifier.height(13.dp * scale))

                // Only closes the pop-up, with no navigation; its light grey container does not
                // change with isDarkTheme.
                Button(
                    onClick = {
                        onDismissRequest()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scale),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFECECEC)
                    )
                ) {
                    // This label is 14.sp, slightly smaller than the 16.sp "use now" label, which
                    // makes it the secondary action.
                    Text(
                        text = Strings.close(currentLocale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                        color = Color(0xFFA7A2A2),
                        fontSize = 14.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    ))
                }
            }
        }
    }
}
