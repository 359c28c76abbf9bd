/*
 * Renders the password-reset request screen, where the user types an email and asks for a one-time
 * code. Email, loading, interaction and enabled state come from ResetPasswordRequestViewModel as
 * collected flows, while errorMessage and success are read as plain properties. Edits go to
 * onEmailChange and the button calls sendOtp. When success turns true, an effect navigates to the
 * verify_email route carrying the email. Sizes are multiplied by the scale factor, the card width
 * depends on the available width, and every text uses the current locale's strings and font.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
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
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordRequestViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.angledGradient
import com.ixnebex.huozhongvpn.ui.gradientBorder
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.backArrow
import huozhongvpn.composeapp.generated.resources.ic_email

/**
 * isDarkTheme picks the colour of each themed element, navController handles both the forward
 * route after success and the back link, and viewModel owns all form state; the screen keeps no
 * state of its own apart from scroll position.
 */
@Composable
fun ResetPasswordRequestScreen(
    isDarkTheme: Boolean,
    navController: NavController,
    viewModel: ResetPasswordRequestViewModel
) {
    // LocaleManager comes from Koin, and its currentLocale flow is collected so that every Strings
    // lookup and getFontForLocale call recomposes when the language changes.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Most dp and sp sizes below are multiplied by this value, so a factor of 1.5 turns the card's
    // 28.dp padding into 42.dp; corner radii and the 2.dp shadow are not scaled.
    val scaleFactor = LocalScaleFactor.current

    // Each of these collectAsState calls turns a view-model flow into Compose state, so a new
    // emission recomposes the screen.
    val email by viewModel.email.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // These two are read directly from the view model instead of being collected, so their values
    // are whatever the properties hold at this composition.
    val errorMessage = viewModel.errorMessage
    val success = viewModel.success
    // Used only to gate the field's error styling, so an error is not shown in red before the user
    // has interacted with the field.
    val isEmailInteracted by viewModel.isEmailInteracted.collectAsState()
    val isResetPasswordEnabled by viewModel.isResetPasswordEnabled.collectAsState()

    // The orange gradient needs four things: not loading, a non-blank email, and
    // isResetPasswordEnabled true. If any one fails, the grey fill is used instead.
    val buttonBackgroundModifier = if (!isLoading && email.isNotBlank() && !isLoading && isResetPasswordEnabled) {
        Modifier.angledGradient(
            colorStops = listOf(
                0.00f to Color(0xFFFF6F00).copy(alpha = 1f),
                1.00f to Color(0xFFFF8C01).copy(alpha = 1f),
            ),
            angleDegrees = 150f,
            radius = 10.dp
        )
    } else {
        // The grey is 0xFF989898 in dark theme and 0xFFD9D9D9 in light theme, with the same 10.dp
        // corner as the button shape so the fill matches its outline.
        Modifier.background(Color(if (isDarkTheme) 0xFF989898 else 0xFFD9D9D9), RoundedCornerShape(10.dp))
    }

    LaunchedEffect(success) {
        if (success) {
            navController.navigate("verify_email/$email")
        }
    }

    // BoxWithConstraints exposes maxWidth from the incoming constraints, which drives the
    // breakpoint choice below.
    BoxWithConstraints {
        // Below 600.dp is small, 600.dp to 1200.dp inclusive is medium, and anything wider is
        // large. An 800.dp window is medium, so the card column gets 452.dp times the scale
        // factor.
        val screenSize = when {
            maxWidth < 600.dp -> "small"
            maxWidth in 600.dp..1200.dp -> "medium"
            else -> "large"
        }

        // The Surface fills the screen, and the inner Box paints the themed page background under
        // every other layer.
        Surface(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (isDarkTheme) BG_DARK else BG_LIGHT)
            ) {
                // Gradient glow across the top of the screen
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(246.dp * scaleFactor)
                        .background(
                            if (isDarkTheme) {
                                // In dark theme the band fades from 30% alpha amber at the top to
                                // fully transparent at the bottom.
                                Brush.verticalGradient(
                                    0.00f to Color(0xFFB67F00).copy(alpha = 0.3f),
                                    1.00f to Color(0xFF24201B).copy(alpha = 0f)
                                )
                            } else {
                                // Because the first stop sits at 0.43, the top 43% of the band
                                // stays a flat 30% yellow before it fades. At scale 1 that is
                                // about 106.dp of the 246.dp height.
                                Brush.verticalGradient(
                                    0.43f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
                                    1.00f to Color(0xFFFFFFFF).copy(alpha = 0f)
                                )
                            }
                        )
                )

                // The weighted content box takes all the height the footer does not use, so the
                // footer stays at the bottom and the form is centred in the rest.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    // Scrolling keeps the form reachable on short screens. imePadding comes after
                    // the scroll, so an open keyboard shrinks the viewport instead of covering the
                    // fields.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .imePadding()
                            .padding(16.dp * scaleFactor),
                        contentAlignment = Alignment.Center
                    ) {
                        // On small screens the column uses the full padded width. Medium and large
                        // screens use a fixed width of 452.dp or 522.dp, scaled, which stops the
                        // card from stretching on wide displays.
                        Column(
                            modifier = when (screenSize) {
                                "small" -> Modifier.fillMaxWidth()
                                "medium" -> Modifier.width(452.dp * scaleFactor)
                                else -> Modifier.width(522.dp * scaleFactor)
                            }.fillMaxSize()
                        ) {
                            // The modifiers draw in chain order: shadow, then the dark tint, then
                            // the themed fill, then the gradient border, then the angled glow. The
                            // padding comes last, so it insets only the content and leaves the
                            // decorative layers at the card's full size.
                            Box(
                                modifier = Modifier
                                    .wrapContentSize()
                                    .then(Modifier.shadow(2.dp, RoundedCornerShape(16.dp), clip = false))
                                    .background(Color.Black.copy(alpha = 0.2f), RoundedCornerShape(16.dp))
                                    .background(if (isDarkTheme) BG_DARK else BG_LIGHT, RoundedCornerShape(16.dp))
                                    .gradientBorder(
                                        listOf(
                                            0.00f to Color.White.copy(alpha = 1f),
                                            1.00f to (if (isDarkTheme) Color(0xFF3F342E) else Color(0xFFEDEDED)).copy(alpha = 0f)
                                        ),
                                        43f,
                                        1f,
                                        16.dp
                                    )
                                    .angledGradient(
                                        listOf(
                                            0.00f to (if (isDarkTheme) Color(0xFFFFD970) else Color(0xFFFEF1B0)).copy(alpha = 1f),
                                            0.10f to (if (isDarkTheme) Color(0xFFEB9621) else Color(0xFFF9CC4D)).copy(alpha = 1f),
                                            0.36f to (if (isDarkTheme) Color(0xFF24201B) else Color.White).copy(alpha = 0f),
                                            0.50f to (if (isDarkTheme) Color.White else Color(0xFFD9D9D9)).copy(alpha = 0.14f),
                                            0.78f to (if (isDarkTheme) Color(0xFF24201B) else Color.White).copy(alpha = 0f)
                                        ),
                                        44f,
                                        0.4f,
                                        16.dp
                                    )
                                    .padding(28.dp * scaleFactor)
                            ) {
                                // Centring here lines up the title, description, error text and
                                // back link horizontally; the field and button span the full
                                // width.
                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Header: "Reset Password" title
                                    Text(
                                        Strings.resetPassword(currentLocale),
                                        color = Color(0xFFFF6F00),
                                        fontSize = 22.sp * scaleFactor,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )

                                    // These spacers set the vertical rhythm of the card, and each
                                    // height is scaled like the rest of the layout.
                                    Spacer(Modifier.height(12.dp * scaleFactor))

                                    // Centred alignment keeps the multi-line description balanced
                                    // under the title.
                                    Text(
                                        Strings.resetPasswordContent(currentLocale),
                                        color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                                        fontSize = 16.sp * scaleFactor,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(currentLocale),
                                        textAlign = TextAlign.Center
                                    )

                                    // This is the gap between the description and the email field.
                                    Spacer(Modifier.height(26.dp * scaleFactor))

                                    // Email Field
                                    Column(modifier = Modifier.fillMaxWidth()) {
                                        // Input is trimmed before it reaches the view model, so
                                        // typed leading or trailing spaces never get into the
                                        // email state. The field is disabled while a request is
                                        // loading, and it shows as an error only after interaction
                                        // and when an error message exists.
                                        RegisterCustomInputField(
                                            email,
                                            { inputtedEmail -> viewModel.onEmailChange(inputtedEmail.trim()) },
                                            Strings.email(currentLocale),
                                            false,
                                            keyboardType = KeyboardType.Email,
                                            imeAction = ImeAction.Next,
                                            isError = isEmailInteracted && errorMessage != null,
                                            enabled = !isLoading,
                                            modifier = Modifier.fillMaxWidth(),
                                            isDarkTheme = isDarkTheme,
                                            leadingIcon = Res.drawable.ic_email
                                        )
                                    }

                                    // Any non-null error shows the same localized failure text,
                                    // not the content of errorMessage, and its 18.dp spacer is
                                    // added only together with that text.
                                    if (errorMessage != null) {
                                        Spacer(Modifier.height(18.dp * scaleFactor))
                                        Text(
                                            Strings.failedSendVerificationEmail(currentLocale),
                                            color = Color.Red,
                                            fontSize = 14.sp * scaleFactor,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    } else {
                                        Modifier.height(0.dp)
                                    }

                                    // This spacing applies whether or not the error text is shown,
                                    // so the button moves down by the error block's height only
                                    // when an error appears.
                                    Spacer(Modifier.height(24.dp * scaleFactor))

                                    // Reset Password Button
                                    Button(
                                        onClick = { viewModel.sendOtp() },
                                        modifier = Modifier.fillMaxWidth(),
                                        enabled = !isLoading && isResetPasswordEnabled,
                                        shape = RoundedCornerShape(10.dp),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = Color.Transparent,
                                            contentColor = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                                            disabledContainerColor = Color.Transparent,
                                            disabledContentColor = Color(if (isDarkTheme) 0xFF555555 else 0xFF989898)
                                        ),
                                        contentPadding = PaddingValues()
                                    ) {
                                        // The button's container colours are transparent and its
                                        // contentPadding is empty, so this Box fills the whole
                                        // button and its background modifier alone draws the
                                        // gradient or grey fill.
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .then(buttonBackgroundModifier)
                                                .padding(12.dp * scaleFactor),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // While loading, a spinner replaces the label in the
                                            // button content colour, and the button itself is
                                            // disabled by its enabled condition.
                                            if (isLoading) {
                                                CircularProgressIndicator(
                                                    modifier = Modifier.size(20.dp * scaleFactor),
                                                    color = if (isDarkTheme) Color(0xFF24201B) else Color.White
                                                )
                                            } else {
                                                Text(
                                                    text = Strings.requestOTPButton(currentLocale),
                                                    style = TextStyle(
                                                        fontSize = 18.sp * scaleFactor,
                                                        fontWeight = FontWeight.Medium,
                                                        fontFamily = getFontForLocale(currentLocale)
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    // This is the gap between the button and the back link below
                                    // it.
                                    Spacer(Modifier.height(22.dp * scaleFactor))

                                    // Back link
                                    Row(
                                        modifier = Modifier.clickable { navController.popBackStack() },
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        // The whole Row, icon and label together, is clickable and
                                        // pops the back stack instead of going to a named route,
                                        // so it returns to whichever screen opened this one.
                                        Icon(
                                            painter = painterResource(Res.drawable.backArrow),
                                            contentDescription = "Indicator",
                                            modifier = Modifier.size(24.dp * scaleFactor),
                                            tint = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686)
                                        )
                                        // A small gap separates the arrow from the back label.
                                        Spacer(Modifier.width(6.dp * scaleFactor))
                                        // The label uses the same muted colour as the arrow tint,
                                        // so the two read as one control.
                                        Text(
                                            text = Strings.back(currentLocale),
                                            style = TextStyle(
                                                color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                                                fontSize = 18.sp * scaleFactor,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = getFontForLocale(currentLocale),
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // The footer sits outside the scrolling box, so it stays fixed at the bottom
                    // with 60.dp of scaled padding below it while the form scrolls.
                    Text(
                        Strings.footer(currentLocale),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = 60.dp * scaleFactor),
                        color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                }
            }
        }
    }
}
