/*
 * Shows a modal dialog that reports a failed credit-plan redemption with an image, a title, a
 * message and one button. Colors switch on the isDarkMode flag passed in, text follows the locale
 * held by an injected LocaleManager, and sizes are multiplied by the scale factor from
 * LocalScaleFactor. Closing by back press, by tapping outside or by pressing the button all call
 * the caller's onDismissRequest, so the caller must stop showing the dialog in that callback.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.redeem_credit_plan_fail
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Holds no visible-state of its own, so the caller decides whether it is shown and hides it from
 * onDismissRequest.
 */
@Composable
fun RedeemCreditPlanFailDialog(
    onDismissRequest: () -> Unit,
    isDarkMode: Boolean
) {
    val localeManager = koinInject<LocaleManager>()
    // Collected as Compose state, so a locale change recomposes every string and font lookup
    // below.
    val currentLanguage by localeManager.currentLocale.collectAsState()
    // Multiplies most dp and sp sizes below, e.g. at 1.5 the 200dp image becomes 300dp and the
    // 22sp title 33sp.
    val scaleFactor = LocalScaleFactor.current

    // Back press and outside taps both route to onDismissRequest, the same callback the button
    // uses.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // One corner radius feeds both the clip and the border shape so their outlines match; clip
        // comes before background so the fill is rounded too. The radius is not multiplied by
        // scaleFactor, unlike most sizes here.
        Box(
            modifier = 10.let { cornerRadius ->
                Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(cornerRadius.dp))
                    .background(
                        color = if (isDarkMode) Color(
                            0xFF2E2723
                        ) else Color.White
                    )
                    .border(
                        width = 0.5.dp,
                        color = if (isDarkMode) Color(0xFF453A34) else Color(
                            0xFFC4C4C4
                        ),
                        shape = RoundedCornerShape(cornerRadius.dp)
                    )
            },
            contentAlignment = Alignment.TopStart
        ) {
            // Padding is applied before verticalScroll, so the 24 x scale inset stays fixed while
            // the content scrolls inside it when it is taller than the dialog.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding((24 * scaleFactor).dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The Column aligns children to Start, so this image is centered on its own
                // through align.
                Image(
                    painter = painterResource(Res.drawable.redeem_credit_plan_fail),
                    contentDescription = "Redeem Credit Items Fail Animation",
                    modifier = Modifier.size((200 * scaleFactor).dp)
                        .align(Alignment.CenterHorizontally)
                )
                // Image-to-title gap of 8dp times scale, half the 16dp gaps used further down.
                Spacer(Modifier.height((8 * scaleFactor).dp))

                // Text width fills the column so that TextAlign.Center centers the title across
                // the dialog.
                Text(
                    Strings.redeemCreditPlanFail(currentLanguage),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if (isDarkMode) Color.White else Color(
                            0xFF1A1A1A
                        ),
                        fontSize = 22.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = currentLanguage.getFontForLocale(),
                        textAlign = TextAlign.Center
                    )
                )
                // Separates the title from the body text; scaled like the other gaps.
                Spacer(Modifier.height((16 * scaleFactor).dp))
                // Body text uses the muted gray pair also used for the button label, in a smaller
                // 16sp normal weight.
                Text(
                    Strings.redeemCreditPlanFailContent(currentLanguage),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if (isDarkMode) Color(0xFFAEAEAE) else Color(
                            0xFF868686
                        ),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = currentLanguage.getFontForLocale(),
                        textAlign = TextAlign.Center
                    )
                )

                // Same 16dp times scale gap as above the body, now above the button.
                Spacer(Modifier.height((16 * scaleFactor).dp))

                // Height scales (45 x scale) while the 8dp corner radius stays fixed, so the
                // button looks relatively less rounded at larger scale factors.
                Button(
                    onClick = onDismissRequest,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDarkMode) Color(0xFF3F342E) else Color(
                            0xFFEBEBEB
                        )
                    )
                ) {
                    // Label string is looked up for currentLanguage like the other texts, and its
                    // font comes from getFontForLocale for the same locale.
                    Text(
                        text = Strings.cancelCreditPlanSuccessButton(currentLanguage),
                        style = TextStyle(
                            color = if (isDarkMode) Color(0xFFAEAEAE) else Color(
                                0xFF868686
                            ),
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = currentLanguage.getFontForLocale(),
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}
