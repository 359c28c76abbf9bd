/*
 * Draws a payment screen where the user picks one payment channel from the list the
 * SubscriptionViewModel exposes and then starts payment. The option list, the chosen option and
 * the button's enabled flag all live in the view model, and this screen only reads them and
 * reports taps back through updateSelectedPaymentOption. Pressing the pay button only sets a local
 * flag, which shows PaymentLoadingDialog with the same view model and NavController. Dismissing
 * that dialog clears the flag and calls resetPaymentState, so each payment attempt starts from
 * another button press.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ui.ReferralSystem.NewTopBarBack
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.formatPaymentOption
import com.ixnebex.huozhongvpn.ui.theme.CustomRadioButton
import com.ixnebex.huozhongvpn.ui.theme.DarkColorScheme
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.alipay
import huozhongvpn.composeapp.generated.resources.paypal
import huozhongvpn.composeapp.generated.resources.stripe
import huozhongvpn.composeapp.generated.resources.wechat

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * The view model is passed in by the caller rather than injected, so this screen shares the
 * selection and payment state with whoever created it, including the dialog below.
 */
@Composable
fun PaymentOptionScreen(
    navController: NavController,
    isDarkTheme: Boolean,
    viewModel: SubscriptionViewModel
) {
    // Only LocaleManager comes from the Koin container, and it is used just for the current
    // locale.
    val localeManager = koinInject<LocaleManager>()
    // Every Strings call and getFontForLocale below reads this value, so a locale change
    // recomposes the screen with new text and fonts.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // 订阅 ViewModel 状态流，当支付选项变化时重新渲染 UI
    val paymentOptions by viewModel.paymentOptions.collectAsState()
    // This is read as a Compose State on the ViewModel, not a flow. It holds an option name, and a
    // row shows as selected only when this equals the option exactly.
    val selectedPaymentOption by viewModel.selectedPaymentOption

    // 获取支付按钮启用状态
    val isButtonEnabled by viewModel.isPaymentButtonEnabled

    // Every dp and sp size below is multiplied by this factor; for example, with a scale of 1.5
    // each option row is 80 × 1.5 = 120 dp tall and its text is 24 sp.
    val scale = LocalScaleFactor.current

    // Loading状态管理
    var showPaymentLoadingDialog by remember { mutableStateOf(false) }

    // The dialog is placed as a second child of this box, after the Surface that holds the whole
    // screen.
    BoxWithConstraints {
        val isWideScreen = maxWidth > 900.dp

        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .then(
                    if (!Platform.isIOS) {
                        // On Android the surface pads itself above the system navigation bar; iOS
                        // gets no inset here and uses the fixed bottom padding in the inner column
                        // instead.
                        Modifier.navigationBarsPadding()
                    } else {
                        Modifier
                    }
                ),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (!Platform.isIOS) {
                            Modifier
                        } else {
                            // On iOS a bottom gap of 30 dp times scale stands in for the
                            // navigation bar inset.
                            Modifier.padding(bottom = 30.dp * scale)
                        }
                    )
            ) {
                // The arguments are passed by position: the back action, the locale, the scale,
                // the theme flag and the localized title.
                NewTopBarBack(
                    {
                        // Back goes to home, not to the previous screen. popUpTo with inclusive
                        // also removes the recommendedPlan entry and every entry above it, so
                        // pressing back from home does not lead back to the plan or to this
                        // screen.
                        navController.navigate("home") {
                            popUpTo("recommendedPlan") { inclusive = true }
                        }
                    },
                    currentLocale,
                    scale,
                    isDarkTheme,
                    Strings.payment(currentLocale)
                )

                // The whole body scrolls, so a long option list or a large scale factor still lets
                // the user reach the pay button. The first child holds the heading and the
                // options, and the second holds the button.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Spacer(modifier = Modifier.height(26.dp * scale))

                        Column(
                            modifier = Modifier.padding(horizontal = 30.dp * scale)
                        ) {
                            // The heading uses the dark scheme's onBackground colour in dark theme
                            // and plain black otherwise. It is the only text here that takes its
                            // colour from the scheme.
                            Text(
                                text = Strings.paymentDesc2(currentLocale),
                                style = TextStyle(
                                    color = if (isDarkTheme) DarkColorScheme.onBackground else Color.Black,
                                    fontSize = 16.sp * scale,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )

                            Spacer(modifier = Modifier.height(24.dp * scale))

                            // One row is drawn per option, in list order. An empty list leaves
                            // only the heading and the button. Selection compares plain strings,
                            // so two equal entries would both show as selected.
                            paymentOptions.forEach { option ->
                                val displayName = formatPaymentOption(option)
                                // The order of modifiers matters. The border is drawn first, then
                                // the clip rounds the ripple from clickable and the background
                                // drawn after it to the same 6 dp corners. Tapping anywhere on the
                                // row selects the raw option string, not its display name.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(80.dp * scale)
                                        .border(
                                            BorderStroke(
                                                1.dp * scale,
                                                if (isDarkTheme) Color.Transparent else Color(0xFFE7E2DA)
                                            ),
                                            RoundedCornerShape(6.dp)
                                        )
                                        .clip(RoundedCornerShape(6.dp))
                                        .clickable { viewModel.updateSelectedPaymentOption(option) }
                                        .background(
                                            if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White
                                        ),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Logo of the payment channel; unknown channels show the PayPal logo
                                    val painter = when (option.lowercase()) {
                                        "alipay" -> painterResource(Res.drawable.alipay)
                                        "paypal" -> painterResource(Res.drawable.paypal)
                                        "stripe" -> painterResource(Res.drawable.stripe)
                                        "wechat" -> painterResource(Res.drawable.wechat)
                                        else -> painterResource(Res.drawable.paypal)
                                    }

                                    // The content description is the raw option string, while the
                                    // visible label below uses the formatted name.
                                    Image(
                                        painter = painter,
                                        contentDescription = option,
                                        modifier = Modifier
                                            .padding(start = 20.dp * scale)
                                            .size(24.dp * scale)
                                    )

                                    // Only this label uses formatPaymentOption. The logo lookup,
                                    // the selection check and both callbacks all work on the
                                    // unformatted option.
                                    Text(
                                        text = displayName,
                                        modifier = Modifier.padding(start = 20.dp * scale),
                                        style = TextStyle(
                                            color = Color(if (isDarkTheme) 0xFFDBD6CE else 0xFF292929),
                                            fontSize = 16.sp * scale,
                                            fontWeight = FontWeight.SemiBold,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    )

                                    // This is the only weighted child in the row, so it takes all
                                    // the leftover width whatever its weight, pushing the radio
                                    // button to the right edge.
                                    Spacer(modifier = Modifier.weight(2f))

                                    // It is given whether this row's option equals the stored
                                    // selection and a callback that makes the same update as
                                    // tapping the row, so both touch targets stay in step.
                                    CustomRadioButton(
                                        selectedPaymentOption == option,
                                        { viewModel.updateSelectedPaymentOption(option) },
                                        Modifier.padding(end = 16.dp * scale)
                                    )
                                }

                                // Adds a 12 dp gap (times scale) below each row, including the
                                // last one.
                                Spacer(modifier = Modifier.height(12.dp * scale))
                            }
                        }
                    }

                    Box {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 50.dp * scale)
                        ) {
                            Spacer(modifier = Modifier.weight(1f))

                            // The click starts no payment call here. It only opens the dialog,
                            // which gets the view model and NavController. While isButtonEnabled
                            // is false the button shows the grey disabled colours and ignores
                            // taps.
                            Button(
                                onClick = { showPaymentLoadingDialog = true },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(45.dp * scale)
                                    .padding(horizontal = 30.dp * scale),
                                enabled = isButtonEnabled,
                                shape = RoundedCornerShape(5.dp),
                                colors = ButtonColors(
                                    containerColor = Color(0xFFFF6F00),
                                    contentColor = Color.White,
                                    disabledContainerColor = Color(0xFFDBD6CE),
                                    disabledContentColor = Color.White
                                )
                            ) {
                                // The label is always white. The disabled style also sets white
                                // content, so only the container colour shows whether payment can
                                // start.
                                Text(
                                    text = Strings.makePayment(currentLocale),
                                    modifier = Modifier
                                        .padding(horizontal = 15.dp * scale)
                                        .align(Alignment.CenterVertically),
                                    style = TextStyle(
                                        color = Color.White,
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
        }

        // Loading Dialog
        if (showPaymentLoadingDialog) {
            // The arguments are passed by position: theme flag, shared view model, dismiss
            // callback and NavController.
            PaymentLoadingDialog(
                isDarkTheme,
                viewModel,
                {
                    // Clearing the flag removes the dialog from composition on the next
                    // recomposition. The screen's own state stays as it was, including the chosen
                    // option.
                    showPaymentLoadingDialog = false
                    // The payment state is reset on every dismissal, so the next tap on the button
                    // opens the dialog against the reset state and not against a finished or
                    // failed attempt.
                    viewModel.resetPaymentState()
                },
                navController
            )
        }
    }
}
