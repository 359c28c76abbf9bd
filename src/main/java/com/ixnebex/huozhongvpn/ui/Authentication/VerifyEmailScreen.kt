/*
 * Renders the email verification step: a card with six one-digit code boxes over a themed gradient
 * header, a submit button, a back link, a resend prompt and a footer. On entry the email is handed
 * to VerifyOtpViewModel, and the screen then mirrors its state: otpDigits fills the boxes,
 * isButtonEnabled and isLoading drive the button, errorMessage toggles a failure line, and a new
 * verificationToken triggers navigation to the reset-password route once. Every box edit goes
 * through viewModel.updateDigit, so the view model's list holds the code, not the text fields.
 * Layout width follows the window size, and every size is multiplied by LocalScaleFactor.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.ui.angledGradient
import com.ixnebex.huozhongvpn.ui.gradientBorder
import com.ixnebex.huozhongvpn.ui.ScaledHorizontalSpacer
import com.ixnebex.huozhongvpn.ui.ScaledVerticalSpacer
import com.ixnebex.huozhongvpn.ui.scaledDp
import com.ixnebex.huozhongvpn.ui.scaledHeight
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.backArrow

import org.koin.compose.koinInject
import com.ixnebex.huozhongvpn.ui.scaledPadding
import com.ixnebex.huozhongvpn.ui.scaledWidth
import com.ixnebex.huozhongvpn.ui.scaledSize

/**
 * isDark selects every light or dark colour pair below. The email is passed to the view model on
 * entry and again by the resend link.
 */
