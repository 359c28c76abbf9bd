/*
 * Shows a modal dialog confirming that a credit item was redeemed, with a looping Lottie
 * animation, a title, a message that highlights the plan name, a button that goes to the account
 * screen, and a cancel link. The locale comes from an injected LocaleManager and is collected as
 * state, so every string and font recomposes when it changes. Every size is multiplied by the
 * scale factor from a composition local. The caller owns whether the dialog is visible: back
 * press, an outside tap and the cancel link all route to onDismissRequest.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import org.koin.compose.koinInject

/**
 * planName is shown between two localized message parts in the accent color, isDarkTheme picks the
 * background and body text colors, and navController is used only by the button.
 */
@Composable
fun RedeemCreditItemSuccessfulDialog(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean,
    navController: NavController,
    planName: String
) {

    // Resolved through Koin when this composes, so a LocaleManager must already be registered in
    // the Koin graph.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Every dp and sp below is multiplied by this value; for example, with a scale of 1.5 the
    // 300dp animation becomes 450dp and the 24sp title becomes 36sp.
    val scaleFactor = LocalScaleFactor.current

    // It is created as true and handed to the animation state, so the animation starts as soon as
    // the composition has loaded.
    var isPlaying by remember { mutableStateOf(true) }
    // 是否播放动画
    val composition by rememberLottieComposition {
        // 加载动画文件
        LottieCompositionSpec.JsonString(
            Res.readBytes("files/redeem_credit_item_success.json").decodeToString()
        )
    }
    // 控制动画进度
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        // 循环播放
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )

    // Both dismiss flags forward to the caller's callback, so the dialog disappears only when the
    // caller stops composing it.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The padding comes before the background in the modifier chain, so the 10dp margin is
        // left uncolored and only the inner area gets black or white.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(if (isDarkTheme) Color.Black else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // Vertical scrolling keeps the button and cancel link reachable when the scaled
            // animation and text are taller than the window.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = (24 * scaleFactor).dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Progress is passed as a lambda, so the painter reads the current frame when it
                // draws instead of being rebuilt with a new value on every frame.
                Image(
                    painter = rememberLottiePainter(
                        composition = composition,
                        progress = { progress }
                    ),
                    contentDescription = "Redeem Credit Items Success Animation",
                    modifier = Modifier.size((300 * scaleFactor).dp)
                )

                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                Text(
                    text = Strings.redeemTicketItemSuccessTitle(currentLocale),
                    style = TextStyle(
                        fontSize = (24 * scaleFactor).sp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFFFF6F00),
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                // The text is built from three spans that share the same size and font and differ
                // only in color; the plan name gets the accent color between the two theme-colored
                // parts, so an empty planName simply joins the two localized parts.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = if (isDarkTheme) Color.White else Color.Black,
                                fontSize = (16 * scaleFactor).sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append(Strings.redeemTicketItemSuccessContent1(currentLocale))
                        }
                        withStyle(
                            style = SpanStyle(
                                color = Color(0xFFFF6F00),
                                fontSize = (16 * scaleFactor).sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append(planName)
                        }
                        withStyle(
                            style = SpanStyle(
                                color = if (isDarkTheme) Color.White else Color.Black,
                                fontSize = (16 * scaleFactor).sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append(Strings.redeemTicketItemSuccessContent2(currentLocale))
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))

                // The button navigates to the "myaccount" route but does not call
                // onDismissRequest, so whether the dialog stays open afterwards depends on how the
                // caller holds its visibility state.
                Button(onClick = {
                    navController.navigate("myaccount")
                }, modifier = Modifier.fillMaxWidth().height((45*scaleFactor).dp), shape = RoundedCornerShape(8.dp), colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF6F00)
                )
                ) {
                    Text(
                        text = Strings.redeemTicketItemSuccessButton(currentLocale),
                        style = TextStyle(
                            fontSize = (16 * scaleFactor).sp,
                            fontWeight = FontWeight.Normal,
                            color = Color.White,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                // This gap is smaller than the earlier ones, which keeps the cancel link visually
                // grouped with the button.
                Spacer(modifier = Modifier.height((8 * scaleFactor).dp))


                // Tapping this text is the in-dialog way to close it and goes through the same
                // onDismissRequest as a back press or an outside tap.
                Text(
                    text = Strings.cancel(currentLocale),
                    style = TextStyle(
                        fontSize = (14 * scaleFactor).sp,
                        fontWeight = FontWeight.Normal,
                        color = Color(0xFF9BA8BA),
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    modifier = Modifier
                        .clickable(onClick = { onDismissRequest() }),
                )

            }
        }
    }
}
