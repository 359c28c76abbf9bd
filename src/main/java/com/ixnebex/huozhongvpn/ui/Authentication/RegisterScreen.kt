/*
 * Builds the registration form and its sign-up button, reading every field value and flag from
 * AuthenticationViewModel StateFlows and writing edits back through its handlers. RegisterScreen
 * checks the username and password locally against regexes and shows error lines. Two effects
 * react to view model flags: one submits the registration, the other stores credentials and logs
 * in after a successful registration. RegisterCustomInputField is the shared single-line field,
 * and it removes spaces before reporting edits. RegisterButton either opens the captcha dialog or
 * calls onRegisterClicked directly, and it places the invitation section below itself.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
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
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_account
import huozhongvpn.composeapp.generated.resources.ic_hide_password
import huozhongvpn.composeapp.generated.resources.ic_password
import huozhongvpn.composeapp.generated.resources.ic_show_password
import huozhongvpn.composeapp.generated.resources.outline_error_
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.RecaptchaStatus
import com.ixnebex.huozhongvpn.ui.angledGradient
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Only the username and password inputs are drawn here, but email, names and promo code are still
 * collected because both registration calls pass them to onRegisterClicked.
 */
@Composable
fun RegisterScreen(
    isDarkTheme: Boolean,
    authenticationViewModel: AuthenticationViewModel,
    preferencesStorage: PreferencesStorage
) {

    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every dp and sp size in this file is multiplied by this factor; with a scale of 1.5, an
    // 18.dp spacer becomes 27dp.
    val scale = LocalScaleFactor.current

    val username by authenticationViewModel.registerUsername.collectAsState()
    val email by authenticationViewModel.registerEmail.collectAsState()
    val password by authenticationViewModel.registerPassword.collectAsState()
    val firstName by authenticationViewModel.registerFirstName.collectAsState()
    val lastName by authenticationViewModel.registerLastName.collectAsState()
    val promoCode by authenticationViewModel.registerPromoCode.collectAsState()
    val isRegisterUsernameInteracted by authenticationViewModel.isRegisterUsernameInteracted.collectAsState()
    val isRegisterPasswordInteracted by authenticationViewModel.isRegisterPasswordInteracted.collectAsState()
    val isRegisterPasswordVisible by authenticationViewModel.isRegisterPasswordVisible.collectAsState()
    val isLoadingRegister by authenticationViewModel.isLoadingRegister.collectAsState()
    val errorMessage by authenticationViewModel.errorMessageRegister.collectAsState()
    // The username must be 5 to 15 characters long, using only lowercase letters, digits,
    // underscore or hyphen; "john_doe" matches, while "John" fails on both case and length.
    val usernameRegex = "^[a-z0-9_-]{5,15}$".toRegex()
    val isRegisterValidUsername = usernameRegex.matches(username)
    // The password needs at least six characters and no whitespace anywhere, so "abc 123" fails;
    // the input field already strips plain spaces, but a tab would still make it fail.
    val passwordRegex = "^\\S{6,}$".toRegex()
    val isRegisterValidPassword = passwordRegex.matches(password)
    val performRegister by authenticationViewModel.performRegister.collectAsState()
    val iosTOSChecked by authenticationViewModel.isIosTOSChecked.collectAsState()

    // The key is read during composition, so the block reruns only when a recomposition sees a
    // different registrationSuccess value, and it acts only when that value is true.
    LaunchedEffect(authenticationViewModel.registrationSuccess) {
        if (authenticationViewModel.registrationSuccess) {
            // Remember-me is turned on before credentials are written, so the new account is kept
            // for the next launch.
            preferencesStorage.setRememberMeEnabled(true)
            val savedCredentials = preferencesStorage.getLoginCredentials()
            // saveLoginCredentials is used when the stored username equals the one just
            // registered; updateLoginCredentials is used otherwise, including when nothing is
            // stored (null).
            if (savedCredentials != null && savedCredentials.first == username) {
                preferencesStorage.saveLoginCredentials(username, password)
            } else {
                preferencesStorage.updateLoginCredentials(username, password)
            }
            // The login uses the same username and password captured in this composition, which
            // are also the values that were just stored.
            authenticationViewModel.performLoginAfterRegistration(
                username,
                password,
                currentLocale
            )
        }
    }

    // This fires only when performRegister changes; if it stays true, no second submission happens
    // until it goes false and back to true.
    LaunchedEffect(performRegister) {
        if (performRegister) {
            authenticationViewModel.onRegisterClicked(
                username,
                password,
                firstName,
                lastName,
                email,
                promoCode,
                currentLocale
            )
            // The register reCAPTCHA status is reset only after onRegisterClicked has been called,
            // so the submission can still use the current status.
            authenticationViewModel.resetRecaptchaStatusRegister()
        }
    }


    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Inputs are disabled while a registration is loading. The error border appears only after
        // interaction with a non-empty invalid name, so clearing the field hides it.
        RegisterCustomInputField(
            value = username,
            onValueChange = authenticationViewModel::onRegisterUsernameChange,
            placeholder = Strings.username(currentLocale),
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next,
            isError = isRegisterUsernameInteracted && !isRegisterValidUsername && username.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
            isDarkTheme = isDarkTheme,
            enabled = !isLoadingRegister,
            leadingIcon = Res.drawable.ic_account,
        )

        // This condition must stay identical to the field's isError above, or the border and the
        // message will disagree.
        if (isRegisterUsernameInteracted && !isRegisterValidUsername && username.isNotEmpty()) {
            Spacer(modifier = Modifier.height(18.dp * scale))
            Text(
                text = Strings.usernameError(currentLocale),
                color = Color(0xFFFF2929),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            )
        }

        Spacer(modifier = Modifier.height(18.dp * scale))

        // The trailing eye icon calls toggleRegisterPasswordVisibility, and passwordVisible
        // decides whether the text is masked.
        RegisterCustomInputField(
            value = password,
            onValueChange = authenticationViewModel::onRegisterPasswordChange,
            placeholder = Strings.password(currentLocale),
            isPassword = true,
            onTrailingIconClick = authenticationViewModel::toggleRegisterPasswordVisibility,
            passwordVisible = isRegisterPasswordVisible,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            isError = isRegisterPasswordInteracted && !isRegisterValidPassword && password.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
            isDarkTheme = isDarkTheme,
            enabled = !isLoadingRegister,
            leadingIcon = Res.drawable.ic_password,
        )

        if (isRegisterPasswordInteracted && !isRegisterValidPassword && password.isNotEmpty()) {
            Spacer(modifier = Modifier.height(18.dp * scale))
            Text(
                text = Strings.passwordError(currentLocale),
                color = Color(0xFFFF2929),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            )
        }


        // On iOS, the terms-of-service reminder appears only once both fields have been touched
        // and are valid and non-empty but the box is still unchecked, so it never stacks with the
        // field errors above.
        if (Platform.isIOS && iosTOSChecked.not() && isRegisterPasswordInteracted && isRegisterValidPassword && password.isNotEmpty() && isRegisterUsernameInteracted && isRegisterValidUsername && username.isNotEmpty()) {
            Spacer(modifier = Modifier.height(18.dp * scale))
            Text(
                text = Strings.iosTOSError(currentLocale),
                color = Color(0xFFFF2929),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            )
        }

        // An empty string from the view model means there is no server or registration error to
        // show.
        if (errorMessage != "") {
            Spacer(modifier = Modifier.height(18.dp * scale))
            Text(
                text = errorMessage,
                color = Color(0xFFFF2929),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            )
        }

        Spacer(modifier = Modifier.height(24.dp * scale))
    }
}

