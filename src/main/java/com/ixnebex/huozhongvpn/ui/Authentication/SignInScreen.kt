/*
 * Renders a sign-in form with Compose: SignInScreen reads the username, password, remember-me,
 * error and loading flows from AuthenticationViewModel and draws them through
 * SignInCustomInputField, while SignInButton is a separate composable that submits the same
 * view-model state. A login is started by calling updateLoginState with shouldLogin = true, either
 * from the button or from the keyboard's Done action on the password field. SignInScreen also keys
 * two effects on the view model's performLogin and loginSuccess flows: one calls updateLoginState
 * again with shouldLogin = false, and the other saves credentials when remember-me is set and then
 * pops the back stack. PreferencesStorage is read on entry to pre-fill the form and written after
 * a successful login.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.angledGradient
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import io.github.aakira.napier.Napier

import java.util.regex.Pattern

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

import org.koin.compose.koinInject

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_check
import huozhongvpn.composeapp.generated.resources.ic_email
import huozhongvpn.composeapp.generated.resources.ic_hide_password
import huozhongvpn.composeapp.generated.resources.ic_password
import huozhongvpn.composeapp.generated.resources.ic_show_password

/**
 * Stateless with respect to form data: every value shown here comes from a view-model flow, and
 * every edit, toggle and click is sent back through a view-model call, so the fields change only
 * when those flows emit.
 */
