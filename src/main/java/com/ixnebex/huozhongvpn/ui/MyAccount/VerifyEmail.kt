/*
 * Shows a modal that asks the user to verify an email address, with a three-step header, an
 * illustration, a localized title and a message that embeds the address, plus two buttons. Three
 * remembered flags decide which of three UIs renders. The add-email popup wins first, then the OTP
 * entry dialog, and otherwise this prompt itself. "Verify now" opens the OTP dialog and sends a
 * code when the OTP view model allows it, while "Change email" opens the add-email popup. Locale
 * and fonts come from a Koin-injected LocaleManager, sizes from LocalScaleFactor, and all account
 * work goes through the passed view models.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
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
import androidx.compose.ui.zIndex
import androidx.navigation.NavController
import org.koin.compose.koinInject

import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.verify_email
import org.jetbrains.compose.resources.painterResource

/**
 * Stateful entry point for the verify-email flow: the caller shows it and removes it when
 * onDismissRequest fires. Every exit path (back press, outside tap, OTP dialog dismissal, popup
 * dismissal after Change Email) routes to the caller's onDismissRequest, not back to this prompt.
 */
@Composable
fun VerifyEmail(
    onDismissRequest: () -> Unit,
    isDark: Boolean,
    email: String,
    verifyOtpViewModel: VerifyOtpViewModel,
    navController: NavController,
    creditViewModel: CreditViewModel,
    userViewModel: UserViewModel
) {
    val localeManager = koinInject<LocaleManager>()
    val accountAuth = koinInject<AuthenticationService>()

    // Collecting the locale flow as state makes every string and font below recompose when the
    // locale changes.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every dp and sp size below is multiplied by this factor. For example, at scale 1.5 the step
    // circles become 60dp and the illustration 300dp. The outer dialog padding, border and corner
    // radii are not scaled.
    val scale = LocalScaleFactor.current

    // These flags come from plain remember, so they survive recomposition but not a configuration
    // change, and they start false again each time the caller re-adds this composable.
    val shouldShowOTP = remember { mutableStateOf(false) }
    val isAdding = remember { mutableStateOf(false) }
    val shouldShowCreditPopup = remember { mutableStateOf(false) }

    // Whether the email has already been verified
    val isVerified = userViewModel.getPreviousVerified()

    // The popup check comes before the OTP check, so if both flags were true the add-email popup
    // would be the one shown.
    if (shouldShowCreditPopup.value) {
        // 🚀 When credit popup appears, reset API states first
        LaunchedEffect(Unit) {
            // LaunchedEffect keyed on Unit runs once each time this branch enters composition, not
            // on every recomposition. It runs after that first composition, so the popup is
            // composed once before the resets happen.
            userViewModel.resetApiState()
            verifyOtpViewModel.resetOtp()
        }
        
        // Change Email sets isAdding together with the popup flag, so when this popup is dismissed
        // the whole flow closes instead of falling back to the prompt.
        AddEmailAddressPopUp(
            onDismissRequest = {
                shouldShowCreditPopup.value = false
                if (isAdding.value) {
                    onDismissRequest()
                }
            },
            showDialog = isDark,
            userViewModel = userViewModel,
            navController = navController,
            verifyOtpViewModel = verifyOtpViewModel,
            creditViewModel = creditViewModel
        )
    } else if (shouldShowOTP.value) {
        // 🚀 When OTP dialog appears, reset the OTP state
        LaunchedEffect(Unit) {
            // The Verify Now click may already have called sendOTPViaEmail before this branch
            // composes, so this reset runs after that send call has been made.
            verifyOtpViewModel.resetOtp()
        }
        
        // Dismissing the OTP dialog clears its flag and also dismisses the whole flow, so the user
        // is not returned to this prompt.
        OTPVerificationForEmail(
            onDismissRequest = {
                shouldShowOTP.value = false
                onDismissRequest()
            },
            isDark = isDark,
            verifyOtpViewModel = verifyOtpViewModel,
            email = email,
            navController = navController,
            creditViewModel = creditViewModel,
            userViewModel = userViewModel
        )
    } else {
        // This handles back press and outside taps. The local flags are already false in this
        // branch, so only the parent's dismissal and the OTP reset are needed.
        Dialog(onDismissRequest = { 
            onDismissRequest()           // Call parent's dismiss
            verifyOtpViewModel.resetOtp() // Reset OTP state when cancelled
        }, properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)) {
            // Padding comes before clip, so the 20dp acts as a margin outside the rounded card.
            // Border comes after background, so the outline is drawn on top of the fill.
            Box(
                modifier = Modifier
                    .padding(20.dp)
                    .wrapContentWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (isDark) Color(0xFF2E2723) else Color(0xFFFFFFFF))
                    .border(
                        width = 0.5.dp,
                        color = if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4),
                        shape = RoundedCornerShape(16.dp)
                    )
            ) {
                // Only the horizontal padding scales; the column has no vertical padding, so the
                // header row and the last button sit at the card's top and bottom edges.
                Column(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = 20.dp * scale),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Step Progress Indicator
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp * scale)
                            .drawBehind {
                                // drawBehind comes after the padding modifier, so size here is the
                                // padded content area. The circles sit at its edges because of
                                // SpaceBetween.
                                val y = size.height / 2
                                // Half a circle's width, so the line runs from the centre of the
                                // first circle to the centre of the last. For example, at density
                                // 2 and scale 1, 40dp is 80px, startX is 40px, and on a 600px-wide
                                // area endX is 560px.
                                val startX = 40.dp.toPx() * scale / 2
                                val endX = size.width - startX
                                // The line is drawn behind the row's children, so each circle's
                                // background covers the segment that passes through it.
                                drawLine(
                                    color = Color(0xFFFF8C00),
                                    start = Offset(startX, y),
                                    end = Offset(endX, y),
                                    strokeWidth = 2.dp.toPx() * scale
                                )
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Steps 1 and 2 share this filled orange style; only the third circle
                        // differs.
                        Box(
                            modifier = Modifier
                                .size(40.dp * scale)
                                .background(Color(0xFFFF8C00), shape = CircleShape)
                                .zIndex(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "1",
                                color = Color.White,
                                fontWeight = FontWeight.Medium,
                                fontSize = 16.sp * scale
                            )
                        }

                        Box(
                            modifier = Modifier
                                .size(40.dp * scale)
                                .background(Color(0xFFFF8C00), shape = CircleShape)
                                .zIndex(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "2",
                                color = Color.White,
                                fontWeight = FontWeight.Medium,
                                fontSize = 16.sp * scale
                            )
                        }

                        // The third circle is outlined only. Its opaque background matches the
                        // card colour so that the connecting line does not show through it.
                        Box(
                            modifier = Modifier
                                .size(40.dp * scale)
                                .background(if (isDark) Color(0xFF2E2723) else Color.White, shape = CircleShape)
                                .border(width = 0.5.dp, color = Color(0xFFFF8C00), shape = CircleShape)
                                .zIndex(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "3",
                                color = Color(0xFFFF8C00),
                                fontWeight = FontWeight.Medium,
                                fontSize = 16.sp * scale
                            )
                        }
                    }

                    // The illustration has a fixed 200dp size times scale, independent of the
                    // dialog width.
                    Image(painter = painterResource(Res.drawable.verify_email), contentDescription = "Verify Email Illustration", modifier = Modifier.size(200.dp * scale))
                    Spacer(modifier = Modifier.height(6.dp * scale))

                    // The explicit == false test means only false selects the first title; any
                    // other value picks the second.
                    Text(
                        text = if (isVerified == false){
                            Strings.verifyEmailRequestTitle1(currentLocale)
                        } else {
                            Strings.verifyEmailRequestTitle2(currentLocale)
                        },
                        style = TextStyle(
                            color = if (isDark) Color.White else Color(0xFF1A1A1A),
                            fontSize = 22.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = TextAlign.Center
                        )
                    )

                    Spacer(modifier = Modifier.height(18.dp * scale))

                    // The message is built from three spans: localized lead-in text, the email in
                    // bold orange, and localized trailing text. Each locale's strings therefore
                    // wrap the address mid-sentence.
                    val fullText = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append(Strings.verifyEmailRequestContent1(currentLocale))
                        }

                        withStyle(
                            style = SpanStyle(
                                color = Color(0xFFFF8C00),
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append(email)
                        }

                        withStyle(
                            style = SpanStyle(
                                color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append(Strings.verifyEmailRequestContent2(currentLocale))
                        }
                    }

                    // Centering is set on the Text because SpanStyle carries no paragraph
                    // alignment.
                    Text(
                        text = fullText,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )

                    // The OTP dialog opens on every Verify Now click, whether or not a code is
                    // sent.
                    Spacer(modifier = Modifier.height(22.dp * scale))

                    // Verify Now Button
                    Button(
                        onClick = {
                            shouldShowOTP.value = true
                            if (verifyOtpViewModel.canResendOtp()) {
                                // A new code is requested only when canResendOtp returns true.
                                // Otherwise the OTP dialog still opens but no send call is made.
                                // "email-verification" is passed through to the view model as a
                                // fixed purpose string.
                                verifyOtpViewModel.sendOTPViaEmail(email, "email-verification")
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00),
                            contentColor = if (isDark) Color(0xFF2E2723) else Color.White,
                            disabledContainerColor = Color(0xFFA5A5A5),
                            disabledContentColor = if (isDark) Color(0xFF2E2723) else Color.White
                        )
                    ) {
                        // The explicit colour in TextStyle sets the label colour directly,
                        // matching the button's contentColor for each theme.
                        Text(
                            text = Strings.verifyEmailRequestButton(currentLocale),
                            style = TextStyle(
                                color = if (isDark) Color(0xFF2E2723) else Color.White,
                                fontSize = 18.sp * scale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }

                    // The next button sets isAdding and the popup flag together and resets the
                    // user API state. On the next recomposition the add-email popup replaces this
                    // dialog, and the popup's own effect resets the API and OTP state again.
                    Spacer(modifier = Modifier.height(12.dp * scale))

                    // Change Email Button
                    Button(
                        onClick = {
                            // Set flag to know we're "adding" an email
                            isAdding.value = true
                            shouldShowCreditPopup.value = true
                            userViewModel.resetApiState()
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(if (isDark) 0xFF3F342E else 0xFFEBEBEB)
                        )
                    ) {
                        // The label uses normal weight and grey text on a grey container, unlike
                        // the orange bold Verify Now label above.
                        Text(
                            text = Strings.changeEmail(currentLocale),
                            style = TextStyle(
                                color = Color(if (isDark) 0xFFAEAEAE else 0xFF868686),
                                fontSize = 18.sp * scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }
            }
        }
    }
}