@Composable
fun VerifyEmailScreen(
    isDark: Boolean,
    navController: NavController,
    viewModel: VerifyOtpViewModel,
    email: String
) {
    // Set email in ViewModel
    LaunchedEffect(email) {
        // Keyed on email, so the setter runs on first composition and again only when a different
        // email argument arrives, not on every recomposition.
        viewModel.setEmail(email)
    }

    // LocaleManager comes from Koin. Collecting currentLocale as state makes every Strings lookup
    // and getFontForLocale call below recompose when the locale changes.
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()

    // Scale factor supplied by an ancestor through a composition local. Every dp and sp size below
    // is multiplied by it; for example, 16.sp at a factor of 1.25 becomes 20.sp.
    val scaleFactor = LocalScaleFactor.current


    // Per-box strings from the view model. The digit row renders one box for each entry, so its
    // size sets the box count.
    val otpDigits by viewModel.otpDigits.collectAsState()
    // One requester per box, indexed 0 to 5. The digit row looks these up by box index, and the
    // typing and backspace handlers move focus with them, so otpDigits must not hold more than six
    // entries.
    val focusRequesters = List(6) { FocusRequester() }
    // Collected flow. It is combined with isLoading to set the button's enabled flag and to choose
    // its fill.
    val isButtonEnabled by viewModel.isButtonEnabled.collectAsState()
    // These three values are read as plain view-model properties, unlike the two flows collected
    // above.
    val isLoading = viewModel.isLoading
    val errorMessage = viewModel.errorMessage
    val verificationToken = viewModel.verificationToken

    // Determine button background based on enabled and loading state
    val buttonBg = if (isButtonEnabled && !isLoading) {
        // Active look: an orange angled gradient with 10dp corners that match the button shape. It
        // uses the same condition as the Button's enabled flag, so the gradient shows only when a
        // tap would act.
        Modifier.angledGradient(
            colorStops = listOf(
                0f to Color(0xFFFF6F00).copy(alpha = 1f),
                1f to Color(0xFFFF8C01).copy(alpha = 1f)
            ),
            angleDegrees = 150f,
            radius = 10.dp
        )
    } else {
        // Disabled or loading look: a flat grey fill, darker in the dark theme, with the same 10dp
        // rounding.
        Modifier.background(
            color = Color(if (isDark) 0xFF989898 else 0xFFD9D9D9),
            shape = RoundedCornerShape(10.dp)
        )
    }

    // MARK: Token Check navigation
    var handledToken by rememberSaveable { mutableStateOf<String?>(null) }
    // Keyed on verificationToken, so this fires each time the token changes. handledToken is kept
    // with rememberSaveable, so a token that was already used for navigation is skipped when this
    // screen's state is restored, for example on returning from the reset screen or after a
    // configuration change. Example: token abc arrives while handledToken is null, so handledToken
    // becomes abc and reset_password/abc opens; on restore, abc equals handledToken and nothing
    // happens.
    LaunchedEffect(verificationToken) {
        verificationToken?.let {
            // The token and the saved value are compared as strings, so the check works whatever
            // type the view model exposes.
            if (it.toString() != handledToken) {
                handledToken = it.toString()
                // The token is appended to the route string as its last path segment.
                navController.navigate("reset_password/$it")
            }
        }
    }

    // Device size classification
    BoxWithConstraints {
        // Window width buckets: below 600dp is small, 600 to 1200dp inclusive is medium, and
        // anything wider is large. Example: an 800dp wide window is medium, so the card column
        // gets scaledWidth(452).
        val deviceSize = when {
            maxWidth < 600.dp -> "small"
            maxWidth <= 1200.dp -> "medium"
            else -> "large"
        }

        // Surface fills the window and sits under the themed Box. The Box paints its own
        // background, so the Surface colour is covered.
        Surface(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Header tint colours. The dark theme fades amber at 30% opacity to fully transparent
            // across the band. The light theme places its yellow stop at 43% of the height, then
            // fades to transparent white. Each entry is an offset-to-colour pair.
            val gradientColorStops =
                if(isDark) arrayOf(
                    0f to Color(0xFFB67F00).copy(alpha = 0.3f),
                    1f to Color(0xFF24201B).copy(alpha = 0f),
                )else arrayOf(
                    0.43f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
                    1f to Color(0xFFFFFFFF).copy(alpha = 0f)
                )

            // verticalGradient takes its colour stops as a vararg, which is why the stops above
            // are built with arrayOf and spread with the star operator.
            val gradient = Brush.verticalGradient(
                    colorStops = *gradientColorStops
            )

            // The base layer fills the screen with the theme background. Its children stack in
            // declaration order, so the header band is drawn first and the content column on top
            // of it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (isDark) BG_DARK else BG_LIGHT),
                contentAlignment = Alignment.TopStart
            ) {
                // Decorative band 246 scaled dp tall, aligned to the top start corner. It sits
                // behind the card and only tints the upper part of the screen.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .scaledHeight(246, scaleFactor)
                        .background(gradient)
                )
                // SpaceBetween combined with the weighted content box keeps the footer at the
                // bottom. The box takes all the height the footer leaves, scrolls when its content
                // is taller, and applies imePadding so the code boxes stay reachable while the
                // soft keyboard is open.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    // MARK: Main Content
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .imePadding()
                            .scaledPadding(16, scaleFactor),
                        contentAlignment = Alignment.Center
                    ) {
                        // Small windows use the full width. Medium and large windows cap the card
                        // column at 452 or 522 scaled dp, and the column is centred by the
                        // enclosing Box's alignment.
                        val contentModifier = when (deviceSize) {
                            "small" -> Modifier.fillMaxWidth()
                            "medium" -> Modifier.scaledWidth(452, scaleFactor)
                            else -> Modifier.scaledWidth(522, scaleFactor)
                        }.fillMaxSize()
                        // Stacks the card, a spacer and the resend prompt from the top.
                        Column(
                            modifier = contentModifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Card styling applied from outer to inner. First comes a 2dp shadow
                            // that is not clipped, so it spreads past the edges. Then a 20% black
                            // fill, with the opaque theme background painted over it, then a
                            // white-to-transparent border at 43 degrees and an amber highlight
                            // gradient at 44 degrees with alpha 0.4. Last comes 28 scaled dp of
                            // inner padding, so the content sits inside all of these layers.
                            val contentEditModifier = Modifier
                                .wrapContentSize()
                                .then(
                                    Modifier.shadow(
                                        elevation = 2.dp,
                                        shape = RoundedCornerShape(16.dp),
                                        clip = false //  show shadow outside bounds
                                    )
                                )
                                .background(shape = RoundedCornerShape(16.dp), color = Color.Black.copy(alpha = 0.2f)
                                )
                                .background(shape = RoundedCornerShape(16.dp), color = if (isDark) BG_DARK else BG_LIGHT
                                )
                                .gradientBorder(
                                    listOf(
                                        0f to Color.White.copy(alpha = 1f),
                                        1f to if (isDark) Color(0xFF3F342E).copy(alpha = 0f) else Color(
                                            0xFFEDEDED
                                        ).copy(alpha = 0f),
                                    ),
                                    angleDegrees = 43f, borderWidth = 1f, cornerRadius = 16.dp
                                )
                                .angledGradient(
                                    colorStops = listOf(
                                        0f to (if (isDark) Color(0xFFFFD970) else Color(0xFFFEF1B0)).copy(
                                            alpha = 1f
                                        ),
                                        0.1f to (if (isDark) Color(0xFFEB9621) else Color(0xFFF9CC4D)).copy(
                                            alpha = 1f
                                        ),
                                        0.36f to (if (isDark) Color(0xFF24201B) else Color.White).copy(
                                            alpha = 0f
                                        ),
                                        0.5f to (if (isDark) Color.White else Color(0xFFD9D9D9)).copy(
                                            alpha = 0.14f
                                        ),
                                        0.78f to (if (isDark) Color(0xFF24201B) else Color.White).copy(
                                            alpha = 0f
                                        ),
                                    ),
                                    angleDegrees = 44f, alpha = 0.4f, radius = 16.dp
                                )
                                .scaledPadding(28, scaleFactor)

                            // The card box takes its size from its content through
                            // wrapContentSize, within the width the column allows.
                            Box(
                                modifier = contentEditModifier, contentAlignment = Alignment.TopStart
                            ) {
                                // Centres the title, the text, the digit row and the button row
                                // horizontally inside the card.
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Orange title in the locale's font, scaled from 22sp.
                                    Text(
                                        text = Strings.verifyTitle(locale),
                                        color = Color(0xFFFF6F00), fontSize = 22.sp * scaleFactor,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(locale)
                                    )
                                    ScaledVerticalSpacer(12, scaleFactor)
                                    // Body text under the title. It is centred because it can wrap
                                    // to several lines, and it is grey in both themes.
                                    Text(
                                        text = Strings.verifyContent(locale),
                                        color = if (isDark) Color(0xFFAEAEAE) else Color(
                                            0xFF868686
                                        ),
                                        fontSize = 16.sp * scaleFactor,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(locale),
                                        textAlign = TextAlign.Center
                                    )
                                    ScaledVerticalSpacer(26, scaleFactor)
                                    // Row of 6 OTP digit boxes
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Holds the index of the box most recently emptied by a
                                        // deletion or backspace, with -1 meaning none. It is
                                        // remembered across recompositions, and typing a digit
                                        // resets it to -1.
                                        var lastClearedIndex by remember { mutableStateOf(-1) }

                                        // OTP input digits
                                        otpDigits.forEachIndexed { index, digit ->
                                            val boxModifier =
                                                Modifier
                                                    .scaledWidth(50, scaleFactor)
                                                    .scaledHeight(60, scaleFactor)
                                                    // bg fill
                                                    .background(shape = RoundedCornerShape(8.dp), color = if (isDark) Color(0xFF3F342E).copy(
                                                            alpha = 0.5f
                                                        ) else Color(0xFFFFFFFF).copy(alpha = 0.6f)
                                                    )
                                                    .focusRequester(focusRequesters[index])
                                                    .onPreviewKeyEvent { event ->
                                                        if (event.key == Key.Backspace && event.type == KeyEventType.KeyDown) {
                                                            // Backspace in a box that is already empty gives the
                                                            // text field nothing to delete, so this handler
                                                            // moves to the previous box and clears it. Example:
                                                            // the boxes read 1, 2, empty and focus is on index
                                                            // 2; backspace focuses index 1 and sets it to empty.
                                                            // A non-empty box returns false, so the field
                                                            // deletes its own character and onValueChange then
                                                            // reports the empty value.
                                                            if (digit.isEmpty()) {
                                                                // Index 0 has no previous box, so the key event
                                                                // passes through unhandled.
                                                                if (index > 0) {
                                                                    // Move focus to previous box
                                                                    focusRequesters[index - 1].requestFocus()
                                                                    // Clear the previous box
                                                                    viewModel.updateDigit(
                                                                        index - 1,
                                                                        ""
                                                                    )
                                                                    // Records the box that was just emptied.
                                                                    lastClearedIndex = index - 1
                                                                    // Returning true stops the key event from reaching
                                                                    // the text field, so it is not processed a second
                                                                    // time.
                                                                    true // consume the event
                                                                } else false
                                                            } else false
                                                        } else false
                                                    }.focusProperties {
                                                        // Links each box to its neighbours for next and
                                                        // previous focus moves. Index 5 has no next box and
                                                        // index 0 has no previous one, so both fall back to
                                                        // the default focus order.
                                                        next = if (index < 5) focusRequesters[index + 1] else FocusRequester.Default
                                                        previous =
                                                            if (index > 0) focusRequesters[index - 1] else FocusRequester.Default
                                                    }

                                            // OTP digit field
                                            OutlinedTextField(
                                                value = digit,
                                                onValueChange = { newValue ->
                                                    if (newValue.length > 1) {
                                                        // More than one character means the box already held
                                                        // a digit when another was typed, or that several
                                                        // characters were pasted. Only the last character is
                                                        // kept. Example: with the cursor after a 3, typing 7
                                                        // gives 37, so 7 is stored and focus moves on.
                                                        // Pasting 123456 into one box stores just 6.
                                                        val resolvedValue =
                                                            newValue.last()
                                                                .toString()
                                                        // If the last character is not a digit (for example,
                                                        // 3a), nothing is stored. Because the field's value
                                                        // is bound to the view model's digit, the box keeps
                                                        // showing 3.
                                                        if (resolvedValue.all { it.isDigit() }) {
                                                            viewModel.updateDigit(
                                                                index,
                                                                resolvedValue
                                                            )
                                                            // Advances focus after a stored digit. The sixth
                                                            // box, index 5, keeps focus.
                                                            if (index < 5) focusRequesters[index + 1].requestFocus()
                                                        }
                                                        lastClearedIndex = -1
                                                    } else if (newValue.length == 1 && newValue.all { it.isDigit() }) {
                                                        // A single digit typed into an empty box is stored
                                                        // directly. A single non-digit character matches no
                                                        // branch and is ignored.
                                                        viewModel.updateDigit(index, newValue)
                                                        if (index < 5) focusRequesters[index + 1].requestFocus()
                                                        lastClearedIndex = -1
                                                    } else if (newValue.isEmpty()) {
                                                        // Clears only when there was a digit, so an empty
                                                        // report on an already empty box changes nothing.
                                                        if (digit.isNotEmpty()) {
                                                            viewModel.updateDigit(index, "")
                                                            lastClearedIndex = index
                                                        }
                                                    }
                                                },
                                                modifier = boxModifier,
                                                textStyle = TextStyle(
                                                    color = if (isDark) Color.White else Color(0xFF1A1A1A),
                                                    fontSize = 20.sp * scaleFactor,
                                                    textAlign = TextAlign.Center
                                                ),
                                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                                singleLine = true,
                                                maxLines = 1,
                                                shape = RoundedCornerShape(8.dp),
                                                colors = TextFieldDefaults.outlinedTextFieldColors(
                                                    cursorColor = Color(0xFFFF8C00),
                                                    focusedBorderColor = Color(0xFFFF8C00),
                                                    unfocusedBorderColor = if (digit.isEmpty()) {
                                                        // The unfocused border is grey while the box is
                                                        // empty and turns orange once it holds a digit, so
                                                        // filled positions stand out even without focus.
                                                        if (isDark) Color(0xFF483D37) else Color(
                                                            0xFFD2D2D2
                                                        )
                                                    } else {
                                                        Color(0xFFFF8C00)
                                                    }
                                                )
                                            )
                                        }
                                    }
                                    // Only whether errorMessage is set is checked. The text shown
                                    // is the fixed localized failure string, not the message
                                    // itself.
                                    if (errorMessage != null) {
                                        ScaledVerticalSpacer(18, scaleFactor)
                                        Text(
                                            text = Strings.verifyEmailFailText(locale),
                                            color = Color.Red,
                                            fontSize = 14.sp * scaleFactor,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(locale)
                                        )
                                    } else {
                                        // In the no-error branch this builds a modifier and
                                        // discards it, so no spacer or text is added.
                                        Modifier.height(0.dp)
                                    }
                                    // Spacer between the digit row, or the error line, and the
                                    // submit button.
                                    ScaledVerticalSpacer(24, scaleFactor)
                                    // Sends viewModel.OTP to verifyOtp. The container is
                                    // transparent and the content padding is empty, so the inner
                                    // Box's buttonBg supplies the visible fill and shape in both
                                    // the enabled and disabled states.
                                    Button(
                                        onClick = {
                                            viewModel.verifyOtp(viewModel.OTP)
                                        },
                                        modifier = Modifier.fillMaxWidth(),
                                        enabled = !isLoading && isButtonEnabled,
                                        shape = RoundedCornerShape(10.dp),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = Color.Transparent,
                                            contentColor = if (isDark) Color(0xFF24201B) else Color.White,
                                            disabledContainerColor = Color.Transparent,
                                            disabledContentColor = Color(if (isDark) 0xFF555555 else 0xFF989898)
                                        ),
                                        contentPadding = PaddingValues(),
                                    ) {
                                        // Fills the button, draws the gradient or grey background
                                        // chosen above, then pads the label by 12 scaled dp.
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .then(buttonBg)
                                                .scaledPadding(12, scaleFactor),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // While a request is running, a 20 scaled dp spinner
                                            // in the theme's content colour replaces the label.
                                            if (isLoading) {
                                                CircularProgressIndicator(
                                                    modifier = Modifier.scaledSize(20, scaleFactor),
                                                    color = if (isDark) Color(0xFF24201B) else Color.White
                                                )
                                            } else {
                                            // Button label, in the locale's font at 18sp scaled.
                                            Text(
                                                Strings.requestOTPButton(locale),
                                                style = TextStyle(
                                                    fontFamily = getFontForLocale(locale),
                                                    fontWeight = FontWeight.Medium,
                                                    fontSize = 18.sp * scaleFactor
                                                )
                                            ) }
                                        }
                                    }
                                    // Spacer between the button and the back link.
                                    ScaledVerticalSpacer(22, scaleFactor)
                                    // Back link: the whole row, arrow and text together, is the
                                    // tap target.
                                    Row(
                                        modifier = Modifier.clickable {
                                            // Navigates to the auth route, which adds it to the
                                            // back stack.
                                            navController.navigate("auth")
                                        },
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Arrow icon from the shared compose resources, tinted the
                                        // same grey as the text beside it.
                                        Icon(
                                            painter = painterResource(Res.drawable.backArrow),
                                            contentDescription = "Indicator",
                                            modifier = Modifier.scaledSize(24, scaleFactor),
                                            tint = if (isDark) Color(0xFFAEAEAE) else Color(
                                                0xFF868686
                                            ),
                                        )
                                        ScaledHorizontalSpacer(6, scaleFactor)
                                        Text(
                                            text = Strings.back(locale),
                                            style = TextStyle(
                                                color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                                                fontSize = 18.sp * scaleFactor,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = getFontForLocale(locale),
                                                textAlign = TextAlign.Center,

                                            ),
                                        )
                                    }
                                }
                            }

                            // Gap between the card and the resend prompt below it.
                            ScaledVerticalSpacer(20, scaleFactor)
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Prompt text placed before the resend link on the same centred
                                // row.
                                Text(
                                    text = Strings.verifyMessage(locale),
                                    style = TextStyle(
                                        color = if (isDark) Color(0xFFAEAEAE) else Color(
                                            0xFF868686
                                        ),
                                        fontSize = 14.sp * scaleFactor,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(locale),
                                        textAlign = TextAlign.Center
                                    ),
                                )
                                ScaledHorizontalSpacer(8, scaleFactor)
                                // Orange resend link. Tapping it requests a new code without
                                // leaving the screen.
                                Text(
                                    text = Strings.resendOTPButton(locale),
                                    modifier = Modifier.clickable {
                                        // Requests a new code for the same email, passing
                                        // email-verification as the second argument. The digits
                                        // already entered are not cleared here.
                                        viewModel.sendOTPViaEmail(email, "email-verification")
                                    },
                                    style = TextStyle(
                                        color = Color(0xFFFF8C00),
                                        fontSize = 14.sp * scaleFactor,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(locale),
                                        textAlign = TextAlign.Center
                                    ),
                                )
                            }
                        }
                    }
                    // Footer
                    Text(
                        text = Strings.footer(locale),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = 60.scaledDp(scaleFactor)),
                        color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(locale)
                    )
                }
            }
        }
    }
}
