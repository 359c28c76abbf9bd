/*
 * Renders the password step of account deletion as a Compose screen. The only local state is the
 * typed password. Loading, error and password-visibility state come from an
 * AccountDeregistrationViewModel taken from Koin, and the screen redraws when those flows change.
 * Typing clears the ViewModel's error, the button sends the password and locale to
 * requestAccountDeregistration, and the ViewModel's screen state is reset when the screen leaves
 * composition. The error row picks between an incorrect-password message and a network message,
 * and a forgot-password link navigates to the "forgot_password" route unless a request is running.
 */
package com.ixnebex.huozhongvpn.ui.DeregisterAccount

import androidx.compose.foundation.background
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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.MyAccount.component.CustomInputField
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.currentKoinScope

/**
 * isDarkTheme picks every background and text colour below, and navController drives both the back
 * bar and the forgot-password link.
 */
@Composable
fun AccountDeregistrationPasswordScreen(
    isDarkTheme: Boolean, navController: NavController
) {
    val scope = currentKoinScope()
    // Keyed on the scope, so the LocaleManager lookup runs once per scope rather than on every
    // recomposition; collecting currentLocale makes every Strings call and font choice below
    // follow locale changes.
    val localeManager = remember(scope) { scope.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()

    val scaleFactor = LocalScaleFactor.current
    val koinScope = currentKoinScope()
    // Remembered against the Koin scope so recompositions reuse the same lookup result instead of
    // calling get again.
    val viewModel = remember(koinScope) { koinScope.get<AccountDeregistrationViewModel>() }
    // Visibility lives in the ViewModel and flips only through the input field's trailing action.
    val currentPasswordVisible by viewModel.currentPasswordVisible.collectAsState()

    // ⭐ 只有当前密码
    var currentPassword by remember { mutableStateOf("") }

    // isLoading disables the input, the button and the forgot-password link together.
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // errorMessage only decides whether the error row appears; this flag decides which localized
    // message it shows.
    val isCurrentPasswordError by viewModel.isCurrentPasswordError.collectAsState()

    // ⭐ 决定按钮背景是否高亮
    val canCommit = !isLoading && currentPassword.isNotEmpty()

    // A Unit key means the effect is set up once per entry into composition, and onDispose runs
    // when the screen leaves it.
    DisposableEffect(Unit) {
        onDispose {
            // Clears the ViewModel's screen state from this visit so that it cannot carry into a
            // later one.
            viewModel.resetPasswordScreenState()
        }
    }
    ResponsiveUIProvider(scaleFactor) {
        // Read inside the provider block so the dimensions reflect the scaleFactor passed to
        // ResponsiveUIProvider.
        val responsive = LocalResponsiveDimensions.current
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (isDarkTheme) BG_DARK else BG_LIGHT)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {

                TopBarBack(navController = navController, isDarkTheme = isDarkTheme, currentLocale = currentLocale, title = Strings.accountDeletionAuthentication(locale = currentLocale)

                )

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = responsive.horizontalPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // weight(1f) makes this column take all leftover height, which pushes the
                    // button and footer text to the bottom of the screen.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        Text(
                            text = Strings.accountDeletionAuthenticationDesc(locale = currentLocale),
                            color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                            fontSize = (16 * scaleFactor).sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        )

                        // All sizes are multiplied by scaleFactor. For example, a factor of 1.2
                        // turns this 22dp gap into 26.4dp.
                        Spacer(modifier = Modifier.height((22 * scaleFactor).dp))

                        // onValueChange stores the new text and also calls clearError, so the
                        // error row disappears as soon as the user edits after a failed attempt.
                        // The request itself is sent only from the button's onClick below.
                        CustomInputField(
                            placeholder = Strings.currentPassword(locale = currentLocale),
                            value = currentPassword,
                            onValueChange = {
                                currentPassword = it
                                viewModel.clearError()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            scale = scaleFactor,
                            highlighted = isDarkTheme,
                            passwordVisible = currentPasswordVisible,
                            isPassword = true,
                            isError = isCurrentPasswordError,
                            enabled = !isLoading,
                            trailingAction = { viewModel.toggleCurrentPasswordVisibility() },
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done,
                            keyboardActions = KeyboardActions()
                        )

                        Spacer(modifier = Modifier.height((10 * scaleFactor).dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {

                            // weight(1f) reserves the left side even when no error is shown, so
                            // the forgot-password link stays on the right edge.
                            Column(
                                modifier = Modifier.weight(1f)
                            ) {
                                // The shown text is never errorMessage itself, only one of two
                                // localized strings. A non-null error with isCurrentPasswordError
                                // false shows the network error message.
                                if (errorMessage != null) {
                                    Text(
                                        text = if (isCurrentPasswordError) Strings.incorrectPasswordError(locale = currentLocale) else Strings.networkError(
                                            locale = currentLocale
                                        ),
                                        style = TextStyle(
                                            color = Color(0xFFFF2929),
                                            fontSize = (16 * scaleFactor).sp,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(currentLocale)
                                        ),
                                        modifier = Modifier.fillMaxWidth()
                                    )
                                }
                            }

                            Text(
                                text = Strings.forgotPassword(locale = currentLocale),
                                style = TextStyle(
                                    color = Color(0xFFFF6F00),
                                    fontSize = (16 * scaleFactor).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                ),
                                modifier = Modifier
                                    .padding(start = (10 * scaleFactor).dp)
                                    .clickable {
                                        // clickable stays active while loading, so this check is
                                        // what stops navigation away in the middle of a request.
                                        if (!isLoading) {
                                            navController.navigate("forgot_password")
                                        }
                                    }
                            )
                        }
                    }

                    // The button passes only the local password and the current locale; the
                    // outcome comes back through the isLoading, errorMessage and
                    // isCurrentPasswordError flows collected above.
                    Button(
                        onClick = {
                            // ⭐ 只校验当前密码
                            viewModel.requestAccountDeregistration(
                                password = currentPassword,
                                locale = currentLocale
                            )
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isLoading && currentPassword.isNotEmpty(),
                        colors = ButtonDefaults.buttonColors(
                            contentColor = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                            disabledContentColor = if (isDarkTheme) Color(0xFF555555) else Color(
                                0xFF989898
                            ),
                            containerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent
                        ),
                        contentPadding = PaddingValues(),
                    ) {
                        // The Button's container is transparent and its contentPadding is empty,
                        // so this Box paints the whole visible fill: orange when canCommit, dark
                        // grey in the dark theme, and light grey otherwise.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = when {
                                        canCommit -> Color(0xFFFF6F00)
                                        isDarkTheme -> Color(0xFF989898)
                                        else -> Color(0xFFD9D9D9)
                                    }
                                )
                                .padding((14 * scaleFactor).dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // While a request runs, a spinner sized 20 times scaleFactor replaces
                            // the label, so the button keeps roughly its height.
                            if (isLoading) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size((20 * scaleFactor).dp),
                                    color = if (isDarkTheme) Color(0xFF24201B) else Color.White
                                )
                            } else {
                                Text(
                                    text = Strings.deleteConfirmation(locale = currentLocale),
                                    style = TextStyle(
                                        fontSize = (18 * scaleFactor).sp,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height((18 * scaleFactor).dp))

                    // Bottom padding of 80 times scaleFactor keeps the footer note clear of the
                    // screen's lower edge.
                    Text(
                        text = Strings.deleteConfirmationDesc(locale = currentLocale),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFF9F9F9F) else Color(0xFF808080),
                            fontSize = (16 * scaleFactor).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(bottom = (80 * scaleFactor).dp)
                    )

                }
            }
        }
    }
}