/**
 * A styled single-line text field with an optional leading icon, a show/hide toggle for passwords
 * and an error icon for other fields. Focus is tracked locally to pick the border, and every edit
 * has its plain spaces removed before onValueChange sees it.
 */
@Composable
fun RegisterCustomInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    onTrailingIconClick: (() -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean = false,
    enabled: Boolean = true,
    onFocusChange: ((FocusState) -> Unit)? = null,
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = false,
    leadingIcon: DrawableResource? = null
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    val focusRequester = remember { FocusRequester() }
    // This holds the focus state written by onFocusChanged below; it drives both the border width
    // and its colour.
    var isFocused by remember { mutableStateOf(false) }

    Column(modifier = modifier) {
        // The border colour follows a fixed priority: an error gives red even while focused, focus
        // gives orange, and otherwise a theme-dependent neutral is used. The border width is 1dp
        // when focused and 0.5dp otherwise.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = (if (isDarkTheme) Color(0xFF3F342E) else Color(0xFFFFFFFF)).copy(alpha = 0.6f),
                    shape = RoundedCornerShape(10.dp)
                )
                .border(
                    width = if (isFocused) 1.dp else 0.5.dp,
                    color = if (isError) Color.Red
                    else if (isFocused) Color(0xFFFF8C00)
                    else Color(if (isDarkTheme) 0xFF483D37 else 0xFFD2D2D2),
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(horizontal = 14.dp * scale, vertical = 8.dp * scale)
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon box is 26dp, with 10dp of end padding inside it, so at scale 1 the
                // glyph is drawn 16dp wide and the gap to the text is 10dp.
                if (leadingIcon != null) {
                    Icon(
                        painter = painterResource(leadingIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(26.dp * scale)
                            .padding(end = 10.dp * scale),
                        tint = Color(0xFFFF8C00)
                    )
                }

                // weight(1f) lets the text take whatever width is left in the row after the
                // leading and trailing icons.
                BasicTextField(
                    value = value,
                    // Spaces are never allowed in these fields
                    onValueChange = { newValue -> onValueChange(newValue.replace(" ", "")) },
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                            // The caller's optional callback runs after the local focus flag is
                            // updated, so both see the same state.
                            onFocusChange?.invoke(focusState)
                        },
                    enabled = enabled,
                    textStyle = TextStyle(
                        color = Color(if (isDarkTheme) 0xFFDBD6CE else 0xFF291C0A),
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
                    cursorBrush = SolidColor(if (isDarkTheme) Color.White else Color.Black),
                    decorationBox = { innerTextField ->
                        if (value.isEmpty()) {
                            // The placeholder is drawn only while the value is empty.
                            // innerTextField is drawn after it, so the cursor sits over the
                            // placeholder text.
                            Text(
                                text = placeholder,
                                style = TextStyle(
                                    color = Color(0xFF989898),
                                    fontSize = 16.sp * scale,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }
                        innerTextField()
                    }
                )

                // The toggle is shown only for password fields that were given a click handler;
                // its icon and description both follow passwordVisible.
                if (isPassword && onTrailingIconClick != null) {
                    IconButton(
                        onClick = onTrailingIconClick,
                        modifier = Modifier.size(24.dp * scale)
                    ) {
                        Icon(
                            painter = painterResource(
                                if (passwordVisible) Res.drawable.ic_hide_password
                                else Res.drawable.ic_show_password
                            ),
                            contentDescription = if (passwordVisible) "Hide password" else "Show password",
                            modifier = Modifier.size(20.dp * scale),
                            tint = Color(if (isDarkTheme) 0xFFAEAEAE else 0xFF868686)
                        )
                    }
                }

                // The red error icon is shown only for fields that are not passwords, so password
                // errors show only the red border.
                if (!isPassword && isError) {
                    Icon(
                        painter = painterResource(Res.drawable.outline_error_),
                        contentDescription = "Indicator",
                        modifier = Modifier.size(20.dp * scale),
                        tint = Color(0xFFFF2929)
                    )
                }
            }
        }
    }
}

/**
 * Draws the sign-up button from view model state, then the invitation section. Clicking it
 * requires a non-blank username and password, and it chooses between the captcha dialog and a
 * direct registration call.
 */
@Composable
fun RegisterButton(
    isDarkTheme: Boolean,
    authenticationViewModel: AuthenticationViewModel,
    currentLocale: String
) {
    val scale = LocalScaleFactor.current

    val username by authenticationViewModel.registerUsername.collectAsState()
    val email by authenticationViewModel.registerEmail.collectAsState()
    val password by authenticationViewModel.registerPassword.collectAsState()
    val firstName by authenticationViewModel.registerFirstName.collectAsState()
    val lastName by authenticationViewModel.registerLastName.collectAsState()
    val promoCode by authenticationViewModel.registerPromoCode.collectAsState()
    // The button's enabled state comes from the view model's isRegisterEnabled flag, not from the
    // regex checks in RegisterScreen.
    val isRegisterEnabled by authenticationViewModel.isRegisterEnabled.collectAsState()
    val isLoadingRegister by authenticationViewModel.isLoadingRegister.collectAsState()
    val recaptchaStatus by authenticationViewModel.recaptchaStatusRegister.collectAsState()
    val isCaptchaTokenExists by authenticationViewModel.isCaptchaTokenExists.collectAsState()
    val iosTOSChecked by authenticationViewModel.isIosTOSChecked.collectAsState()

    // Gradient only while the button can actually be pressed
    val buttonModifier = if (!isLoadingRegister && username.isNotBlank() && password.isNotBlank() && !isLoadingRegister && isRegisterEnabled) {
        // Two nearly identical oranges are blended at a 150 angle, with corners rounded to 10dp to
        // match the button shape.
        Modifier.angledGradient(
            listOf(
                0f to Color(0xFFFF6F00).copy(alpha = 1f),
                1f to Color(0xFFFF8C01).copy(alpha = 1f)
            ),
            150f,
            radius = 10.dp
        )
    } else {
        // The disabled or loading look is a flat grey rounded fill, lighter in the light theme.
        Modifier.background(
            if (isDarkTheme) Color(0xFF989898) else Color(0xFFD9D9D9),
            RoundedCornerShape(10.dp)
        )
    }

    // The container is transparent in both the enabled and disabled states, and contentPadding is
    // empty. This lets the inner Box fill the whole button and paint either the gradient or the
    // grey fill.
    Button(
        onClick = {
            if (username.isNotBlank() && password.isNotBlank()) {
                // The register flow is selected before the captcha check, whichever branch then
                // runs.
                authenticationViewModel.setRegisterFlow()
                // The captcha dialog opens only when the status is not SUCCESS and no token
                // exists. For example, a PENDING-like status with an existing token skips the
                // dialog and registers directly.
                if (recaptchaStatus != RecaptchaStatus.SUCCESS && !isCaptchaTokenExists) {
                    authenticationViewModel.showCaptchaDialog()
                } else {
                    // This direct path is the one taken after a successful captcha or with an
                    // existing token. It uses the field values captured at this composition.
                    authenticationViewModel.onRegisterClicked(
                        username,
                        password,
                        firstName,
                        lastName,
                        email,
                        promoCode,
                        currentLocale
                    )
                }
            }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = isRegisterEnabled && !isLoadingRegister,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = if (isDarkTheme) Color(0xFF24201B) else Color.White,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = if (isDarkTheme) Color(0xFF555555) else Color(0xFF989898)
        ),
        contentPadding = PaddingValues()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(buttonModifier)
                .padding(vertical = 12.dp * scale),
            contentAlignment = Alignment.Center
        ) {
            // While loading, a spinner replaces the label in the same centred box, so the button
            // keeps its size.
            if (isLoadingRegister) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = if (isDarkTheme) Color(0xFF24201B) else Color.White
                )
            } else {
                Text(
                    text = Strings.signUp(currentLocale),
                    style = TextStyle(
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }

    // The invitation section is composed right after the button and receives the same theme and
    // view model.
    AddInvitationSection(isDarkTheme, authenticationViewModel)
}
