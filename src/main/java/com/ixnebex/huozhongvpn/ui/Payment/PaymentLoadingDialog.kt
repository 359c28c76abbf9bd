/*
 * Shows a modal dialog that starts a payment, opens the payment session URL in the platform's URI
 * handler, and waits while the view model reports progress. The composable reads paymentState from
 * SubscriptionViewModel and maps it to a numeric status id. That id decides whether
 * PaymentStatusDialog is stacked on top, whether the access token is refreshed, and what is
 * logged. The locale from LocaleManager and LocalScaleFactor shape all text and sizes. The dialog
 * closes through onDismiss; from the result dialog, resetPaymentState runs first.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.PaymentState
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import io.github.aakira.napier.Napier
import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import org.koin.compose.koinInject

/**
 * Shows a loading dialog for the payment. It starts the payment and opens the session URL; the
 * view model polls the status, and the result dialog shows once it is final (1 or 3).
 */
@Composable
fun PaymentLoadingDialog(isDarkTheme: Boolean, viewModel: SubscriptionViewModel, onDismiss: () -> Unit, navController: NavController , ) {
    val localeManager = koinInject<LocaleManager>()
    // Collected as state so that a language change recomposes every Strings lookup and font choice
    // below.
    val currentLocale=localeManager.currentLocale.collectAsState()
    // Multiplies every dp and sp size below; for example, a scale of 1.5 makes the 300dp animation
    // 450dp.
    val scale = LocalScaleFactor.current
    // Starts false, so the animation Image is not composed on the first frame; the effect below
    // flips it to true.
    var isPlaying by remember { mutableStateOf(false) }

    // Reads the animation JSON from compose resources; composition.value stays null until parsing
    // finishes.
    val composition = rememberLottieComposition {
        LottieCompositionSpec.JsonString(
            Res.readBytes("files/loading_payment.json").decodeToString()
        )
    }
    // With Int.MAX_VALUE iterations, the animation keeps looping for as long as the dialog stays
    // open.
    val animationState = animateLottieCompositionAsState(
        composition = composition.value,
        isPlaying = isPlaying,
        iterations = Int.MAX_VALUE
    )
    LaunchedEffect(Unit) {
        isPlaying = true
    }

    //Start the Payment Account
    LaunchedEffect(Unit) {
        // A Unit key starts the payment once each time this dialog enters composition, not on
        // every recomposition. The view model then polls the payment status until it is final.
        viewModel.initiatePayment()
    }
    // Each new state emitted by the view model recomposes this function, so the status id, URL,
    // error and result dialog are all recomputed.
    val paymentState by viewModel.paymentState.collectAsState()
    // Status ids of the result dialog: 1 failed, cancelled or timed out, 2 pending, 3 completed.
    val paymentStatusId = when (paymentState) {
        is PaymentState.Completed -> 3
        is PaymentState.Pending -> 2
        is PaymentState.Failed, is PaymentState.Cancelled, is PaymentState.Timeout, is PaymentState.InitiationFailed -> 1
        else -> null
    }
    // Only final outcomes raise the result dialog: Pending gives 2 and false, Timeout gives 1 and
    // true, Completed gives 3 and true, and any unmapped state gives null and false.
    val showDialog = paymentStatusId == 1 || paymentStatusId == 3
    // Only an initiation failure carries a message that is read here; it is logged further down.
    val paymentError = (paymentState as? PaymentState.InitiationFailed)?.message
    // This is null in every state except Pending, so the effect below opens nothing then.
    val sessionUrl = (paymentState as? PaymentState.Pending)?.sessionUrl

    val authService= koinInject<AuthenticationService>()
    // Cross-platform URI handling
    val uriHandler = LocalUriHandler.current

    // Open payment URL when available
    LaunchedEffect(sessionUrl) {
        // The effect is keyed on sessionUrl, so repeated Pending emissions with the same URL do
        // not reopen it, while a different URL opens again.
        sessionUrl?.let { url ->
            uriHandler.openUri(url)
        }
    }

    // A back press calls onDismiss, but a tap outside does not. Turning off the platform width
    // lets the card take 90% of the screen width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(0.9f).padding(16.dp * scale),
            shape = RoundedCornerShape(16.dp * scale),
            colors = CardDefaults.cardColors(
                containerColor = if (isDarkTheme) Color.Black.copy(alpha = 0.9f) else Color.White
            )
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(24.dp * scale),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The animation appears only after the first effect has set isPlaying.
                if(isPlaying) {
                    Image(
                        painter = rememberLottiePainter(
                            composition = composition.value,
                            progress = { animationState.value }
                        ),
                        contentDescription = "Loading Payment Animation",
                        modifier = Modifier.size(300.dp * scale)
                    )
                }
                Spacer(modifier = Modifier.height(10.dp * scale))
                 Text(
                   text = Strings.paymentInProgress(currentLocale.value),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 24.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(locale = currentLocale.value)
                    )
                )
                 Spacer(modifier = Modifier.height(20.dp * scale))
                 Text(
                     text = Strings.paymentLoadingDesc(currentLocale.value),
                     textAlign = TextAlign.Center,
                     style = TextStyle(
                         color = if(isDarkTheme) Color.White else Color.Black ,
                         fontSize = 16.sp * scale,
                         fontWeight = FontWeight.Normal,
                         fontFamily = getFontForLocale(locale = currentLocale.value)
                     )
                 )
                 Spacer(modifier = Modifier.height(24.dp * scale))
                // Cancel calls onDismiss directly and does not call resetPaymentState, unlike the
                // result dialog's dismiss path.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth().height(45.dp * scale),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00))
                ) {
                        Text(
                            text = Strings.cancelPayment(currentLocale.value),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(locale = currentLocale.value),
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        // Refresh the access token once the payment is completed
        if(paymentStatusId==3){
            // Because this effect sits inside the if, it starts when the status first becomes 3
            // and runs once while the status stays 3. If the status leaves 3 and later returns, it
            // runs again.
            LaunchedEffect(Unit){
                // The token refresh starts as soon as the status is 3, independently of whether
                // the user has dismissed the result dialog.
                authService.refreshAccessToken()
            }
        }
        // The result dialog is composed inside this dialog's content, so it appears over the
        // loading card rather than replacing it.
        if (showDialog) {
            // The view model's payment state is reset before the parent's onDismiss runs. The
            // passed status id is always 1 or 3 here, because showDialog allows only those values.
            PaymentStatusDialog(onDismiss = { viewModel.resetPaymentState()
                onDismiss()
            },isDarkTheme,navController,paymentStatusId)
        }

        // Handle error display if needed
        paymentError?.let { error ->
            Napier.i("Error: $error")
        }

        // Log the payment status
        paymentStatusId?.let { statusId ->
            val statusText = when (statusId) {
                1 -> "Payment Failed"
                2 -> "Payment Pending"
                3 -> "Payment Completed"
                else -> "Unknown Status"
            }
        // This runs on every recomposition while a status id is set, not only when the status
        // changes, so the same text can be logged many times.
        Napier.i("Status: $statusText")
        }
    }

}
