/*
 * Renders a developer-mode unlock form: a title, a prompt, a single-line masked access-key field,
 * an animated error banner, a confirm button and a cancel button, all sized by scale. The caller
 * owns every piece of mutable state and passes it in as holders for the key text, the visibility
 * toggle, the status message, the error-animation flag and the loading flag. This composable reads
 * and writes those holders through property delegates. The keyboard Done action and the confirm
 * button both compare the entered key with correctPasskey: a match navigates to the "Developer"
 * route and then calls onDismiss, while a mismatch stores a localized status message that turns
 * the field's border and label to the error color and reveals the banner. Editing the field again
 * clears the message.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Every dimension is a base value multiplied by scale, so at 1.0 the base values apply and at 0.5
 * the 28 dp side padding becomes 14 dp and the 22 sp title 11 sp. Writes go straight into the
 * passed holders, so they keep their values across recompositions only as long as the caller keeps
 * the same holder instances.
 */
@Composable
fun DeveloperModeColumnContent(
    scale: Float,
    textColor: Color,
    subtitleColor: Color,
    keyboardController: SoftwareKeyboardController?,
    navController: NavController,
    onDismiss: () -> Unit,
    currentLocaleState: State<String>,
    focusRequester: FocusRequester,
    errorColor: Color,
    buttonPrimary: Color,
    borderColor: Color,
    isDarkTheme: Boolean,
    darkSurfaceVariant: Color,
    buttonDisabled: Color,
    passkeyState: MutableState<String>,
    isPasswordVisibleState: MutableState<Boolean>,
    correctPasskey: String,
    passkeyStatusState: MutableState<String>,
    showErrorAnimationState: MutableState<Boolean>,
    errorBackgroundColor: Color,
    isLoadingState: MutableState<Boolean>
) {
    // Delegating with by makes each read subscribe this composable to the caller's holder and each
    // assignment write back into it, so the caller and this form always see the same values.
    var passkey by passkeyState
    var isPasswordVisible by isPasswordVisibleState
    var passkeyStatus by passkeyStatusState
    var showErrorAnimation by showErrorAnimationState
    var isLoading by isLoadingState
    // Read-only here, the locale picks both the localized string from Strings and the font through
    // getFontForLocale for every piece of text below.
    val currentLocale by currentLocaleState

    // The padding modifiers come before verticalScroll, so the content scrolls inside the padded
    // area rather than the padding scrolling away with it.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(horizontal = (28f * scale).dp)
            .padding(top = (28f * scale).dp)
            .padding(bottom = (16f * scale).dp)
            .verticalScroll(rememberScrollState())
    ) {


        Text(
            text = Strings.developerMode(currentLocale),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = textColor,
                fontSize = 22.sp * scale,
                fontWeight = FontWeight.Bold,
                fontFamily = currentLocale.getFontForLocale()
            )
        )


        Spacer(modifier = Modifier.height((8f * scale).dp))
        Text(
            text = Strings.enterAccessKeyPrompt(currentLocale),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = (8f * scale).dp),
            style = TextStyle(
                color = subtitleColor,
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Normal,
                fontFamily = currentLocale.getFontForLocale(),
                lineHeight = 20.sp * scale
            )
        )
        // The gap between the prompt and the field is the largest in the column, 32 dp at scale
        // 1.0.
        Spacer(modifier = Modifier.height((32f * scale).dp))
        // Space characters are stripped on every edit, so pasting "ab cd" stores "abcd". The
        // status is cleared only when it is non-empty, so an error message and its animation flag
        // disappear on the first edit after a failed attempt. The border, leading-icon and
        // focused-label colors follow passkeyStatus being non-empty, so the red styling lasts
        // exactly as long as the message.
        OutlinedTextField(
            value = passkey,
            onValueChange = { newPassword ->
                passkey = newPassword.replace(" ", "")
                if (passkeyStatus.isNotEmpty()) {
                    passkeyStatus = ""
                    showErrorAnimation = false
                }
            },
            label = {
                Text(
                    text = Strings.accessKey(currentLocale),
                    fontFamily = currentLocale.getFontForLocale(),
                    fontSize = 14.sp * scale
                )
            },
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            colors = OutlinedTextFieldDefaults.colors(
                // 文本颜色
                focusedTextColor = textColor,
                unfocusedTextColor = textColor,
                errorTextColor = textColor,

                // 背景颜色
                focusedContainerColor = if(isDarkTheme) darkSurfaceVariant
                else Color.Transparent,
                unfocusedContainerColor = if(isDarkTheme) darkSurfaceVariant
                else Color.Transparent,
                errorContainerColor = if(isDarkTheme) darkSurfaceVariant
                else Color.Transparent,

                // 光标
                cursorColor = buttonPrimary,
                errorCursorColor = errorColor,

                // 边框颜色
                focusedBorderColor = if (passkeyStatus.isNotEmpty()) errorColor else buttonPrimary,
                unfocusedBorderColor = if (passkeyStatus.isNotEmpty()) errorColor.copy(alpha = 0.5f) else borderColor,
                errorBorderColor = errorColor,

                // 前置和尾部图标颜色
                focusedLeadingIconColor = if (passkeyStatus.isNotEmpty()) errorColor else buttonPrimary,
                unfocusedLeadingIconColor = if (passkeyStatus.isNotEmpty()) errorColor else buttonPrimary,
                errorLeadingIconColor = errorColor,

                focusedTrailingIconColor = subtitleColor,
                unfocusedTrailingIconColor = subtitleColor,
                errorTrailingIconColor = subtitleColor,

                // 交互状态颜色
                focusedLabelColor = if (passkeyStatus.isNotEmpty()) errorColor else buttonPrimary,
                unfocusedLabelColor = subtitleColor,
                errorLabelColor = errorColor
            ),
            textStyle = TextStyle(
                fontFamily = currentLocale.getFontForLocale(),
                fontSize = 16.sp * scale
            ),
            placeholder = null,
            leadingIcon = null,
            trailingIcon = {
                // 眼睛图标放在按钮内部右侧
                IconButton(
                    onClick = { isPasswordVisible = !isPasswordVisible },
                    modifier = Modifier.size((40.dp * scale))
                ) {
                    // The icon and its description describe the action a tap will perform. The
                    // visualTransformation below changes only how the text is drawn, and passkey
                    // always holds the plain characters.
                    Icon(
                        painter = if (isPasswordVisible)
                            painterResource(id = R.drawable.ic_eye_visible)
                        else painterResource(id = R.drawable.ic_eye_invisible),
                        contentDescription =
                            if (isPasswordVisible) "隐藏密码" else "显示密码",
                        tint = subtitleColor,
                        modifier = Modifier.size((20.dp * scale))
                    )
                }
            },
            supportingText = null,
            visualTransformation = if (isPasswordVisible)
                VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    if (passkey == correctPasskey) {
                        // The Done path has no empty-key check, unlike the button, which is
                        // disabled when the field is empty. An empty key is therefore compared
                        // like any other and fails unless correctPasskey is also empty. This path
                        // does not set isLoading before navigating.
                        navController.navigate("Developer")
                        onDismiss()
                    } else {
                        // Equality is exact and case-sensitive. Because spaces are stripped from
                        // the input, a correctPasskey that contains a space can never be matched.
                        // The status string is what drives the error colors and the banner.
                        passkeyStatus = Strings.incorrectAccessKey(currentLocale)
                        // The flag is written for the caller, which owns the holder.
                        showErrorAnimation = true
                    }
                }
            ),
            shape = RoundedCornerShape((12.dp))
        )


        // 自定义带动画的错误信息
        Spacer(modifier = Modifier.height((8f * scale).dp))
        // The banner is shown whenever passkeyStatus is non-empty and hidden when it is empty.
        // Both entering and leaving use a 200 ms fade combined with a scale between 0.8 and full
        // size. The 8 dp spacer above stays in place even while the banner is hidden.
        AnimatedVisibility(
            visible = passkeyStatus.isNotEmpty(),
            enter = fadeIn(animationSpec = tween(200)) +
                    scaleIn(animationSpec = tween(200), initialScale = 0.8f),
            exit = fadeOut(animationSpec = tween(200)) +
                    scaleOut(animationSpec = tween(200), targetScale = 0.8f)
        ) {
            // 一个带有错误背景的文本框
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(errorBackgroundColor)
                    .padding(vertical = 8.dp, horizontal = 10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The status string is shown verbatim, so any non-empty value placed in
                // passkeyStatus by this form or by the caller appears here.
                Text(
                    text = passkeyStatus,
                    color = errorColor,
                    fontSize = 14.sp * scale,
                    lineHeight = 18.sp * scale,
                    fontFamily = currentLocale.getFontForLocale(),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            }
        }
        // The gap between the banner area and the confirm button is 24 dp at scale 1.0.
        Spacer(modifier = Modifier.height((24f * scale).dp))
        // The button is enabled only when the key is non-empty and nothing is loading. After a
        // correct key, isLoading becomes true before navigate is called, which disables the button
        // and swaps its label for a spinner, so a second tap cannot navigate again. Nothing in
        // this form sets isLoading back to false, so clearing it is left to whoever owns the
        // holder.
        Button(
            onClick = {
                keyboardController?.hide() // 隐藏键盘
                if (passkey == correctPasskey) {
                    isLoading = true // 开始加载
                    navController.navigate("Developer")
                    onDismiss()
                } else {
                    passkeyStatus = Strings.incorrectAccessKey(currentLocale)
                    showErrorAnimation = true
                }
            },
            enabled = passkey.isNotEmpty() && !isLoading,
            modifier = Modifier
                .fillMaxWidth()
                .height((52f * scale).dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = buttonPrimary,
                contentColor = Color.White,
                disabledContainerColor = buttonDisabled
            ),
            shape = RoundedCornerShape(12.dp),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = if(isDarkTheme) 8.dp else 4.dp,
                pressedElevation = if(isDarkTheme) 12.dp else 8.dp,
                disabledElevation = 0.dp
            )
        ) {
            // The spinner uses the same scale factor as the rest of the form, so at 1.0 it is 20
            // dp wide with a 2 dp stroke, matching the white content color of the button.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size((20.dp * scale)),
                    color = Color.White,
                    strokeWidth = (2.dp * scale)
                )
            } else {
                Text(
                    text = Strings.confirm(currentLocale),
                    fontFamily = currentLocale.getFontForLocale(),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                )
            }
        }

        // The gap between the confirm and cancel buttons is 12 dp at scale 1.0.
        Spacer(modifier = Modifier.height((12f * scale).dp))
        // Cancel calls onDismiss directly and clears neither the key nor the status. Whether they
        // survive a reopening depends on how the caller keeps its holders.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier
                .fillMaxWidth()
                .height((44f * scale).dp),
            shape = RoundedCornerShape(8.dp)
        ) {
            Text(
                text = Strings.cancel(currentLocale),
                color = subtitleColor,
                fontSize = 15.sp * scale,
                fontFamily = currentLocale.getFontForLocale(),
                fontWeight = FontWeight.Medium
            )
        }
    }
}
