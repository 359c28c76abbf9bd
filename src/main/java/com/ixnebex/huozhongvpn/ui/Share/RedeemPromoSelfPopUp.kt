/*
 * Shows a modal dialog with a looping Lottie animation, a redemption-failed title, an explanatory
 * line and two buttons. The animation JSON is read from bundled resources, and a one-time launched
 * effect sets a playing flag so playback starts after the first composition. All text and fonts
 * come from the locale manager's flow, so a locale change recomposes every label. Most sizes are
 * multiplied by the ambient scale factor. Every way out (back press, outside tap and both buttons)
 * ends in the caller's onDismissRequest.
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
import org.koin.compose.koinInject

// 兑换推广码结果弹窗
@Composable
fun RedeemPromoSelfPopUp(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean
) {
    // Resolved through Koin; the collected locale below drives every string and font lookup in the
    // dialog.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Multiplies most sizes, e.g. at 1.5 the animation is 300 * 1.5 = 450dp and each button 45 *
    // 1.5 = 67.5dp tall; the outer 16dp padding and the 8dp corner radius stay unscaled.
    val scaleFactor = LocalScaleFactor.current
    // Starts false so playback begins only when the effect below sets it; remember keeps the value
    // across recompositions.
    var isPlaying by remember { mutableStateOf(false) }

    // 创建动画状态
    val composition by rememberLottieComposition {
        // The loader lambda is suspending: Res.readBytes fetches the bundled file's bytes, which
        // are decoded to a string before being parsed as a composition.
        LottieCompositionSpec.JsonString(
            Res.readBytes("files/redeem_referral_failed.json").decodeToString()
        )
    }
    // restartOnPlay makes playback begin from the start whenever isPlaying turns true, and
    // Int.MAX_VALUE iterations keeps it looping for as long as the dialog is shown.
    val animationState by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )

    // 启动动画播放
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the popup enters composition and is not repeated
        // on recomposition.
        isPlaying = true
    }


    // Back press and outside taps both call onDismissRequest, so the caller must stop composing
    // this popup for the dialog to actually close.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Padding is applied before background, so the 16dp margin stays transparent and only the
        // inner area gets the theme colour.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(16.dp)
                .background(if (isDarkTheme) Color.Black else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding((12 * scaleFactor).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Progress is passed as a lambda that reads animationState, so the painter picks
                // up each new frame value as the animation advances.
                Image(
                    painter = rememberLottiePainter(
                        composition = composition,
                        progress = { animationState }
                    ),
                    contentDescription = "Redeem Promo Successful Animation",
                    modifier = Modifier
                        .size((300 * scaleFactor).dp)
                )
                Spacer(modifier = Modifier.height((10 * scaleFactor).dp))
                Text(
                    text = Strings.redemptionFailed(currentLocale),
                    textAlign = TextAlign.Center,
                    fontFamily = getFontForLocale(currentLocale),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = (24 * scaleFactor).sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                )
                Spacer(modifier = Modifier.height((10 * scaleFactor).dp))
                // fillMaxWidth together with centred alignment makes wrapped lines centre across
                // the full column width instead of the text's own width.
                Text(
                    text = Strings.redemptionSelfCode(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    fontFamily = getFontForLocale(currentLocale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = (16 * scaleFactor).sp,
                        fontWeight = FontWeight.Normal
                    ),
                )
                // Both buttons below call only onDismissRequest, so what follows the try-again
                // choice is left entirely to the caller.
                Spacer(modifier = Modifier.height((30 * scaleFactor).dp))
                //按钮1
                Button(
                    onClick = {
                        onDismissRequest()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    Text(
                        text = Strings.tryAgain(currentLocale),
                        fontFamily = getFontForLocale(currentLocale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = (16 * scaleFactor).sp,
                            fontWeight = FontWeight.Medium
                        ),
                    )
                }
                Spacer(modifier = Modifier.height((13 * scaleFactor).dp))
                //按钮2
                Button(
                    onClick = {
                        onDismissRequest()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFECECEC)
                    )
                ) {
                    Text(
                        text = Strings.close(currentLocale),
                        textAlign = TextAlign.Center,
                        fontFamily = getFontForLocale(currentLocale),
                        style = TextStyle(
                            color = Color(0xFFA7A2A2),
                            fontSize = (14 * scaleFactor).sp,
                            fontWeight = FontWeight.Medium
                        ),
                    )
                }
            }
        }
    }
}