@Composable
fun SignInScreen(
    isDark: Boolean,
    authenticationViewModel: AuthenticationViewModel,
    navController: NavController,
    preferencesStorage: PreferencesStorage
) {
    // The locale comes from the Koin-provided LocaleManager and is collected as state, so every
    // string and font below is re-resolved when the locale changes.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every dp and sp size on this screen is multiplied by this factor; with a factor of 1.5, the
    // 18.dp gap between the fields becomes 27.dp.
    val scaleFactor = LocalScaleFactor.current

    // Each collected flow triggers recomposition when it emits; the two interacted flags only add
    // the empty-field error border once the user has touched that field.
    val loginUsername by authenticationViewModel.loginUsername.collectAsState()
    val loginPassword by authenticationViewModel.loginPassword.collectAsState()
    val loginPasswordVisible by authenticationViewModel.passwordVisibleLogin.collectAsState()
    val loginRememberMe by authenticationViewModel.isRememberMeCheckedLogin.collectAsState()
    val loginUsernameInteracted by authenticationViewModel.isUsernameInteractedLogin.collectAsState()
    val loginPasswordInteracted by authenticationViewModel.isPasswordInteractedLogin.collectAsState()
    val loginErrorMessage by authenticationViewModel.errorMessageLogin.collectAsState()
    val isLoadingLogin by authenticationViewModel.isLoadingLogin.collectAsState()
    // This scope belongs to the composition and is cancelled when the screen leaves it; the
    // keyboard Done callback uses it to run updateLoginState.
    val coroutineScope = rememberCoroutineScope()

    // These two flows are the keys of the LaunchedEffect blocks below, so each change restarts the
    // matching effect.
    val shouldLogin by authenticationViewModel.performLogin.collectAsState()
    val loginSuccess by authenticationViewModel.loginSuccess.collectAsState()

    // Auto-load saved credentials when screen appears
    LaunchedEffect(Unit) {
        // Initialize the rememberMe state from stored preferences
        authenticationViewModel.initializeRememberMeState(preferencesStorage)

        // Try to load saved credentials and auto-fill them
        val savedCredentials = preferencesStorage.getLoginCredentials()
        // The stored pair may hold nulls, so orEmpty turns a missing part into "" before it
        // reaches the fields; when nothing is stored, the fields keep whatever the view model
        // already holds.
        if (savedCredentials != null) {
            authenticationViewModel.onEmailChange(savedCredentials.first.orEmpty())
            authenticationViewModel.onPasswordChange(savedCredentials.second.orEmpty())
            // Logs the stored username (the first element of the pair) at info level.
            Napier.i("Auto-loaded saved credentials for ${savedCredentials.first}")
        }
    }

    // Handle successful login - save credentials based on rememberMe
    LaunchedEffect(loginSuccess) {
        // The effect also runs on first composition and on every later change of loginSuccess, but
        // it acts only while the value is true; the remember-me flag, username and password are
        // read as they stand when the effect starts.
        if (loginSuccess) {
            // Check if user wants to remember them
            if (loginRememberMe) {
                // Compares the stored username with the one just used to choose the storage call:
                // a match goes to saveLoginCredentials, and a different or absent stored pair goes
                // to updateLoginState's neighbour updateLoginCredentials.
                val existingCredentials = preferencesStorage.getLoginCredentials()
                if (existingCredentials != null && existingCredentials.first == loginUsername) {
                    preferencesStorage.saveLoginCredentials(loginUsername, loginPassword)
                } else {
                    preferencesStorage.updateLoginCredentials(loginUsername, loginPassword)
                }
            }

            // Reset login success flag and navigate back
            authenticationViewModel.resetLoginSuccess()
            // Navigation happens only after the success flag has been handed back through
            // resetLoginSuccess, so the form leaves the stack once per successful login.
            navController.popBackStack()
        }
    }

    // Run a login when the view model requests one
    LaunchedEffect(shouldLogin) {
        // Runs whenever performLogin changes and acts only when it is true, passing shouldLogin =
        // false with the current field values; attemptLoginFailed is not passed here, so that
        // parameter's default applies, unlike the call in SignInButton.
        if (shouldLogin) {
            authenticationViewModel.updateLoginState(
                shouldLogin = false,
                loginUsername = loginUsername,
                loginPassword = loginPassword,
                currentLocale = currentLocale
            )
        }
    }

    // Both fields clear the error message on each edit, so a failed-login message disappears as
    // soon as the user types. A field shows the error border when any error message exists or when
    // it has been touched and is empty.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Email Field with SignInCustomInputField
        SignInCustomInputField(
            value = loginUsername,
            onValueChange = { newValue ->
                authenticationViewModel.onEmailChange(newValue)
                authenticationViewModel.setErrorMessageLogin("")
            },
            placeholder = Strings.username(currentLocale),
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next,
            isError = loginErrorMessage != "" || (loginUsernameInteracted && loginUsername.isEmpty()),
            enabled = !isLoadingLogin,
            modifier = Modifier.fillMaxWidth(),
            isDark = isDark,
            scaleFactor = scaleFactor,
            leadingIcon = Res.drawable.ic_email
        )

        // Spacing is scaled the same way as every other size on the screen.
        Spacer(Modifier.height(18.dp * scaleFactor))

        // Password Field with SignInCustomInputField
        SignInCustomInputField(
            value = loginPassword,
            onValueChange = { newValue ->
                authenticationViewModel.onPasswordChange(newValue)
                authenticationViewModel.setErrorMessageLogin("")
            },
            placeholder = Strings.password(currentLocale),
            isPassword = true, // Enable password functionality
            isPasswordVisible = loginPasswordVisible,
            onTrailingIconClick = {
                authenticationViewModel.togglePasswordVisibility()
            },
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(
                onDone = {
                    if (!loginUsername.isBlank() && !loginPassword.isBlank()) {
                        // Done submits only when both fields are non-blank. Whitespace is already
                        // stripped by the input field, so isBlank here is effectively an emptiness
                        // check; with "a" and "" nothing is launched.
                        coroutineScope.launch {
                            authenticationViewModel.updateLoginState(
                                shouldLogin = true,
                                loginUsername = loginUsername,
                                loginPassword = loginPassword,
                                currentLocale = currentLocale
                            )
                        }
                    }
                }
            ),
            isError = loginErrorMessage != "" || (loginPasswordInteracted && loginPassword.isEmpty()),
            enabled = !isLoadingLogin,
            modifier = Modifier.fillMaxWidth(),
            isDark = isDark,
            scaleFactor = scaleFactor,
            leadingIcon = Res.drawable.ic_password
        )

        // The message is drawn only when it is non-empty, 16dp (scaled) below the password field,
        // in the same red family as the field borders.
        if (loginErrorMessage != "") {
            Text(
                text = loginErrorMessage,
                color = Color(0xFFFF2929),
                style = TextStyle(
                    fontSize = 14.sp * scaleFactor,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                modifier = Modifier.padding(top = 16.dp * scaleFactor)
            )
        }

        // This gap separates the fields or error text from the remember-me row.
        Spacer(Modifier.height(16.dp * scaleFactor))

        // Remember Me checkbox
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A hand-drawn checkbox: 16dp square, orange fill and border when checked, grey border
            // and transparent fill when unchecked, with 2dp rounded corners.
            Box(
                modifier = Modifier
                    .size(16.dp * scaleFactor)
                    .border(
                        width = 1.dp,
                        color = if (loginRememberMe) Color(0xFFFF6F00) else Color(0xFFAFAFAF),
                        shape = RoundedCornerShape(2.dp)
                    )
                    .background(
                        color = if (loginRememberMe) Color(0xFFFF6F00) else Color.Transparent,
                        shape = RoundedCornerShape(2.dp)
                    )
                    .clickable {
                        // Sends the inverted current value together with the storage object, so
                        // persisting the choice is left to the view model.
                        authenticationViewModel.onRememberMeChange(!loginRememberMe, preferencesStorage)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The white check mark is drawn only in the checked state; at 12dp (scaled) it
                // sits centred inside the 16dp box.
                if (loginRememberMe) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp * scaleFactor),
                        tint = Color.White
                    )
                }
            }
            Spacer(Modifier.width(8.dp * scaleFactor))
            Text(
                text = Strings.rememberMe(currentLocale),
                style = TextStyle(
                    color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                    fontSize = 14.sp * scaleFactor,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
            // The weighted spacer takes all leftover width, pushing the forgot-password link to
            // the right edge of the row.
            Spacer(Modifier.weight(1f))
            Text(
                text = Strings.forgotPassword(currentLocale),
                style = TextStyle(
                    color = Color(0xFFFF8C00),
                    fontSize = 14.sp * scaleFactor,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                modifier = Modifier.clickable {
                    // Taps are ignored while a login is loading, so the user cannot navigate away
                    // during a request.
                    if (!isLoadingLogin) {
                        navController.navigate("forgot_password")
                    }
                }
            )
        }

        Spacer(Modifier.height(24.dp * scaleFactor))
    }
}

