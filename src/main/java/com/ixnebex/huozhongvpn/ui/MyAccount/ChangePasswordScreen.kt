/*
 * Renders the change-password form: three password inputs, an error line under each, a
 * forgot-password link, a save button and a success popup. The text fields, visibility toggles and
 * the error, lock, loading and success flags all live in AccountSettingsViewModel as state flows.
 * The screen collects these flows and sends every edit and toggle back through the view model's
 * update and toggle methods, so the only state it keeps itself is the popup flag. When the screen
 * is first shown it calls refreshAccessToken once. Pressing save launches savePassword on the
 * caller's coroutine scope, and its outcome comes back only through the collected flows. When
 * changePasswordSuccess turns non-null the screen opens the popup and calls resetState, and
 * dismissing the popup navigates to home with the back stack cleared.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.ixnebex.huozhongvpn.ViewModels.AccountSettingsViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.MyAccount.component.CustomInputField
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.rememberStatusBarHeight
import com.ixnebex.huozhongvpn.ui.theme.Dark24201B
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope

/**
 * The coroutine scope comes from the caller, so the save call runs for as long as the owner of
 * that scope lives, not as long as this composition. isDarkTheme selects the background, the input
 * highlighting and the button colors.
 */
@Composable
fun ChangePasswordScreen(
    coroutineScope: CoroutineScope,
    isDarkTheme: Boolean,
    navController: NavController,
    accountSettingsViewModel: AccountSettingsViewModel
) {
    // MVVM状态管理 - 响应式状态收集
    val currentPassword by accountSettingsViewModel.currentPassword.collectAsState()
    // Each collectAsState subscribes to a view model flow and recomposes the screen on every
    // emission. The three text values fill the inputs, and newPassword and confirmPassword also
    // decide whether the save button is enabled.
    val newPassword by accountSettingsViewModel.newPassword.collectAsState()
    val confirmPassword by accountSettingsViewModel.confirmPassword.collectAsState()
    // Each visibility flag only reaches its input as passwordVisible, and it changes only through
    // the matching toggle method wired to that input's trailingAction.
    val currentPasswordVisible by accountSettingsViewModel.currentPasswordVisible.collectAsState()
    val newPasswordVisible by accountSettingsViewModel.newPasswordVisible.collectAsState()
    val confirmPasswordVisible by accountSettingsViewModel.confirmPasswordVisible.collectAsState()
    
    // The error flags do two jobs: they outline the inputs in red, and they choose which message
    // line appears under each input. Most messages also require isVerificationSuccess, so a field
    // can be outlined with no text beneath it.
    val isCurrentPasswordError by accountSettingsViewModel.isCurrentPasswordError.collectAsState()
    // The lock flag also marks the current-password input as errored. Together with
    // lockTimeMinutes it produces the too-many-attempts message.
    val isChangePasswordLock by accountSettingsViewModel.isChangePasswordLock.collectAsState()
    val isSixCharacterError by accountSettingsViewModel.isSixCharacterError.collectAsState()
    val isConfirmPasswordError by accountSettingsViewModel.isConfirmPasswordError.collectAsState()
    val isOldPasswordError by accountSettingsViewModel.isOldPasswordError.collectAsState()
    // isVerificationSuccess gates the length, same-as-old and mismatch messages. While it is
    // false, those fields can show a red outline with no explanation.
    val isVerificationSuccess by accountSettingsViewModel.isVerificationSuccess.collectAsState()
    // The value is inserted unchanged between two localized strings. For example, 5 renders as the
    // too-many-attempts text, then "5", then the localized minute word.
    val lockTimeMinutes by accountSettingsViewModel.lockTimeMinutes.collectAsState()
    // The network flag sets isDisabled on all three inputs and shows the network message under the
    // confirm field.
    val isNetworkError by accountSettingsViewModel.isNetworkError.collectAsState()
    // While loading, the inputs, the save button and the forgot-password link are all inactive,
    // and the button label is replaced by a spinner.
    val isLoading by accountSettingsViewModel.isLoading.collectAsState()
    // changePasswordSuccess is nullable. Any non-null value counts as success for the
    // LaunchedEffect below, whatever its content.
    val successMessage by accountSettingsViewModel.changePasswordSuccess.collectAsState()
    
    // Because of remember(koinScope), LocaleManager is resolved once for each Koin scope instance
    // rather than on every recomposition.
    val koinScope = currentKoinScope()
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }
    // currentLocale selects every visible string through Strings and the font through
    // getFontForLocale, so a locale change recomposes all labels in place.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // scaleFactor multiplies the font sizes, the button height and corner radius, and the link's
    // start padding. The Spacer heights and the spinner size are fixed dp and do not scale.
    val scaleFactor = LocalScaleFactor.current
    rememberStatusBarHeight()

    // Success popup state
    val showSuccessPopup = remember { mutableStateOf(false) }

    // AuthenticationService is resolved the same way as LocaleManager, keyed on the scope so the
    // lookup happens once for each scope instance.
    val koinScopeForAuth = currentKoinScope()
    val authService = remember(koinScopeForAuth) { koinScopeForAuth.get<AuthenticationService>() }
    // ScrollState for scrolling content
    val scrollState = rememberScrollState()
    
    // Refresh the access token once when the screen is shown
    LaunchedEffect(Unit) {
        // Because the key is Unit, this runs once when the screen enters composition and not on
        // recomposition. Leaving the screen and coming back runs it again.
        authService.refreshAccessToken()
    }
    
    // Handle success popup
    LaunchedEffect(successMessage) {
        // The key is successMessage, so the effect reruns whenever that value changes. A null
        // value, either initially or after a reset, takes no action.
        if (successMessage != null) {
            // The popup flag is remembered locally, so it stays true whatever resetState does to
            // the view model's flows.
            showSuccessPopup.value = true
            // resetState runs only after the popup flag is set, so the popup opens even if the
            // reset clears the success value. If the reset sets successMessage back to null, the
            // effect reruns and takes no action.
            accountSettingsViewModel.resetState() // Reset ViewModel state
        }
    }

    // The dimensions read below come from LocalResponsiveDimensions inside this provider's
    // content, and scaleFactor is passed in here.
    ResponsiveUIProvider(
        scaleFactor = scaleFactor
    ) {
        BoxWithConstraints {
            // Only horizontalPadding is used from these dimensions; it insets the three inputs and
            // their message rows.
            val dimensions = LocalResponsiveDimensions.current
             
            Surface(
                modifier = Modifier.fillMaxSize()
            ) {
                // The screen background switches between the two theme colors on isDarkTheme.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (!isDarkTheme) LightF5F5F5 else Dark24201B),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The outer column scrolls with scrollState, so the form and the save button
                    // can still be reached when the screen is shorter than the content.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The inner column is full width and centers its children horizontally,
                        // which includes the top bar.
                        Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Top bar with back button and title
                        TopBarBack(
                            navController = navController,
                            isDarkTheme = isDarkTheme,
                            currentLocale = currentLocale,
                            title = Strings.changePassword(currentLocale)
                        )

                        // The form column applies the responsive horizontal padding and
                        // left-aligns the inputs and their message rows.
                        Column(
                            modifier = Modifier
                                .padding(horizontal = dimensions.horizontalPadding),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // isError combines the incorrect-password and lock flags, so the input
                            // is outlined in either case even though at most one message appears
                            // below it.
                            CustomInputField(
                                value = currentPassword,
                                onValueChange = { accountSettingsViewModel.updateCurrentPassword(it) },
                                placeholder = Strings.currentPassword(currentLocale),
                                highlighted = isDarkTheme,
                                isError = isCurrentPasswordError || isChangePasswordLock,
                                isPassword = true,
                                passwordVisible = currentPasswordVisible,
                                trailingAction = { accountSettingsViewModel.toggleCurrentPasswordVisibility() },
                                isDisabled = isNetworkError,
                                enabled = !isLoading,
                                scale = scaleFactor,
                                modifier = Modifier.fillMaxWidth(),
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Next,
                                keyboardActions = KeyboardActions()
                            )

                            Spacer(modifier = Modifier.height(10.dp))

                            // Current password error messages (left side) and forgot password link
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                // weight(1f) gives the message column the width left over after
                                // the link. Long error text therefore wraps instead of pushing the
                                // forgot-password link out of the row.
                                Column(
                                    modifier = Modifier.weight(1f)
                                ) {
                                    // The two conditions exclude each other. If both the
                                    // incorrect-password and lock flags are true, neither message
                                    // appears, but the field stays outlined.
                                    if (isCurrentPasswordError && !isChangePasswordLock) {
                                        Text(
                                            text = Strings.incorrectPasswordError(currentLocale),
                                            style = TextStyle(
                                                fontFamily = getFontForLocale(currentLocale),
                                                fontWeight = FontWeight.Medium,
                                                fontSize = 16.sp * scaleFactor,
                                                color = Color(0xFFFF2929)
                                            ),
                                            modifier = Modifier
                                        )
                                    }
                                    // The lock message appears only when the incorrect-password
                                    // flag is off. It uses the lock duration collected above.
                                    if (isChangePasswordLock && !isCurrentPasswordError) {
                                        Text(
                                            text = "${Strings.tooManyAttemptError(currentLocale)} $lockTimeMinutes ${Strings.minute(currentLocale)}",
                                            style = TextStyle(
                                                fontFamily = getFontForLocale(currentLocale),
                                                fontWeight = FontWeight.Medium,
                                                fontSize = 16.sp * scaleFactor,
                                                color = Color(0xFFFF2929)
                                            ),
                                            modifier = Modifier
                                        )
                                    }
                                }

                                // The forgot-password link stays visible in every state; only its
                                // click handler checks the loading flag.
                                Text(
                                    text = Strings.forgotPassword(currentLocale),
                                    style = TextStyle(
                                        fontFamily = getFontForLocale(currentLocale),
                                        fontWeight = FontWeight.Medium,
                                        fontSize = 16.sp * scaleFactor,
                                        color = Color(0xFFFF6F00)
                                    ),
                                    modifier = Modifier
                                        .padding(start = 10.dp * scaleFactor)
                                        .clickable {
                                            // 只有在加载完成后才允许跳转
                                            if (!isLoading) {
                                                // The click checks isLoading as captured at the last
                                                // recomposition. When it is false, the handler
                                                // navigates to the "forgot_password" route.
                                                navController.navigate("forgot_password")
                                            }
                                        }
                                )
                            }

                            Spacer(modifier = Modifier.height(60.dp))

                            // New Password with error prompts
                            CustomInputField(
                                value = newPassword,
                                onValueChange = { accountSettingsViewModel.updateNewPassword(it) },
                                placeholder = Strings.newPassword(currentLocale),
                                highlighted = isDarkTheme,
                                isError = isSixCharacterError || isOldPasswordError,
                                isPassword = true,
                                passwordVisible = newPasswordVisible,
                                trailingAction = { accountSettingsViewModel.toggleNewPasswordVisibility() },
                                isDisabled = isNetworkError,
                                enabled = !isLoading,
                                scale = scaleFactor,
                                modifier = Modifier.fillMaxWidth(),
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Next,
                                keyboardActions = KeyboardActions()
                            )

                            Spacer(modifier = Modifier.height(10.dp))

                            // New Password error message (left side)
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The length message needs verification success and the
                                // same-as-old flag off. If both new-password flags are true,
                                // neither message appears.
                                if (isSixCharacterError && isVerificationSuccess && !isOldPasswordError) {
                                    Text(
                                        text = Strings.atLeastSixCharacterError(currentLocale),
                                        style = TextStyle(
                                            fontFamily = getFontForLocale(currentLocale),
                                            fontWeight = FontWeight.Medium,
                                            fontSize = 16.sp * scaleFactor,
                                            color = Color(0xFFFF2929)
                                        ),
                                        modifier = Modifier
                                    )
                                }
                                // The same-as-old message mirrors the length message: it needs
                                // verification success and the length flag off.
                                if (isOldPasswordError && isVerificationSuccess && !isSixCharacterError) {
                                    Text(
                                        text = Strings.sameOldNewPasswordError(currentLocale),
                                        style = TextStyle(
                                            fontFamily = getFontForLocale(currentLocale),
                                            fontWeight = FontWeight.Medium,
                                            fontSize = 16.sp * scaleFactor,
                                            color = Color(0xFFFF2929)
                                        ),
                                        modifier = Modifier
                                    )
                                }
                            }

                            Spacer(modifier = Modifier.height(60.dp))

                            // Confirm Password with error prompts
                            CustomInputField(
                                value = confirmPassword,
                                onValueChange = { accountSettingsViewModel.updateConfirmPassword(it) },
                                placeholder = Strings.confirmNewPassword(currentLocale),
                                highlighted = isDarkTheme,
                                isError = isConfirmPasswordError,
                                isPassword = true,
                                passwordVisible = confirmPasswordVisible,
                                trailingAction = { accountSettingsViewModel.toggleConfirmPasswordVisibility() },
                                isDisabled = isNetworkError,
                                enabled = !isLoading,
                                scale = scaleFactor,
                                modifier = Modifier.fillMaxWidth(),
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Next,
                                keyboardActions = KeyboardActions()
                            )

                            Spacer(modifier = Modifier.height(10.dp))

                            // Confirm Password error message (left side)
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The mismatch message is suppressed during a network error, and
                                // the network message is suppressed while the mismatch flag is
                                // set. If both flags are true, the row stays empty.
                                if (isConfirmPasswordError && isVerificationSuccess && !isNetworkError) {
                                    Text(
                                        text = Strings.passwordNotMatchError(currentLocale),
                                        style = TextStyle(
                                            fontFamily = getFontForLocale(currentLocale),
                                            fontWeight = FontWeight.Medium,
                                            fontSize = 16.sp * scaleFactor,
                                            color = Color(0xFFFF2929)
                                        ),
                                        modifier = Modifier
                                    )
                                }
                                // The network message does not depend on isVerificationSuccess, so
                                // it can appear before any verification has happened.
                                if (isNetworkError && !isConfirmPasswordError) {
                                    Text(
                                        text = Strings.networkError(currentLocale),
                                        style = TextStyle(
                                            fontFamily = getFontForLocale(currentLocale),
                                            fontWeight = FontWeight.Medium,
                                            fontSize = 16.sp * scaleFactor,
                                            color = Color(0xFFFF2929)
                                        ),
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }

                            Spacer(modifier = Modifier.height(60.dp))

                            // Save Password button
                            Button(
                                onClick = {
                                    coroutineScope.launch {
                                        // The outcome comes back only through the collected flows
                                        // (isLoading, the error flags and changePasswordSuccess).
                                        // Only the new and confirm fields must be non-blank to
                                        // enable the button. For example, new "abc" with confirm "
                                        // " keeps it disabled, while an empty current password
                                        // does not.
                                        accountSettingsViewModel.savePassword()
                                    }
                                },
                                enabled = !isLoading && newPassword.isNotBlank() && confirmPassword.isNotBlank(),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(56.dp * scaleFactor),
                                shape = RoundedCornerShape(12.dp * scaleFactor),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFFFF6F00),
                                    contentColor = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                                    disabledContainerColor = Color(if (isDarkTheme) 0xFF3D3733 else 0xFFE5E5E5),
                                    disabledContentColor = Color(0xFFA1A1A1)
                                )
                            ) {
                                // The spinner replaces the label while loading. The button is also
                                // disabled then, so the spinner is drawn over the disabled
                                // container color.
                                if (isLoading) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp),
                                        color = Color(0xFFFF6F00)
                                    )
                                } else {
                                    // The label uses the same locale font as the rest of the
                                    // screen, but at 18 sp scaled instead of 16.
                                    Text(
                                        text = Strings.savePassword(currentLocale),
                                        style = TextStyle(
                                            fontFamily = getFontForLocale(currentLocale),
                                            fontWeight = FontWeight.Medium,
                                            fontSize = 18.sp * scaleFactor
                                        )
                                    )
                                }
                            }

                            // Success popup dialog
                            if (showSuccessPopup.value) {
                                // The popup shows while the local flag is true. Dismissing it
                                // clears the flag first and then navigates, so the dialog cannot
                                // reappear on the way out.
                                ChangePasswordSuccessPopUp(
                                    onDismissRequest = {
                                        showSuccessPopup.value = false
                                        navController.navigate("home") {
                                            // 清除之前的导航记录，包括home本身
                                            popUpTo("home") {
                                                // inclusive = true also removes the existing home
                                                // entry, so the stack ends with a single new home.
                                                // Back from home cannot return to this screen.
                                                inclusive = true
                                            }
                                        }
                                    },
                                    isDark = isDarkTheme
                                )
                            }
                        }
                    }
                    }
                }
            }
        }
    }
}
