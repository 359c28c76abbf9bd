/*
 * Shows a modal dialog for a payment's status id. Ids 1 and 3 show a result image (failed or
 * success), and any other id, null included, shows a spinner. The texts come from Strings for the
 * locale collected from the injected LocaleManager. Every size is multiplied by LocalScaleFactor.
 * Tapping outside or pressing back closes the dialog only for those two ids, while the button
 * always calls onDismiss and then navigates to "welcome_payment".
 */
package com.ixnebex.huozhongvpn.ui.Payment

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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.payment_failed
import huozhongvpn.composeapp.generated.resources.payment_success

@Composable
fun PaymentStatusDialog(onDismiss: () -> Unit = {}, isDarkTheme : Boolean, navController: NavController, paymentStatusId: Int?) {

    val localeManager: LocaleManager = koinInject()
    // Collecting the StateFlow as state makes the dialog recompose when the locale changes, so
    // every string and font below is looked up again.
    val locale by localeManager.currentLocale.collectAsState()

    // Each dp and sp size below is multiplied by this factor; at 1.5, for example, the 300 image
    // becomes 450.dp and the 24.sp title becomes 36.sp.
    val scaleFactor = LocalScaleFactor.current

    // The dialog can only be dismissed once the payment has reached a final status (1 or 3)
    Dialog(onDismissRequest = {
        if (paymentStatusId == 1 || paymentStatusId == 3){
            onDismiss()
        }
    }) {
        Box(
            modifier = Modifier
                .wrapContentSize()
                .padding(16.dp)
                .background(if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.padding((12 * scaleFactor).dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

                if (paymentStatusId == 1 || paymentStatusId == 3) {

                    // Inside this branch the id can only be 1 or 3, so the else arm means 3 and
                    // shows the success drawable.
                    val painter = when (paymentStatusId)  {
                        1 -> { painterResource(Res.drawable.payment_failed) }
                        else -> { painterResource(Res.drawable.payment_success) }
                    }

                    Image(
                        painter = painter,
                        contentDescription = "Dialog Picture",
                        modifier = Modifier
                            .size((300 * scaleFactor).dp)
                    )

                } else {
                    // The spinner uses the same 300-unit size as the result image, so the card
                    // keeps the same footprint while the status is unresolved.
                    CircularProgressIndicator(modifier = Modifier.size((300 * scaleFactor).dp), color = Color(if (isDarkTheme) 0xFFDBD6CE else 0xFF291C0A), strokeWidth = (4 * scaleFactor).dp)
                }

                Spacer(modifier = Modifier.height((10 * scaleFactor).dp))

                // Only id 1 selects the unsuccessful title; every other value, including null and
                // in-progress ids, takes the successful one.
                Text(text = if (paymentStatusId == 1) Strings.paymentUnsuccessful(locale) else Strings.paymentSuccessful(locale),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 24.sp * scaleFactor,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(locale),
                    ),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height((10 * scaleFactor).dp))

                // This body text follows the same rule as the title: id 1 shows paymentDialog1,
                // and every other value shows paymentDialog2.
                Text(text = if (paymentStatusId == 1) Strings.paymentDialog1(locale) else Strings.paymentDialog2(locale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(locale),
                    ),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height((15 * scaleFactor).dp))

                // The button can be pressed in any status, including while the spinner is shown.
                // onDismiss runs before navigation, so the caller can clear its dialog state
                // first.
                Button(onClick = {
                    onDismiss()
                    navController.navigate("welcome_payment") {
                        // Inclusive popUpTo removes "payment_loading" and everything above it from
                        // the back stack. Pressing back from "welcome_payment" then skips the
                        // loading screen and this dialog.
                        popUpTo("payment_loading") { inclusive = true }
                    }
                },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00)),
                ) {
                // The label follows the same id-1 rule: paymentDialog3 for id 1, and
                // paymentDialog4 for everything else.
                Text(text = if (paymentStatusId == 1) Strings.paymentDialog3(locale) else  Strings.paymentDialog4(locale),
                        style = TextStyle(
                            color = if (isDarkTheme) Color.White else Color.Black,
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(locale),
                        )
                    )
                }
            }
        }
    }
}
