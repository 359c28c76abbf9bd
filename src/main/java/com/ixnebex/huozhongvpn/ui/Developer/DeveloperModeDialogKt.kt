/*
 * Shows a modal dialog that asks for a developer access key and opens the diagnostics screen when
 * the key matches. All labels and fonts follow the locale collected from a Koin-injected
 * LocaleManager, and isDark picks between two local colour palettes. The typed key, the visibility
 * toggle and the status message live in remembered state inside the composable. Three
 * LaunchedEffects support the dialog: one focuses the field on open, one clears a failure message
 * after two seconds, and one re-translates that message when the language changes. Showing and
 * hiding the dialog is left to the caller through onDismiss.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.OnSecondaryDark
import com.ixnebex.huozhongvpn.ui.theme.OnSurfaceLight
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DeveloperMode
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import kotlinx.coroutines.delay
import org.koin.compose.koinInject

/**
 * Draws the dialog and owns all of its input and message state. The caller controls visibility,
 * because a back press, a tap outside, Cancel and a successful check all just invoke onDismiss.
 * navController is used only for the one navigation on a correct key.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun DeveloperModeDialog(
    onDismiss: () -> Unit,
    isDark: Boolean,
    navController: NavController
) {
    // Collecting currentLocale as state means a language switch recomposes every Strings lookup
    // and getFontForLocale call below. It also restarts the locale effect further down.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Multiplies the input text size and the eye icon size. With a factor of 1.2, 14sp becomes
    // 16.8sp and the 20dp icon becomes 24dp.
    val scaleFactor = LocalScaleFactor.current
    // This can be null when no software keyboard controller is available, which is why the verify
    // handler calls hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current // 键盘控制
    // Remembered so the same requester survives recompositions. It is attached to the text field
    // through its modifier and used once by the focus-on-open effect.
    val focusRequester = remember { FocusRequester() } // 焦点请求器


    // 基本状态
    var passkey by remember { mutableStateOf("") }
    // Holds either an empty string, which means no message row is shown, or the localized
    // access-key error text. The message row, its icon and its colours all branch on this value.
    var passkeyStatus by remember { mutableStateOf("") }
    // Toggled by the trailing eye button. While false, each typed character is masked by
    // PasswordVisualTransformation, but passkey itself still holds the plain text.
    var isPasswordVisible by remember { mutableStateOf(false) } // 密码可见性状态
    var isLoading by remember { mutableStateOf(false) }


    /**  定义error动画 **/
    var showErrorAnimation by remember { mutableStateOf(false) }  // 状态：验证对话框出错动画

    // 开发者模式访问密钥
    val developerPasskey = "aaa"


    // 定义主题颜色
    val primaryOrange = Color(0xFFFF6F00)
    val primaryOrangeDark = Color(0xFFE65100)
    val primaryOrangeLight = Color(0xFFFF8F00)
    val backgroundDark = Color(0xFF121212)
    val surfaceDark = Color(0xFF1E1E1E)
    // Has no light-theme counterpart, so the field container and the verify button's text use the
    // same dark grey whatever isDark is.
    val textFieldBg = Color(0xFF2A2A2A)
    val onSurfaceDark = Color(0xFFE1E1E1)
    val subtitleDark = Color(0xFFB3B3B3)
    val borderDark = Color(0xFF3A3A3A)
    val backgroundLight = Color(0xFFFAFAFA)
    val surfaceLight = Color.White
    val surfaceVariantLight = LightF5F5F5
    val onSurfaceLight = Color(0xFF1A1A1A)
    val subtitleLight = Color(0xFF666666)
    val borderLight = Color(0xFFE0E0E0)

    // Each of these picks the dark or light variant from isDark. For example, isDark true gives
    // the dark surface card, and false gives a white one.
    val surfaceVariantColor = if (isDark) surfaceDark else surfaceLight
    val onSurfaceVariantColor = if (isDark) onSurfaceDark else onSurfaceLight
    val subtitleColor = if (isDark) subtitleDark else subtitleLight
    val borderColor = if (isDark) borderDark else borderLight
    val shadowColor = Color.Black.copy(alpha = if (isDark) 0.7f else 0.5f)
    // The ARGB literal is chosen per theme before wrapping, and both the message icon and the
    // message text use the result.
    val errorColor = Color(if (isDark) 0xFFFF6B6B else 0xFFD32F2F)
    val errorBgColor = errorColor.copy(alpha = if (isDark) 0.15f else 0.1f)
    // The accent tints the header icon and its 10% alpha circle, the feature bullet, the text
    // cursor and the verify button background.
    val accentColor = if (isDark) primaryOrangeLight else primaryOrange
    val accentSoftColor = if (isDark) primaryOrangeLight.copy(alpha = 0.5f) else primaryOrange.copy(alpha = 0.6f)

    // 打开后自动聚焦输入框
    LaunchedEffect(Unit) {
        // The short wait gives the dialog's separate window time to compose the text field, so the
        // requester is attached before focus is asked for.
        delay(100)
        // Focusing the field also lets the user start typing the key as soon as the dialog opens.
        focusRequester.requestFocus()
    }

    // 对话框出错动画
    LaunchedEffect(showErrorAnimation) {
        // Keyed on the flag, so only a change of its value restarts this block. A second failure
        // within the two seconds leaves the flag true, so the message still clears two seconds
        // after the first failure.
        if (showErrorAnimation) {
            // 播放两秒后隐藏动画
            delay(2000)
            // Resetting the flag lets the next failure change the key again and restart the timer.
            // Clearing passkeyStatus removes the message row.
            showErrorAnimation = false
            passkeyStatus = ""
        }
    }

    // 语言切换时更新已显示的错误消息
    LaunchedEffect(currentLocale) {
        // This guard makes the first composition a no-op, since the status is still empty then.
        // Locale changes with no visible message do nothing either.
        if (passkeyStatus.isNotEmpty()) {
            // Re-translating matters because the message row compares passkeyStatus with the error
            // text for the current locale. A string left in the previous language would no longer
            // match.
            passkeyStatus = Strings.accessKeyErrorText(currentLocale)
        }
    }


    // Setting usePlatformDefaultWidth to false lets the card's own width modifier decide the
    // dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false // 自定义宽度
        )
    ) {
        // Takes 95% of the dialog window width, so a 400dp-wide window gives a 380dp card. The
        // height follows the content.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .wrapContentHeight(), // 自适应内容
            shape = MaterialTheme.shapes.extraLarge,
            colors = CardDefaults.cardColors(containerColor = surfaceVariantColor),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            ),
            border = BorderStroke(1.dp,  borderColor)
        ) {
            Column(
                modifier = Modifier.padding(24.dp) // 进一步减少内边距
            ) {
                // 标题行（包含图标和文字）
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp) // 进一步减少间距
                ) {
                if(true) {
                        Box(
                            modifier = Modifier
                                .size(36.dp) // 进一步减小图标尺寸
                                .background(accentColor.copy(alpha = 0.1f), shape = androidx.compose.foundation.shape.CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            // Purely decorative, so contentDescription is null and accessibility
                            // services skip it.
                            Icon(
                                imageVector = Icons.Filled.DeveloperMode,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp), // 进一步减小图标尺寸
                                tint = accentColor
                            )
                        }
                    }

                    // The title colour comes from the shared theme constants rather than from the
                    // local palette above.
                    Text(
                        text = Strings.developerMode(currentLocale),
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontFamily = getFontForLocale(currentLocale),
                            fontWeight = FontWeight.Bold
                        ),
                        color = if (isDark) OnSecondaryDark else OnSurfaceLight
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))

                // 功能列表
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.large,
                    colors = CardDefaults.cardColors(containerColor = surfaceVariantColor),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp
                    ),
                    border = BorderStroke(0.dp,  borderColor)
                ) {
                    // This inner card holds a single feature line: a dot followed by localized
                    // text.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp) // 进一步减少间距
                        ) {
                            // A filled 14dp accent-coloured circle that serves as the bullet for
                            // the feature line.
                            Box(
                                modifier = Modifier
                                    .size(14.dp) // 减小圆点尺寸
                                    .background(
                                        color = accentColor,
                                        shape = androidx.compose.foundation.shape.CircleShape
                                    )
                            )
                            Text(
                                text = Strings.developerMode8(currentLocale),
                                style = MaterialTheme.typography.bodyMedium, // 减小字体尺寸
                                color = onSurfaceVariantColor
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))

                // 输入框区域 - 更紧凑设计
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp) // 减小间距
                ) {
                    // 输入框
                    OutlinedTextField(
                        value = passkey,
                        onValueChange = { passkey = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester), // 应用焦点请求器
                        placeholder = {
                            Text(
                                text = Strings.accessKey(currentLocale),
                                style = TextStyle(
                                    fontSize = 14.sp * scaleFactor,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        },
                        singleLine = true,
                        shape = MaterialTheme.shapes.medium,
                        textStyle = MaterialTheme.typography.bodyMedium.copy( // 设置输入文本样式
                            fontSize = (14 * scaleFactor).sp // 减小输入文本字体尺寸
                        ),
                        // 添加密码可见性切换
                        visualTransformation = when {
                            // The field is shown in clear text only while the toggle is on.
                            // Otherwise every character is drawn as a mask.
                            isPasswordVisible -> VisualTransformation.None
                            else -> PasswordVisualTransformation()
                        },
                        trailingIcon = {
                            IconButton(
                                onClick = { isPasswordVisible = !isPasswordVisible }
                            ) {
                                // The icon names the action the button offers. While the text is
                                // visible it shows VisibilityOff, meaning "hide", and the content
                                // description switches to match.
                                Icon(
                                    painter = rememberVectorPainter(
                                        if (isPasswordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility
                                    ),
                                    contentDescription = if (isPasswordVisible) "Hide password" else "Show password",
                                    modifier = Modifier.size(20.dp * scaleFactor),
                                    tint = subtitleColor
                                )
                            }
                        },
                        colors = OutlinedTextFieldDefaults.colors(
                            // 输入框背景颜色
                            unfocusedContainerColor = textFieldBg,
                            focusedContainerColor = textFieldBg,
                            disabledContainerColor = textFieldBg, // 添加禁用状态背景颜色

                            // 输入框边框颜色
                            focusedBorderColor = borderColor,
                            unfocusedBorderColor = borderColor,
                            disabledBorderColor = borderColor, // 添加禁用状态边框颜色

                            cursorColor = accentColor,
                            focusedTextColor = onSurfaceVariantColor,
                            unfocusedTextColor = onSurfaceVariantColor,
                            disabledTextColor = onSurfaceVariantColor // 添加禁用状态文本颜色
                        )
                    )

                    // 状态消息
                    if (passkeyStatus.isNotEmpty()) {
                        // This row only exists while passkeyStatus is non-empty, that is, between
                        // a failed check and the effect clearing it two seconds later.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon and its tint are both chosen by comparing passkeyStatus
                            // with the error text for currentLocale. On a match it shows
                            // VisibilityOff in errorColor.
                            Icon(
                                imageVector = if (passkeyStatus == Strings.accessKeyErrorText(currentLocale)) {
                                    Icons.Filled.VisibilityOff
                                } else {

                                    Icons.Filled.CheckCircle
                                },
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = if (passkeyStatus == Strings.accessKeyErrorText(currentLocale)) {
                                    errorColor
                                } else {
                                    androidx.compose.ui.graphics.Color(0xFFDC143C)
                                }
                            )
                            Spacer(modifier = Modifier.width(6.dp)) // 减小间距
                            // Displays passkeyStatus exactly as stored, using the locale's font at
                            // the small body size.
                            Text(
                                text = passkeyStatus,
                                style = MaterialTheme.typography.bodySmall.copy( // 减小字体尺寸
                                    fontFamily = getFontForLocale(currentLocale)
                                ),
                                color = if (passkeyStatus == Strings.accessKeyErrorText(currentLocale)) {
                                    errorColor
                                } else {
                                    androidx.compose.ui.graphics.Color(0xFFDC143C)
                                }
                            )
                        }
                    }

                }

                // Separates the input area from the two equally weighted action buttons.
                Spacer(modifier = Modifier.height(16.dp)) // 减小间距

                // 操作按钮
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp) // 减小按钮间距
                ) {
                    // 取消按钮 - 更紧凑
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp), // 减小按钮高度
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF757575),
                            contentColor = Color.White
                        ),
                        shape = RoundedCornerShape(6.dp) // 减小圆角
                    ) {
                        // Cancel does no clean-up of its own. The typed key and any message simply
                        // disappear with the dialog when the caller stops showing it.
                        Text(
                            text = Strings.cancel(currentLocale),
                            style = MaterialTheme.typography.bodySmall // 减小字体尺寸
                        )
                    }

                    // 验证按钮
                    Button(
                        onClick = {
                            keyboardController?.hide()
                            // 验证逻辑
                            if (passkey == developerPasskey) {
                                // Reached only on an exact, case-sensitive match with
                                // developerPasskey, with no trimming, so a trailing space counts
                                // as a mismatch. The keyboard has already been hidden. The route
                                // is passed through a string template, which gives its string
                                // form.
                                navController.navigateWithDeepLink("${DeeplinkNav.DIAGNOSTICS}")
                                // Called after the navigation request, so the caller removes the
                                // dialog only once the diagnostics destination has been requested.
                                onDismiss()
                            } else {
                                // The message is produced in the current locale. The locale effect
                                // keeps it translated if the language changes while it is shown.
                                passkeyStatus = Strings.accessKeyErrorText(currentLocale)
                                // Starts the two-second effect that later clears both this flag
                                // and the message.
                                showErrorAnimation = true
                                // Empties the field so the user retypes the whole key. The error
                                // message stays visible until the timer runs out.
                                passkey = ""
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp), // 减小按钮高度
                        colors = ButtonDefaults.buttonColors(
                            containerColor = accentColor,
                            contentColor = textFieldBg
                        ),
                        shape = RoundedCornerShape(6.dp) // 减小圆角
                    ) {
                        // The confirm label is drawn in textFieldBg on the accent background, as
                        // set by the button colours above.
                        Text(
                            text = Strings.passKeyConfirm(currentLocale),
                            style = MaterialTheme.typography.bodySmall // 减小字体尺寸
                        )
                    }
                }
            }
        }
    }
}