/**
 * Submit button drawn outside SignInScreen; unlike the screen, it receives the locale as a
 * parameter instead of injecting LocaleManager, and it reads the same view-model flows so its
 * enabled state stays in step with the fields.
 */
@Composable
fun SignInButton(
    isDark: Boolean,
    authenticationViewModel: AuthenticationViewModel,
    currentLocale: String
) {
    val scaleFactor = LocalScaleFactor.current
    val loginUsername by authenticationViewModel.loginUsername.collectAsState()
    val loginPassword by authenticationViewModel.loginPassword.collectAsState()
    val isLoadingLogin by authenticationViewModel.isLoadingLogin.collectAsState()
    val attemptLoginFailed by authenticationViewModel.attemptLoginFailed.collectAsState()
    // The click handler runs updateLoginState in this composition-bound scope.
    val coroutineScope = rememberCoroutineScope()

    // Gradient while the form can be submitted, flat background otherwise
    val backgroundModifier =
        if (!isLoadingLogin && !loginUsername.isBlank() && !loginPassword.isBlank()) {
            // The gradient is shown under the same condition as the button's enabled flag: not
            // loading and both fields non-blank. It runs from 0xFFFF6F00 to 0xFFFF8C01, and its
            // 10.dp radius matches the button's corner shape.
            Modifier.angledGradient(
                listOf(
                    0f to Color(0xFFFF6F00).copy(alpha = 1f),
                    1f to Color(0xFFFF8C01).copy(alpha = 1f)
                ),
                150f,
                radius = 10.dp
            )
        } else {
            // When submitting is not possible, a flat grey fill with the same 10dp corners
            // replaces the gradient, with a darker grey in dark mode.
            Modifier.background(
                color = if (isDark) Color(0xFF989898) else Color(0xFFD9D9D9),
                shape = RoundedCornerShape(10.dp)
            )
        }

    // The container colours are transparent and contentPadding is empty, so the inner Box with
    // backgroundModifier draws the whole visible surface edge to edge.
    Button(
        onClick = {
            coroutineScope.launch {
                // Unlike the keyboard path, this call also forwards the current attemptLoginFailed
                // value.
                authenticationViewModel.updateLoginState(
                    shouldLogin = true,
                    loginUsername = loginUsername,
                    loginPassword = loginPassword,
                    attemptLoginFailed = attemptLoginFailed,
                    currentLocale = currentLocale
                )
            }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = !isLoadingLogin && !loginUsername.isBlank() && !loginPassword.isBlank(),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = if (isDark) Color(0xFF24201B) else Color.White,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = if (isDark) Color(0xFF555555) else Color(0xFF989898)
        ),
        contentPadding = PaddingValues()
    ) {
        // The 12dp (scaled) vertical padding inside the background sets the button's height around
        // its label or spinner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .fillMaxSize()
                .then(backgroundModifier)
                .padding(vertical = 12.dp * scaleFactor),
            contentAlignment = Alignment.Center
        ) {
            // While loading, the spinner replaces the label; the button is disabled at the same
            // time because enabled requires !isLoadingLogin.
            if (isLoadingLogin) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = if (isDark) Color(0xFF24201B) else Color.White
                )
            } else {
                Text(
                    text = Strings.loginButton(currentLocale),
                    style = TextStyle(
                        fontSize = 18.sp * scaleFactor,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }
}

/**
 * A single-line text input that holds no text state of its own: the caller passes value and
 * receives edits through onValueChange, while only focus is tracked locally to style the border.
 */
@Composable
fun SignInCustomInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    isPassword: Boolean = false,
    isPasswordVisible: Boolean = false,
    onTrailingIconClick: (() -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean = false,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    isDark: Boolean = false,
    scaleFactor: Float = 1f,
    leadingIcon: DrawableResource? = null
) {
    // The locale is injected here as well, so the placeholder and input text fonts follow it even
    // though callers pass already-localised placeholder strings.
    val localeManager: LocaleManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // isFocused drives the border width and colour and is updated by onFocusChanged on the text
    // field.
    val focusRequester = remember { FocusRequester() }
    var isFocused by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fill is white or dark brown at 60% alpha; the border is 1dp when focused and 0.5dp
        // otherwise.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = Color(if (isDark) 0xFF3F342E else 0xFFFFFFFF).copy(alpha = 0.6f),
                    shape = RoundedCornerShape(10.dp)
                )
                .border(
                    width = if (isFocused) 1.dp else 0.5.dp,
                    color = when {
                        // The error state takes precedence over focus, so a focused field with an
                        // error still shows a red border.
                        isError -> Color.Red
                        isFocused -> Color(0xFFFF8C00)
                        else -> if (isDark) Color(0xFF483D37) else Color(0xFFD2D2D2)
                    },
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(horizontal = 14.dp * scaleFactor, vertical = 8.dp * scaleFactor),
        ) {
            // The edit handler removes every character matching the \s pattern before forwarding
            // the value, so typing or pasting " a b " forwards "ab"; this applies to the password
            // field too, so a password containing spaces cannot be entered.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Leading Icon (orange tint)
                if (leadingIcon != null) {
                    // size(26) is applied before padding(end = 10), so at a scale of 1 the glyph
                    // is drawn in a 16dp-wide area and the padding also provides the gap before
                    // the text.
                    Icon(
                        painter = painterResource(leadingIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(26.dp * scaleFactor)
                            .padding(end = 10.dp * scaleFactor), // Spacing between icon and text
                        tint = Color(0xFFFF8C00) // Orange tint
                    )
                }

                // Text input; whitespace is stripped from every edit
                BasicTextField(
                    value = value,
                    onValueChange = { newValue ->
                        val pattern = Pattern.compile("\\s")
                        val matcher = pattern.matcher(newValue)
                        val trimmedValue = matcher.replaceAll("")
                        onValueChange(trimmedValue)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                        },
                    enabled = enabled,
                    readOnly = false,
                    textStyle = TextStyle(
                        fontSize = 16.sp * scaleFactor,
                        color = if (isDark) Color(0xFFDBD6CE) else Color(0xFF291C0A),
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = keyboardType,
                        imeAction = imeAction
                    ),
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    visualTransformation = if (isPassword && !isPasswordVisible) {
                        // Masking applies only when the field is a password field and visibility
                        // is off; the trailing toggle flips isPasswordVisible through the caller.
                        PasswordVisualTransformation()
                    } else {
                        // Non-password fields, and password fields with visibility on, show the
                        // raw text.
                        VisualTransformation.None
                    },
                    cursorBrush = SolidColor(if (isDark) Color.White else Color.Black),
                    decorationBox = { innerTextField ->
                        if (value.isEmpty()) {
                            // The placeholder is composed only while value is empty, in grey
                            // 0xFF989898 at the same scaled 16sp size as the input text.
                            Text(
                                text = placeholder,
                                style = TextStyle(
                                    fontSize = 16.sp * scaleFactor,
                                    color = Color(0xFF989898),
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }
                        innerTextField()
                    }
                )

                // Password visibility toggle
                if (isPassword && onTrailingIconClick != null) {
                    // The toggle appears only when the field is a password field and a click
                    // callback is supplied; both are true for the password field in SignInScreen.
                    IconButton(
                        onClick = onTrailingIconClick,
                        modifier = Modifier.size(24.dp * scaleFactor)
                    ) {
                        // The icon and its content description swap together: the hide icon with
                        // "Hide password" while the text is visible, and the show icon with "Show
                        // password" while it is masked.
                        Icon(
                            painter = painterResource(
                                if (isPasswordVisible) Res.drawable.ic_hide_password else Res.drawable.ic_show_password
                            ),
                            contentDescription = if (isPasswordVisible) "Hide password" else "Show password",
                            modifier = Modifier.size(20.dp * scaleFactor),
                            tint = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686)
                        )
                    }
                }
            }
        }
    }
}
