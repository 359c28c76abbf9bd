/*
 * Shows a two-step dialog for linking an email address. The address is typed into local state and
 * checked against a regex, then sent to VerifyOtpViewModel for verification and OTP delivery.
 * VerifyOtpViewModel supplies the request state, which drives the loading spinner and the
 * used-email error. When its isOtpSent flow turns true, the whole dialog is swapped for
 * OTPVerificationForEmail with the same email. UserViewModel keeps the "has the user typed yet"
 * flag, so error styling waits for the first edit. The showDialog flag picks the dark palette when
 * true and the light palette when false.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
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
import com.ixnebex.huozhongvpn.Network.ApiState
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.*
import java.util.regex.Pattern
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Takes the view models from the caller rather than injecting them, so the OTP step shares the
 * same VerifyOtpViewModel state that this entry step wrote.
 */
@Composable
fun AddEmailAddressPopUp(
    onDismissRequest: () -> Unit,
    showDialog: Boolean,
    userViewModel: UserViewModel,
    navController: NavController,
    verifyOtpViewModel: VerifyOtpViewModel,
    creditViewModel: CreditViewModel
) {
    val localeManager: LocaleManager = koinInject()
    // Collected as state so that every Strings lookup and font below is recomposed when the locale
    // changes.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Multiplies the dp and sp sizes below, so the whole layout grows or shrinks together.
    val scaleFactor = LocalScaleFactor.current
    // Held only in remember, so the typed address survives recomposition but is lost when this
    // composable leaves composition.
    var email by remember { mutableStateOf("") }
    val apiState by verifyOtpViewModel.apiState.collectAsState()
    // Kept in UserViewModel rather than locally, so the interacted flag outlives this popup and is
    // set once by the first keystroke.
    val emailInteracted by userViewModel.isEmailInteracted.collectAsState()
    // Keyed on email, so the regex is run again only when the text changes, not on every
    // recomposition.
    val isEmailValid by remember(email) {
        derivedStateOf { isValidEmail(email) }
    }
    // Both flags are read again from apiState on every recomposition; they drive the spinner, the
    // dismiss lock and the used-email message.
    val isLoading = apiState is ApiState.Loading
    val isError = apiState is ApiState.Error
    val authService: AuthenticationService = koinInject()
    // Chooses which dialog is shown: false shows the entry form, true shows the OTP step in its
    // place.
    var showOTPDialog by remember { mutableStateOf(false) }
    val isOtpSent by verifyOtpViewModel.isOtpSent.collectAsState()


    // 监听 isOtpSent 的变化
    LaunchedEffect(isOtpSent) {
        // The empty-email guard stops a stale true isOtpSent from jumping straight to the OTP step
        // when the popup opens blank. The effect restarts only when isOtpSent changes, and email
        // is read at that moment.
        if (isOtpSent && email.isNotEmpty()) {
            showOTPDialog = true
        }
    }

    // The entry Dialog is not composed at all while this branch is active, so only one dialog
    // window is open at a time.
    if (showOTPDialog) {
        OTPVerificationForEmail(
            {
                // The flag is cleared before the parent's dismiss. If the caller keeps this popup
                // composed, the entry form, not the OTP step, comes back.
                showOTPDialog = false
                onDismissRequest()
            },
            showDialog,
            verifyOtpViewModel,
            email,
            navController,
            creditViewModel,
            userViewModel
        )
    } else {
        // Dismissal is ignored while a request is loading, whether by back press, outside tap or
        // the callback. This keeps the popup open until the result arrives.
        Dialog(
            onDismissRequest = {
                if (!isLoading) {
                    onDismissRequest()
                    // Runs only on a real dismiss, after the parent is told, so the next opening
                    // does not inherit this attempt's OTP state.
                    verifyOtpViewModel.resetOtp()
                }
            },
            properties = DialogProperties(
                dismissOnBackPress = !isLoading,
                dismissOnClickOutside = !isLoading
            )
        ) {
            // The card background and border both follow showDialog: dark brown with a darker
            // border, or white with a grey border.
            Box(
                modifier = Modifier
                    .padding(20.dp)
                    .wrapContentWidth()
                    .background(
                        if (showDialog) {
                            Color(0xFF2E2723)
                        } else {
                            Color.White
                        },
                        RoundedCornerShape(16.dp)
                    )
                    .border(
                        0.5.dp,
                        Color(if (showDialog) 0xFF453A34 else 0xFFC4C4C4),
                        RoundedCornerShape(16.dp)
                    )
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(20.dp * scaleFactor),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Step indicator: two circles pushed to the row's ends, with a dashed orange
                    // line drawn behind them between their centres.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp * scaleFactor)
                            .drawBehind { drawDashedDividerLine(scaleFactor) },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The filled orange circle marks step 1 as the current step.
                        Box(
                            modifier = Modifier
                                .size(40.dp * scaleFactor)
                                .background(Color(0xFFFF8C00), CircleShape)
                                .zIndex(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "1",
                                color = Color.White,
                                fontWeight = FontWeight.Medium,
                                fontSize = 16.sp * scaleFactor,
                            )
                        }
                        // The fill matches the card colour so the dashed line does not show
                        // through the outlined step-2 circle. The zIndex keeps it above the line.
                        Box(
                            modifier = Modifier
                                .size(40.dp * scaleFactor)
                                .background(
                                    if (showDialog) Color(0xFF2E2723) else Color.White,
                                    CircleShape
                                )
                                .border(0.5.dp, Color(0xFFFF8C00), CircleShape)
                                .zIndex(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "2",
                                color = Color(0xFFFF8C00),
                                fontWeight = FontWeight.Medium,
                                fontSize = 16.sp * scaleFactor,
                            )
                        }
                    }
                    Image(
                        painter = painterResource(Res.drawable.illustration),
                        contentDescription = "Add Email Illustration",
                        modifier = Modifier
                            .size(200.dp * scaleFactor)
                    )
                    Spacer(modifier = Modifier.height(4.dp * scaleFactor))
                    Text(
                        text = Strings.linkEmailTitle(currentLocale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (showDialog) {
                                Color.White
                            } else {
                                Color(0xFF1A1A1A)
                            },
                            fontSize = 22.sp * scaleFactor,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )

                    Spacer(modifier = Modifier.height(16.dp * scaleFactor))

                    // Builds one centred paragraph from two locale strings: a grey lead-in, then
                    // an orange semibold part for emphasis.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = if (showDialog) {
                                        Color(0xFFAEAEAE)
                                    } else {
                                        Color(0xFF868686)
                                    },
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            ) {
                                append(Strings.linkEmailDesc1(currentLocale))
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xFFFF6F00),
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            ) {
                                append(Strings.linkEmailDesc2(currentLocale))
                            }
                        },
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))

                    // onValueChange marks the field as interacted only once. It also clears an
                    // error state from the view model, so the used-email message disappears as
                    // soon as the user edits the address.
                    OutlinedTextField(
                        value = email,
                        onValueChange = { input ->
                            email = input
                            if (!emailInteracted) {
                                userViewModel.setEmailInteracted(true)
                            }
                            if (apiState is ApiState.Error) {
                                verifyOtpViewModel.resetErrorState()
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(
                                if (showDialog) Color(0xFF3F342F) else Color.White,
                                RoundedCornerShape(10.dp)
                            ),
                        textStyle = TextStyle(
                            color = if (showDialog) Color.White else Color(0xFF1A1A1A),
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        ),
                        placeholder = {
                            Text(
                                text = Strings.linkEmailPlaceholder(currentLocale),
                                style = TextStyle(
                                    color = Color(0xFFA1A1A1),
                                    fontSize = 14.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        },
                        trailingIcon = {
                            if (emailInteracted && !isEmailValid && email.isNotBlank() || isError) {
                                // The icon test reads as (interacted and invalid and not blank) or
                                // a server error, because && binds tighter than ||. The isError
                                // below leaves out the blank check. So after clearing the field,
                                // the outline turns red, but no icon or message appears.
                                Icon(
                                    painter = painterResource(Res.drawable.outline_error_),
                                    contentDescription = "Invalid",
                                    modifier = Modifier.size(20.dp * scaleFactor),
                                    tint = Color.Unspecified,
                                )
                            }
                        },
                        isError = emailInteracted && !isEmailValid || isError,
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            cursorColor = if (showDialog) Color.White else Color.Black,
                            focusedBorderColor = if (emailInteracted && !isEmailValid && email.isNotBlank()) {
                                // A red focused border appears only for a non-blank, regex-failing
                                // address. A server error alone keeps the orange focus colour and
                                // relies on isError for the red state.
                                Color.Red
                            } else {
                                Color(0xFFFF9900)
                            },
                            unfocusedBorderColor = if (showDialog) {
                                // Unfocused border is a faint translucent white on the dark
                                // palette and a beige grey on the light one.
                                Color.White.copy(alpha = 0.1f)
                            } else {
                                Color(0xFFE7E2DA)
                            }
                        ),
                    )

                    // The local format message takes precedence. If the address is malformed and a
                    // server error is also set, only the format message is shown.
                    if (emailInteracted && !isEmailValid && email.isNotBlank()) {
                        Spacer(modifier = Modifier.height(8.dp * scaleFactor))
                        Text(
                            text = Strings.emailError(currentLocale),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Start,
                            color = Color(0xFFFF2929),
                            fontSize = 14.sp * scaleFactor,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    } else if (isError) {
                        // Shown only when the address passes the local checks but the view model
                        // reports an error. The text used is the used-email string.
                        Spacer(modifier = Modifier.height(10.dp * scaleFactor))
                        Text(
                            text = Strings.usedEmail(currentLocale),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Start,
                            color = Color(0xFFFF2929),
                            fontSize = 14.sp * scaleFactor,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    }

                    Spacer(modifier = Modifier.height(22.dp * scaleFactor))

                    // A tap sends the current email to verifyEmailAndSendOtp. The switch to the
                    // OTP step happens later, through the isOtpSent effect, not here.
                    Button(
                        onClick = {
                            verifyOtpViewModel.verifyEmailAndSendOtp(email)
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00),
                            contentColor = if (showDialog) Color(0xFF2E2723) else Color.White,
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        enabled = !isLoading && isEmailValid
                    ) {
                        // The spinner replaces the label while loading, so the button keeps its
                        // width without showing text.
                        if (isLoading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp * scaleFactor),
                            )
                        } else {
                            Text(
                                text = Strings.linkEmailButton(currentLocale),
                                style = TextStyle(
                                    color = if (!isLoading && isEmailValid) {
                                        // The label is only composed when not loading, so the grey
                                        // branch is reached only when the address fails the regex.
                                        if (showDialog) Color(0xFF2E2723) else Color.White
                                    } else {
                                        Color(0xFFA1A1A1)
                                    },
                                    fontSize = 18.sp * scaleFactor,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the connector for the step indicator at the vertical middle of the row. drawBehind sits
 * after padding in the modifier chain, so the size here is the padded inner area. The 40dp circles
 * sit at its ends.
 */
private fun DrawScope.drawDashedDividerLine(scaleFactor: Float) {
    // Must equal the circle size used in the Row so the line starts and ends exactly at the circle
    // centres.
    val dividerNotchSize = 40.dp.toPx() * scaleFactor
    val dividerStrokeSize = 2.dp.toPx() * scaleFactor
    val dividerY = this.size.height / 2
    // Insetting by half a circle puts the endpoints at the centres. For example, a 300 px row with
    // 40 px circles gives a line from x 20 to x 280. The opaque circles then hide both ends.
    val startX = dividerNotchSize / 2
    val endX = this.size.width - dividerNotchSize / 2
    val path = Path().apply {
        moveTo(startX, dividerY)
        lineTo(endX, dividerY)
    }
    // The dash pattern is 20 px on and 10 px off in raw pixels, not scaled by density or
    // scaleFactor. Butt caps keep each dash exactly its interval length.
    this.drawPath(
        path = path,
        color = Color(0xFFFF8C00),
        style = Stroke(
            width = dividerStrokeSize,
            cap = StrokeCap.Butt,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 10f), 0f)
        )
    )
}


/**
 * Requires the whole string to match: one or more letters, digits, plus, underscore, dot or
 * hyphen; then a single @; then letters, digits, dots or hyphens. No dot is required after the @,
 * so "a@b" passes. Empty text, spaces and a second @ fail.
 */
private fun isValidEmail(email: String): Boolean {
    val pattern = Pattern.compile("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$")
    return pattern.matcher(email).matches()
}
