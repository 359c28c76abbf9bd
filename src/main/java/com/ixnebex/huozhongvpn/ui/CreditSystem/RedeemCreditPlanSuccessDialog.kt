/*
 * Shows a modal confirmation after a credit plan is redeemed: an icon, a localized title, a
 * three-part message that highlights the plan name in orange, and two buttons. The locale comes
 * from an injected LocaleManager state flow, so every string and font is read again when the
 * locale changes. Every size is multiplied by the LocalScaleFactor value. The caller controls
 * whether the dialog is shown. Back press, an outside tap and both buttons only call
 * onDismissRequest, and the primary button then also navigates to the "myaccount" route.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import huozhongvpn.composeapp.generated.resources.RedeemCreditSuccessfulIcon
import huozhongvpn.composeapp.generated.resources.Res
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * The dialog never hides itself, so the caller must stop composing it when onDismissRequest fires.
 * planName is inserted into the highlighted middle part of the message.
 */
@Composable
fun RedeemCreditPlanSuccessDialog(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean,
    navController: NavController,
    planName: String,
) {
    val localeManager = koinInject<LocaleManager>()
    // collectAsState subscribes to the locale flow, and a new locale triggers recomposition, so
    // every Strings call and getFontForLocale call below picks up the new value.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every dp and sp value below is multiplied by this factor. For example, a scale of 1.5 makes
    // the icon 300 dp, the side padding 36 dp and the title 33 sp.
    val scale = LocalScaleFactor.current

    // Back press and taps outside both go to the same callback as the buttons, so the caller
    // handles all ways of closing in one place.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // padding comes before background, so the 10 dp margin stays transparent and only the
        // inner area is filled. Swapping the two modifiers would paint the margin too.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(
                    color = if (isDarkTheme) Color(0xFF2E2723) else Color.White
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // verticalScroll keeps the buttons reachable when the 200-dp icon, the texts and the
            // buttons are taller than the window, which becomes likelier at large scale factors.
            // The horizontal padding is applied outside the scrolling area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = (24 * scale).dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The align modifier centers only the icon, overriding the Column's Start
                // alignment. The text blocks are centered by using full width with
                // TextAlign.Center.
                Image(
                    painter = painterResource(Res.drawable.RedeemCreditSuccessfulIcon),
                    contentDescription = "Redeem Credit Items Success Animation",
                    modifier = Modifier
                        .size((200 * scale).dp)
                        .align(Alignment.CenterHorizontally)
                )

                Spacer(modifier = Modifier.height((8 * scale).dp))

                Text(
                    text = Strings.redeemTicketItemSuccessTitle(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        fontSize = (22 * scale).sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                        color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.height((16 * scale).dp))

                // The three spans are joined with no separator added here, so any spacing around
                // planName must come from the localized strings themselves. Only the middle span
                // uses the orange accent and medium weight.
                val content = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = (16 * scale).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale),
                        )
                    ) {
                        append(Strings.redeemCreditItemSuccessContent1(currentLocale))
                    }
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = (16 * scale).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale),
                        )
                    ) {
                        append(Strings.redeemCreditItemSuccessContent2(currentLocale, planName))
                    }
                    withStyle(
                        style = SpanStyle(
                            color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = (16 * scale).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale),
                        )
                    ) {
                        append(Strings.redeemCreditItemSuccessContent3(currentLocale))
                    }
                }
                // Color, size and font come from the spans in content, so this Text sets only the
                // alignment.
                Text(
                    text = content,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height((24 * scale).dp))

                // The dialog is dismissed before navigating. The route string must match a
                // destination in the NavController's graph, because navigate throws
                // IllegalArgumentException for an unknown route.
                Button(
                    onClick = {
                        onDismissRequest()
                        navController.navigate("myaccount")
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scale).dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00),
                    ),
                    shape = RoundedCornerShape(8.dp),
                ) {
                    // The orange container is the same in both themes, so only the label color
                    // switches, to a dark tone in dark theme and to white in light theme.
                    Text(
                        text = Strings.redeemTicketItemSuccessButton(currentLocale),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                            fontSize = (18 * scale).sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            fontFamily = getFontForLocale(currentLocale),
                        )
                    )
                }


                Spacer(modifier = Modifier.height((10 * scale).dp))
                // This secondary button only closes the dialog and leaves the user on the current
                // screen, with no navigation.
                Button(
                    onClick = { onDismissRequest() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if(isDarkTheme) Color(0xFF3F342E) else Color(0xFFEBEBEB),
                    ),
                    shape = RoundedCornerShape(8.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scale).dp)
                ) {
                    // The grey label repeats the body-text colors, so this button looks weaker
                    // than the orange primary action.
                    Text(
                        text = Strings.cancelCreditPlanSuccessButton(currentLocale),
                        style = TextStyle(
                            color = if(isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = (18 * scale).sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            fontFamily = getFontForLocale(currentLocale),
                        )
                    )
                }
            }
        }
    }
}
