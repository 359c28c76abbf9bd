/*
 * Shows the dialog where the user types the six-digit code sent to `email`, submits it through
 * `VerifyOtpViewModel` and reacts to the view model's `apiState`. Local flags pick one of three
 * dialogs: the add-email popup, the link-success popup or the code-entry dialog. A Success state
 * shows the success popup and refreshes the token, credit balance and user data. An Error state
 * clears the digits and refocuses the first box. The digit boxes share a list of `FocusRequester`s
 * so that typing moves focus forward and backspace moves it back, and a countdown from the view
 * model gates the resend button.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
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
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_invalid_otp
import huozhongvpn.composeapp.generated.resources.verify_otp_illustration

@Composable
fun OTPVerificationForEmail(
    onDismissRequest: () -> Unit,
    isDark: Boolean,
    verifyOtpViewModel: VerifyOtpViewModel,
    email: String,
    navController: NavController,
    creditViewModel: CreditViewModel,
    userViewModel: UserViewModel,
) {
    // The locale is collected as state, so every `Strings` lookup and `getFontForLocale` call
    // below recomposes when the locale changes.
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()
    // `scale` multiplies almost every dp and sp size in this dialog, so the whole layout grows or
    // shrinks with the scale factor.
    val scale = LocalScaleFactor.current 
    
    // Remembered so the same six requesters survive recomposition; requester i is attached to
    // digit box i, and the `index < 5` and `index > 0` checks below assume exactly six boxes.
    val focusRequesters = remember { List(6) { FocusRequester() } }
    
    // One text field is drawn per entry of this list, and each field shows only what the view
    // model holds at its index.
    val otp by verifyOtpViewModel.otpDigits.collectAsState()
    val apiState by verifyOtpViewModel.apiState.collectAsState()
    var showLinkEmailSuccessfulDialog by remember { mutableStateOf(false) }
    var showAddEmailAddressPopup by remember { mutableStateOf(false) }
    
    // The submit button's enabled state comes only from the view model; this screen does not
    // decide when enough digits have been entered.
    val isEnabled by verifyOtpViewModel.isButtonEnabled.collectAsState() // Observe button state
    // Loading and Error are derived fresh from `apiState` on each recomposition, so the spinner,
    // error row and dismiss lock all follow the latest state.
    val isLoading = apiState is ApiState.Loading
    val isError = apiState is ApiState.Error
    val authService: AuthenticationService = koinInject()
    val time by verifyOtpViewModel.timeRemaining.collectAsState() // Observe time remaining
    val isTimerRunning by verifyOtpViewModel.isTimerActive.collectAsState() // Observe if timer is running

    var isEmailUpdateSuccess by remember { mutableStateOf(false) }
    
    // Keyed on `apiState`, so this runs each time the state value changes; two equal states in a
    // row do not run it again.
    LaunchedEffect(apiState) {
        when (apiState) {
            is ApiState.Success -> {
                // The flag is set first so the next recomposition swaps the code-entry dialog for
                // the success popup, then the token, credit balance and user data are refreshed.
                showLinkEmailSuccessfulDialog = true
                authService.refreshAccessToken()
                creditViewModel.retrieveCreditBalance()
                userViewModel.refreshData()
            }
            is ApiState.Error -> {
                // After a failed check the boxes are emptied and focus returns to the first box,
                // so the user can retype from the start.
                verifyOtpViewModel.resetOtpDigits()
                focusRequesters[0].requestFocus()
            }
            else -> {}
        }
    }

    // The add-email popup takes priority over the success popup, which takes priority over the
    // code-entry dialog; only one of the three is composed at a time.
    if (showAddEmailAddressPopup) {
        // Runs once each time this branch enters composition, clearing any earlier user API state
        // before the add-email popup is shown.
        LaunchedEffect(Unit) {
            userViewModel.resetApiState()
        }
        // Dismissing this popup drops the unverified email and also calls the outer
        // `onDismissRequest`, so the whole flow closes instead of returning to the code-entry
        // dialog.
        AddEmailAddressPopUp(
            onDismissRequest = {
                userViewModel.removeUnverifiedEmail()
                showAddEmailAddressPopup = false
                onDismissRequest()
            },
            showDialog = isDark,
            userViewModel = userViewModel,
            navController = navController,
            verifyOtpViewModel = verifyOtpViewModel,
            creditViewModel = creditViewModel
        )
    } else if(showLinkEmailSuccessfulDialog) {
        // Closing the success popup clears its flag and closes the whole flow through the outer
        // callback.
        LinkEmailSuccessPopUp(isDark, onDismissRequest = {
            showLinkEmailSuccessfulDialog = false
            onDismissRequest()
        }, navController, userViewModel)
    } else {
        // While a verification is loading, the dialog cannot be dismissed: back press and outside
        // taps are off in the properties, and the lambda also checks `isLoading`. Otherwise,
        // dismissing resets the code and drops the unverified email.
        Dialog(
            onDismissRequest = {
                if (!isLoading) {
                    verifyOtpViewModel.resetOtp()
                    userViewModel.removeUnverifiedEmail()
                    onDismissRequest()
                }
            },
            properties = DialogProperties(
                dismissOnBackPress = !isLoading,
                dismissOnClickOutside = !isLoading
            )
        ) {
            Box(
                modifier = Modifier
                    .padding(20.dp)
                    .wrapContentWidth()
                    .background(
                        color = if (isDark) Color(0xFF2E2723) else Color.White,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .border(
                        width = 0.5.dp,
                        color = Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4),
                        shape = RoundedCornerShape(16.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(20.dp * scale),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The step header: two numbered circles at the ends of the row, with a dashed
                    // line drawn behind them between their centres.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp * scale)
                            .drawBehind {
                                // Draw the dashed line at the center of the Row
                                drawDashedLine(scale, this)
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(40.dp * scale)
                                .background(Color(0xFFFF8C00), CircleShape)
                                .zIndex(1f),
                            contentAlignment = Alignment.Center
                        ) { Text("1", color = Color.White, fontWeight = FontWeight.Medium, fontSize = 16.sp * scale) }
                        Box(
                            modifier = Modifier
                                .size(40.dp * scale)
                                .background(Color(0xFFFF8C00), CircleShape)
                                .zIndex(1f),
                            contentAlignment = Alignment.Center
                        ) { Text("2", color = Color.White, fontWeight = FontWeight.Medium, fontSize = 16.sp * scale) }
                    }
                    Image(
                        painter = painterResource(Res.drawable.verify_otp_illustration),
                        contentDescription = "Verify OTP Illustration",
                        modifier = Modifier.size(200.dp * scale)
                    )
                    Spacer(modifier = Modifier.height(4.dp * scale))
                    // Screen title; its font follows the current locale like the other labels.
                    Text(
                        Strings.verifyOTPEmailTitle(locale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (isDark) Color.White else Color(0xFF1A1A1A),
                            fontSize = 22.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(locale)
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp * scale))
                    // Builds the instruction text with the email appended, followed by a
                    // separately styled, annotated "change email" link.
                    val text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(locale),
                            )
                        ) {
                            // The email comes right after the localized text and is followed by ".
                            // ", so the link text starts after a space.
                            append(Strings.verifyOTPEmailContent(locale)+ "${email}. ")
                        }

                        // The `CHANGE_EMAIL` annotation spans only the link text, because `pop()`
                        // closes it after the link is appended.
                        pushStringAnnotation(tag = "CHANGE_EMAIL", annotation = "change")
                        withStyle(
                            style = SpanStyle(
                                color = Color(0xFFFF8C00),
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(locale),
                            )
                        ) {
                            append(Strings.changeEmail(locale))
                        }
                        pop()
                    }
                    // Each tap looks up `CHANGE_EMAIL` annotations at the tapped character offset,
                    // so only taps on the link text do anything; taps on the instruction or the
                    // email find nothing and are ignored.
                    ClickableText(
                        text = text,
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(fontSize = 16.sp * scale, fontFamily = getFontForLocale(locale), textAlign = TextAlign.Center),
                        onClick = { offset ->
                            text.getStringAnnotations(
                                tag = "CHANGE_EMAIL",
                                start = offset,
                                end = offset
                            ).firstOrNull()?.let {
                                // Changing the email discards the typed code and the unverified
                                // email, then raises the flag that makes the next recomposition
                                // show the add-email popup in place of this dialog.
                                verifyOtpViewModel.resetOtp()
                                userViewModel.removeUnverifiedEmail()
                                isEmailUpdateSuccess = true
                                showAddEmailAddressPopup = true
                                userViewModel.resetApiState()
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(24.dp * scale))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        var lastClearedIndex by remember { mutableStateOf(-1) }
                        // Each box is a controlled field: its `value` is always the view model's
                        // digit, so input that `onValueChange` rejects never appears on screen.
                        otp.forEachIndexed { index, digit ->
                            OutlinedTextField(
                                value = digit,
                                onValueChange = { newValue ->
                                    when {
                                        // More than one character means the box already held a
                                        // digit and another was typed. Only the last character is
                                        // kept: with "3" in the box, typing 7 gives "37", which
                                        // stores "7" and moves focus on. A pasted "123456" leaves
                                        // only "6" in this box.
                                        newValue.length > 1 -> {
                                            // Keep only the last typed character
                                            val lastChar = newValue.last().toString()
                                            // If the last character is not a digit, nothing is
                                            // stored and focus stays, so the box keeps its
                                            // previous digit.
                                            if (lastChar.all { it.isDigit() }) {
                                                verifyOtpViewModel.updateDigit(index, lastChar)
                                                // The last box (index 5) has no next box, so focus
                                                // stays there after its digit is entered.
                                                if (index < 5) {
                                                    focusRequesters[index + 1].requestFocus()
                                                }
                                            }
                                            lastClearedIndex = -1
                                        }
                                        // A single non-digit character is dropped, so the box
                                        // stays empty.
                                        newValue.length == 1 -> {
                                            if (newValue.all { it.isDigit() }) {
                                                verifyOtpViewModel.updateDigit(index, newValue)
                                                if (index < 5) {
                                                    focusRequesters[index + 1].requestFocus()
                                                }
                                                lastClearedIndex = -1
                                            }
                                        }
                                        // An empty value while the box held a digit means the user
                                        // deleted it; only this box is cleared and focus stays. An
                                        // empty value for an already empty box falls through to
                                        // the no-op branch.
                                        newValue.isEmpty() && digit.isNotEmpty() -> {
                                            verifyOtpViewModel.updateDigit(index, "")
                                            lastClearedIndex = index
                                        }
                                        else -> {}
                                    }
                                },
                                modifier = Modifier
                                    .width(47.dp * scale)
                                    .height(57.dp * scale)
                                    .background(
                                        color = if (isDark) Color(0xFF3F342E).copy(alpha = 0.5f) else Color(0xFFFFFFFF).copy(alpha = 0.6f),
                                        shape = RoundedCornerShape(8.dp)
                                    )
                                    .focusRequester(focusRequesters[index])
                                    .onPreviewKeyEvent { keyEvent ->
                                        if (keyEvent.key == Key.Backspace && keyEvent.type == KeyEventType.KeyDown) {
                                            // Backspace on an empty box, other than the first,
                                            // moves focus back and clears the previous box.
                                            // Returning true consumes the key, so the empty box
                                            // does not process it too.
                                            if (digit.isEmpty() && index > 0) {
                                                focusRequesters[index - 1].requestFocus()
                                                verifyOtpViewModel.updateDigit(index - 1, "")
                                                lastClearedIndex = index - 1
                                                true
                                            } else {
                                                // When the box still holds a digit, the key is
                                                // passed on, and the field's own deletion reaches
                                                // `onValueChange` with an empty value.
                                                false
                                            }
                                        } else {
                                            false
                                        }
                                    }
                                    .focusProperties {
                                        // Sets focus traversal explicitly so next/previous
                                        // navigation walks the boxes in index order; the ends fall
                                        // back to default focus search.
                                        next = if (index < 5) focusRequesters[index + 1] else FocusRequester.Default
                                        previous = if (index > 0) focusRequesters[index - 1] else FocusRequester.Default
                                    },
                                textStyle = TextStyle(
                                    fontSize = 14.sp * scale,
                                    textAlign = TextAlign.Center,
                                    color = if (isDark) Color.White else Color(0xFF1A1A1A)
                                ),
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                singleLine = true,
                                maxLines = 1,
                                shape = RoundedCornerShape(8.dp),
                                colors = TextFieldDefaults.outlinedTextFieldColors(
                                    cursorColor = Color(0xFFFF8C00),
                                    focusedBorderColor = Color(0xFFFF8C00),
                                    unfocusedBorderColor = if (otp[index].isEmpty()) {
                                        Color(if (isDark) 0xFF483D37 else 0xFFD2D2D2)
                                    } else {
                                        Color(0xFFFF8C00)
                                    }
                                )
                            )
                        }
                    }
                    // The failure row shows for as long as `apiState` is an Error; the effect
                    // above has already cleared the boxes by then.
                    if(isError) {
                        Spacer(modifier = Modifier.height(16.dp * scale))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.ic_invalid_otp),
                                contentDescription = "Invalid OTP Icon",
                                modifier = Modifier.size(20.dp * scale),
                                tint = Color.Unspecified // Use the original color of the icon
                            )
                            Spacer(modifier = Modifier.width(8.dp * scale))
                            Text(
                                text = Strings.verifyEmailFailText(locale),
                                style = TextStyle(
                                    color = Color(0xFFED0225), // Red color for error
                                    fontSize = 16.sp * scale,
                                    fontWeight = FontWeight.Normal,
                                    textAlign = TextAlign.Start
                                )
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(22.dp * scale))
                    // The email is passed to the view model before `verifyOtpEmail` is called with
                    // the code read from its `OTP` property.
                    Button(
                        onClick = {
                            val otpCode = verifyOtpViewModel.OTP
                            verifyOtpViewModel.setEmail(email)
                            verifyOtpViewModel.verifyOtpEmail(otpCode)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = isEnabled,
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00),
                            contentColor = if (isDark) Color(0xFF2E2723) else Color.White,
                            disabledContainerColor = Color(0xFFA5A5A5),
                            disabledContentColor = if (isDark) Color(0xFF2E2723) else Color.White
                        )
                    ) {
                        // While loading, a spinner replaces the button label; whether the button
                        // can be pressed still depends only on `isEnabled`.
                        if(isLoading){
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp * scale),
                                color = if (isDark) Color(0xFF2E2723) else Color.White
                            )
                        }else{
                            Text(
                                text = Strings.submitOTPButton(locale),
                                style = TextStyle(fontSize = 18.sp * scale, fontWeight = FontWeight.Bold, fontFamily = getFontForLocale(locale))
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(12.dp * scale))
                    // Resend is disabled while the countdown runs, and the click also asks
                    // `canResendOtp()` before sending with the "email-verification" purpose.
                    Button(
                        onClick = {
                            if (verifyOtpViewModel.canResendOtp()) {
                                verifyOtpViewModel.sendOTPViaEmail(email, "email-verification")
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp)),
                        enabled = !isTimerRunning,
                        shape = RoundedCornerShape(8.dp),
                        border = BorderStroke(0.7.dp * scale, if (!isTimerRunning) Color(0xFFFF6F00) else if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (isDark) Color(0xFF2E2723) else Color.White,
                            contentColor = Color(0xFFFF6F00),
                            disabledContainerColor = if (isDark) Color(0xFF2E2723) else Color.White,
                            disabledContentColor = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686)
                        )
                    ) {
                        // While the timer runs with time left, the label shows the seconds. For
                        // example, `time` = 42 gives the retry text followed by "(42 " plus the
                        // seconds word and ")". When the timer is active but `time` is 0, the
                        // plain retry text shows.
                        val buttonText = if (isTimerRunning && time > 0) {
                            // Show disabled text while timer is running
                            "${Strings.retry(locale)} ($time ${Strings.sec(locale)})"
                        } else {
                            Strings.retry(locale)
                        }
                        Text(
                            text = buttonText,
                            style = TextStyle(fontSize = 18.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale))
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one horizontal dashed stroke across the middle of the draw area, inset at both ends by
 * half of a 40dp circle scaled by `scale`.
 */
private fun drawDashedLine(scale: Float, drawScope: DrawScope) {
    // Lengths are converted to pixels with the draw scope's density and then multiplied by
    // `scale`, matching the circles sized at 40.dp * scale.
    val lineLength = with(drawScope) { 40.dp.toPx() } * scale // scale length
    val strokeWidth = with(drawScope) { 2.dp.toPx() } * scale // scale stroke width
    val centerY = drawScope.size.height / 2
    // Inset the start and end points by half the circle size
    val startX = lineLength / 2
    // With density 2 and scale 1, `lineLength` is 80px, so the line starts at x = 40px; in a
    // 300px-wide area it ends at x = 260px. Both ends fall at the centres of the circles placed at
    // either side by `SpaceBetween`.
    val endX = drawScope.size.width - (lineLength / 2)

    val path = Path().apply {
        moveTo(startX, centerY)
        lineTo(endX, centerY)
    }

    // The dash pattern is 20px on and 10px off in raw pixels, so unlike the length and stroke
    // width it does not change with density or `scale`.
    drawScope.drawPath(
        path = path,
        color = Color(0xFFFF8C00),
        style = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Butt,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 10f), 0f)
        )
    )
}
