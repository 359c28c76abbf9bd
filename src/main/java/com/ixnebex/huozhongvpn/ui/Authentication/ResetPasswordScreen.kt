/*
 * Builds the screen where a user sets a new password, using a verification token that the caller
 * passes in. Input state comes from ResetPasswordViewModel, partly as collected flows and partly
 * through getters, and each edit is trimmed and handed back through onPasswordChange or
 * onConfirmPasswordChange. A regex and an equality check decide only the error styling and
 * messages, while the submit button's enabled state comes from the view model's
 * isResetPasswordEnabled flag together with isLoading. Submitting calls resetPassword with the
 * token and the password. A non-null success message then navigates to "auth" and clears that
 * route. The layout picks one of three width buckets and multiplies most sizes by
 * LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.angledGradient
import com.ixnebex.huozhongvpn.ui.gradientBorder
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_password
import org.koin.compose.koinInject


@Composable
fun ResetPasswordScreen(
    isDarkTheme: Boolean,
    navController: NavController,
    viewModel: ResetPasswordViewModel,
    verificationToken: String
) {
    // LocaleManager is resolved through Koin, and currentLocale is collected as state, so a locale
    // change recomposes every string and font lookup below.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Most dp and sp sizes below are multiplied by this factor, while corner radii, shadow
    // elevation and border width are not. For example, with 1.5 the 246.dp top accent becomes
    // 369.dp tall, but its card corners stay at 16.dp.
    val scaleFactor = LocalScaleFactor.current

    // The interacted flags gate every error display, so a field the user has not touched shows no
    // red state even when it is empty or invalid.
    val isPasswordInteracted by viewModel.isPasswordInteracted.collectAsState()
    val isConfirmPasswordInteracted by viewModel.isConfirmPasswordInteracted.collectAsState()
    // The visibility flags are flipped only by the trailing icon callbacks, and each field keeps
    // its own flag.
    val isPasswordVisible by viewModel.isPasswordVisible.collectAsState()
    val isConfirmPasswordVisible by viewModel.isConfirmPasswordVisible.collectAsState()
    val password by viewModel.password.collectAsState()
    val confirmPassword by viewModel.confirmPassword.collectAsState()
    // Button enablement depends on this flag and on isLoading only. The regex and match checks
    // computed in this composable affect only how errors are shown.
    val isResetPasswordEnabled by viewModel.isResetPasswordEnabled.collectAsState()
    // These three are read through getters of Compose state, not collected flows.
    val isLoading = viewModel.isLoading()
    val errorMessage = viewModel.getErrorMessage()
    val successMessage = viewModel.getSuccessMessage()

    // At least six characters, no whitespace
    val passwordRegex = Regex("^\\S{6,}$")
    // The regex needs the whole string to be six or more non-whitespace characters. "abcdef"
    // matches, "abc12" fails because it is too short, and "abc def" fails because of the inner
    // space.
    val passwordValidation = passwordRegex.matches(password)
    val confirmPasswordValidation = passwordRegex.matches(confirmPassword)
    // This is an exact, case-sensitive string comparison, so "Abcdef" and "abcdef" count as
    // different.
    val passwordsMatch = password == confirmPassword

    // The gradient is used only when nothing is loading, both fields contain non-blank text, and
    // the view model enables reset. For example, password "abcdef" with an empty confirmation
    // falls through to the flat grey, even if isResetPasswordEnabled is true. The grey uses the
    // same 10.dp rounded shape as the Button, so the fill lines up with its outline.
    val buttonColor = if (!isLoading && !password.isBlank() && !confirmPassword.isBlank()
        && !isLoading && isResetPasswordEnabled
    ) {
        Modifier.Companion.angledGradient(
            colorStops = listOf(
                0f to Color(0xFFFF6F00).copy(alpha = 1f),
                1f to Color(0xFFFF8C01).copy(alpha = 1f)
            ),
            angleDegrees = 150f,
            radius = 10.dp
        )
    } else Modifier.Companion.background(
        color = Color(if (isDarkTheme) 0xFF989898 else 0xFFD9D9D9),
        shape = RoundedCornerShape(10.dp)
    )


    // The effect is keyed on successMessage, so it restarts only when that value changes. A later
    // recomposition with the same message does not navigate again.
    LaunchedEffect(successMessage) {
        if (successMessage != null) {
            // Navigation pops the back stack up to and including the existing "auth" entry before
            // pushing a new one. launchSingleTop prevents a duplicate "auth" on top, and
            // restoreState = false starts that destination without any saved state.
            navController.navigate("auth") {
                popUpTo("auth") { inclusive = true }
                launchSingleTop = true
                restoreState = false
            }
        }
    }


    // BoxWithConstraints exposes the incoming maxWidth, and the width buckets below are chosen
    // from it.
    BoxWithConstraints {
        // The buckets work like this: 599.dp is "small", while 600.dp and 1200.dp both fall in the
        // inclusive range and are "medium". Only widths above 1200.dp become "large". An 800.dp
        // window therefore gives the content column a width of 452.dp times scaleFactor.
        val screenSize = when {
            maxWidth < 600.dp -> "small"
            maxWidth in 600.dp..1200.dp -> "medium"
            else -> "large"
        }

        Surface(
            modifier = Modifier.Companion.fillMaxSize()
        ) {
            // The full-screen background follows isDarkTheme. The translucent top accent is drawn
            // over it before the content column, so it sits behind the card.
            Box(
                modifier = Modifier.Companion
                    .fillMaxSize()
                    .background(
                        color = if (isDarkTheme) BG_DARK else BG_LIGHT
                    )
            ) {
                // Top gradient accent
                Box(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .height(246.dp * scaleFactor)
                        .background(
                            brush = if (isDarkTheme)
                                Brush.verticalGradient(
                                    0f to Color(0xFFB67F00).copy(alpha = 0.3f),
                                    1f to Color(0xFF24201B).copy(alpha = 0f)
                                )
                            else
                                Brush.verticalGradient(
                                    0.43f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
                                    1f to Color(0xFFFFFFFF).copy(alpha = 0f)
                                )
                        )
                )

                // SpaceBetween together with the weighted scroll box keeps the footer text pinned
                // to the bottom. The scroll box takes all the height that the footer does not use.
                Column(
                    modifier = Modifier.Companion
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) bounds the scrolling area to the remaining height, so a tall card
                    // scrolls instead of pushing the footer off screen. imePadding adds space for
                    // the on-screen keyboard, so the lower fields can be scrolled into view while
                    // typing.
                    Box(
                        modifier = Modifier.Companion
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .imePadding()
                            .padding(16.dp * scaleFactor),
                        contentAlignment = Alignment.Center
                    ) {
                        // Main content area
                        Column(
                            modifier = (if (screenSize == "small") Modifier.Companion.fillMaxWidth()
                            else if (screenSize == "medium") Modifier.Companion.width(452.dp * scaleFactor)
                            else Modifier.Companion.width(522.dp * scaleFactor))
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Card
                            Box(
                                modifier = Modifier.Companion
                                    .wrapContentSize()
                                    .then(
                                        Modifier.Companion.shadow(
                                            elevation = 2.dp,
                                            shape = RoundedCornerShape(16.dp),
                                            clip = false
                                        )
                                    )
                                    .background(Color.Black.copy(alpha = 0.2f), RoundedCornerShape(16.dp))
                                    .background(
                                        if (isDarkTheme) BG_DARK else BG_LIGHT,
                                        RoundedCornerShape(16.dp)
                                    )
                                    .gradientBorder(
                                        colorStops = listOf(
                                            0f to Color.White.copy(alpha = 1f),
                                            1f to (if (isDarkTheme) Color(0xFF3F342E) else Color(0xFFEDEDED)).copy(
                                                alpha = 0f
                                            ),
                                        ),
                                        angleDegrees = 43f,
                                        borderWidth = 1f,
                                        cornerRadius = 16.dp
                                    )
                                    .angledGradient(
                                        colorStops = listOf(
                                            0f to (if (isDarkTheme) Color(0xFFFFD970) else Color(0xFFFEF1B0)).copy(
                                                alpha = 1f
                                            ),
                                            0.1f to (if (isDarkTheme) Color(0xFFEB9621) else Color(0xFFF9CC4D)).copy(
                                                alpha = 1f
                                            ),
                                            0.36f to (if (isDarkTheme) Color(0xFF24201B) else Color.White).copy(
                                                alpha = 0f
                                            ),
                                            0.5f to (if (isDarkTheme) Color.White else Color(0xFFD9D9D9)).copy(
                                                alpha = 0.14f
                                            ),
                                            0.78f to (if (isDarkTheme) Color(0xFF24201B) else Color.White).copy(
                                                alpha = 0f
                                            ),
                                        ),
                                        angleDegrees = 44f,
                                        alpha = 0.4f,
                                        radius = 16.dp
                                    )
                                    .padding(28.dp * scaleFactor)
                            ) {
                                // Header texts are centred horizontally in the card. The nested
                                // field column below switches back to start alignment, so the
                                // error messages line up with the left edge of the fields.
                                Column(
                                    modifier = Modifier.Companion.fillMaxWidth(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Header text
                                    Text(
                                        text = Strings.createPasswordTitle(currentLocale),
                                        color = Color(0xFFFF6F00),
                                        fontSize = 22.sp * scaleFactor,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                    // The vertical spacers use scaled heights, so the gaps grow
                                    // and shrink along with the text sizes.
                                    Spacer(modifier = Modifier.Companion.height(12.dp * scaleFactor))
                                    Text(
                                        text = Strings.createPasswordContent(currentLocale),
                                        color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(
                                            0xFF868686
                                        ),
                                        fontSize = 16.sp * scaleFactor,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(currentLocale),
                                        textAlign = TextAlign.Companion.Center
                                    )

                                    // A larger gap separates the explanatory text from the input
                                    // fields than separates the title from that text.
                                    Spacer(modifier = Modifier.Companion.height(26.dp * scaleFactor))

                                    // Both inputs trim the raw text before passing it to the view
                                    // model, so a value typed as " abc123 " is stored as "abc123".
                                    // Inner spaces survive the trim and still fail the regex. A
                                    // field is shown as an error only after interaction, when it
                                    // is non-empty and does not match the regex. Both fields are
                                    // disabled while loading.
                                    Column(
                                        modifier = Modifier.Companion.fillMaxWidth(),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // Password Field
                                        RegisterCustomInputField(
                                            value = password,
                                            onValueChange = { viewModel.onPasswordChange(it.trim()) },
                                            placeholder = Strings.newPassword(currentLocale),
                                            isPassword = true,
                                            passwordVisible = isPasswordVisible,
                                            onTrailingIconClick = { viewModel.togglePasswordVisibility() },
                                            keyboardType = KeyboardType.Companion.Password,
                                            imeAction = ImeAction.Companion.Next,
                                            isError = isPasswordInteracted && !passwordRegex.matches(password) && password.isNotEmpty(),
                                            enabled = !isLoading,
                                            modifier = Modifier.Companion.fillMaxWidth(),
                                            isDarkTheme = isDarkTheme,
                                            leadingIcon = Res.drawable.ic_password
                                        )
                                        // This message checks length only, not the full regex. For
                                        // example, "abc12" shows the message, while "abc def" has
                                        // seven characters, so it marks the field as an error
                                        // through isError but shows no text here.
                                        if (password.length < 6 && isPasswordInteracted && password.isNotEmpty()) {
                                            Spacer(modifier = Modifier.Companion.height(12.dp * scaleFactor))
                                            Text(
                                                text = Strings.passwordError(currentLocale),
                                                color = Color.Red,
                                                fontSize = 14.sp * scaleFactor,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(currentLocale),
                                            )
                                        }

                                        // The spacer is fixed, so the confirmation field stays in
                                        // the same position whether or not the error text above is
                                        // visible.
                                        Spacer(modifier = Modifier.Companion.height(26.dp * scaleFactor))

                                        // Confirm Password Field
                                        RegisterCustomInputField(
                                            value = confirmPassword,
                                            onValueChange = {
                                                viewModel.onConfirmPasswordChange(
                                                    it.trim()
                                                )
                                            },
                                            placeholder = Strings.confirmPassword(currentLocale),
                                            isPassword = true,
                                            passwordVisible = isConfirmPasswordVisible,
                                            onTrailingIconClick = { viewModel.toggleConfirmPasswordVisibility() },
                                            keyboardType = KeyboardType.Companion.Password,
                                            imeAction = ImeAction.Companion.Next,
                                            isError = isConfirmPasswordInteracted && !passwordRegex.matches(confirmPassword) && confirmPassword.isNotEmpty(),
                                            enabled = !isLoading,
                                            modifier = Modifier.Companion.fillMaxWidth(),
                                            isDarkTheme = isDarkTheme,
                                            leadingIcon = Res.drawable.ic_password
                                        )

                                        // The mismatch message needs the confirmation field to be
                                        // interacted with and non-empty. For example, "abcdef"
                                        // against "abcdeg" shows it, but it stays hidden while the
                                        // confirmation is still empty.
                                        if (password != confirmPassword && isConfirmPasswordInteracted && confirmPassword.isNotEmpty()) {
                                            Spacer(modifier = Modifier.Companion.height(12.dp * scaleFactor))
                                            Text(
                                                text = Strings.passwordNotMatchError(currentLocale),
                                                color = Color.Red,
                                                fontSize = 14.sp * scaleFactor,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(currentLocale),
                                            )
                                        }

                                        Spacer(modifier = Modifier.Companion.height(26.dp * scaleFactor))

                                        // The same value drives the Button's enabled state and
                                        // matches the loading and flag parts of buttonColor. The
                                        // click sends only the verification token and the trimmed
                                        // password, never confirmPassword.
                                        val enabledButton = !isLoading && isResetPasswordEnabled
                                        // Reset Password Button
                                        Button(
                                            onClick = { viewModel.resetPassword(verificationToken, password) },
                                            modifier = Modifier.Companion.fillMaxWidth(),
                                            enabled = enabledButton,
                                            shape = RoundedCornerShape(10.dp),
                                            colors = ButtonDefaults.buttonColors(
                                                containerColor = Color.Transparent,
                                                contentColor = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                                                disabledContainerColor = Color.Transparent,
                                                disabledContentColor = if (isDarkTheme) Color(0xFF555555) else Color(
                                                    0xFF989898
                                                )
                                            ),
                                            contentPadding = PaddingValues()
                                        ) {
                                            // The Button's container is transparent and its
                                            // content padding is empty, so this Box covers the
                                            // whole button and paints the gradient or grey fill
                                            // chosen in buttonColor. The Button's content colours
                                            // still apply to the label.
                                            Box(
                                                modifier = Modifier.Companion
                                                    .fillMaxSize()
                                                    .then(buttonColor)
                                                    .padding(12.dp * scaleFactor),
                                                contentAlignment = Alignment.Companion.Center
                                            ) {
                                                // While loading, a spinner replaces the label. The
                                                // button is disabled at the same time, so repeat
                                                // taps cannot send a second request.
                                                if (isLoading) {
                                                    CircularProgressIndicator(
                                                        modifier = Modifier.Companion.size(20.dp * scaleFactor),
                                                        color = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                                                    )
                                                } else {
                                                    Text(
                                                        text = Strings.resetPassword(currentLocale),
                                                        style = TextStyle(
                                                            fontSize = 18.sp * scaleFactor,
                                                            fontWeight = FontWeight.Companion.Medium,
                                                            fontFamily = getFontForLocale(
                                                                currentLocale
                                                            ),
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        // Cancel calls navigate("auth") with no popUpTo, so the
                                        // reset screen stays on the back stack beneath the new
                                        // "auth" entry. This differs from the success path, which
                                        // clears it.
                                        Spacer(modifier = Modifier.Companion.height(12.dp * scaleFactor))
                                        // Cancel Button
                                        Button(
                                            onClick = {
                                                // Navigate to Auth screen
                                                navController.navigate("auth")
                                            },
                                            modifier = Modifier.Companion.fillMaxWidth(),
                                            shape = RoundedCornerShape(10.dp),
                                            colors = ButtonDefaults.buttonColors(
                                                containerColor = Color.Transparent,
                                                contentColor = if (isDarkTheme) Color(0xFFAEAEAE) else Color(
                                                    0xFF868686
                                                )
                                            ),
                                            contentPadding = PaddingValues()
                                        ) {
                                            // The Cancel fill is a fixed theme colour that does
                                            // not depend on enablement, and this button has no
                                            // enabled parameter.
                                            Box(
                                                modifier = Modifier.Companion
                                                    .fillMaxSize()
                                                    .background(
                                                        color = Color(if (isDarkTheme) 0xFF3F342E else 0xFFEBEBEB)
                                                    )
                                                    .padding(12.dp * scaleFactor),
                                                contentAlignment = Alignment.Companion.Center
                                            ) {
                                                // Cancel also shows a spinner while loading, so both
                                                // buttons change together during a request.
                                                if (isLoading) {
                                                    CircularProgressIndicator(
                                                        modifier = Modifier.Companion.size(20.dp * scaleFactor),
                                                        color = Color(if (isDarkTheme) 0xFFAEAEAE else 0xFF868686)
                                                    )
                                                } else {
                                                    Text(
                                                        text = Strings.cancel(currentLocale),
                                                        style = TextStyle(
                                                            fontSize = 18.sp * scaleFactor,
                                                            fontWeight = FontWeight.Companion.Medium,
                                                            fontFamily = getFontForLocale(
                                                                currentLocale
                                                            ),
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The footer sits outside the scroll box, so it stays visible at the bottom.
                    // Its bottom padding is 60.dp times scaleFactor.
                    Text(
                        text = Strings.footer(currentLocale),
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                        color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                        modifier = Modifier.Companion
                            .align(Alignment.Companion.CenterHorizontally)
                            .padding(bottom = 60.dp * scaleFactor)
                    )
                }
            }
        }
    }
}
