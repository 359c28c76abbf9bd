/*
 * Renders a single-line text input inside a rounded box whose border and background colours react
 * to the error, disabled, focused and highlighted states. The field is controlled: the caller owns
 * the text and receives every edit through onValueChange with spaces stripped, so the caller must
 * pass that filtered value back in as value. Focus is tracked locally to thicken and recolour the
 * border, and each focus change is also forwarded to onFocusChange. The font family follows the
 * current locale from an injected LocaleManager, and heights, paddings and font sizes all scale
 * with scale.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_hide_password
import huozhongvpn.composeapp.generated.resources.ic_show_password
import huozhongvpn.composeapp.generated.resources.outline_error_
import org.jetbrains.compose.resources.painterResource

import org.koin.compose.koinInject


/**
 * Single-line rounded input field with a scalable size, locale-dependent font and an optional
 * password visibility toggle.
 */
@Composable
fun CustomInputField(
    value: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
    highlighted: Boolean = false,
    isError: Boolean = false,
    isDisabled: Boolean = false,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    enabled: Boolean = true,
    onValueChange: (String) -> Unit,
    onFocusChange: ((FocusState) -> Unit)? = null,
    trailingAction: (() -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // LocaleManager is resolved from Koin, so a binding must exist wherever this is composed.
    // Collecting currentLocale as state recomposes the text and placeholder with a new font family
    // when the locale changes.
    val localeManager: LocaleManager = koinInject()
    val locale = localeManager.currentLocale.collectAsState()
    // Remembered so the same FocusRequester instance survives recomposition.
    val focusRequester = remember { FocusRequester() }
    // Local UI state set only by onFocusChanged below. It drives the border width and colour and
    // starts false each time the composable enters composition.
    var isFocused by remember { mutableStateOf(false) }
    // The caller's modifier goes on the outer Column, so outer sizing and spacing apply to the
    // whole field while the inner box always fills that width.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Height and horizontal padding are multiplied by scale. For example, scale 1.5 gives an
        // 84 dp tall box with 24 dp side padding. Border and background share the same 12 dp
        // corner shape.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth().height((56 * scale).dp)
                    .border(
                        width =
                            if (isError || isFocused) {
                                // Error or focus gives the 1 dp border. A field that is disabled
                                // but not in error or focused keeps the 0.5 dp width even though
                                // it takes the error colour.
                                1.dp
                            } else {
                                0.5.dp
                            },
                        color =
                            when {
                                (isError || isDisabled ) -> Color(0xFFFF2929)
                                // Branches are checked in order, so error or disabled beats focus,
                                // and focus beats highlighted. For example, a focused highlighted
                                // field gets the focus colour.
                                isFocused -> Color(0xFFFF8C00)
                                // Highlighted affects the border only when no error, disabled or
                                // focus state applies.
                                highlighted -> Color(0xFF483D37)
                                else -> Color(0xFFE6E2E2)

                            },
                        shape = RoundedCornerShape(12.dp)
                    ).background(
                        color =
                            when {
                                // The background depends only on highlighted. The text and cursor
                                // colours also switch to white with it, so they stay readable on
                                // the darker fill.
                                highlighted -> Color(0xFF3F342F)
                                else -> Color.White
                            },
                        shape = RoundedCornerShape(12.dp)
                    ).padding(horizontal = (16 * scale).dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The Row fills the padded box and centres its children vertically, so the text and
            // the optional icon line up at any scale.
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the text field all the width left over after the optional icon.
                // Every edit goes through the space filter, so typing "ab c" reports "abc".
                // Because value belongs to the caller, a caller that ignores the callback leaves
                // the field unchanged.
                BasicTextField(
                    value = value,
                    onValueChange = { newValue ->
                        // 过滤空格
                        val filteredInput = newValue.replace(" ", "")
                        onValueChange(filteredInput)
                    },
                    modifier =
                        Modifier
                            .weight(1f)
                            .focusRequester(focusRequester)
                            .onFocusChanged { focusState ->
                                isFocused = focusState.isFocused
                                // The local focus flag is updated before the optional caller
                                // callback runs.
                                onFocusChange?.invoke(focusState)
                            },
                    enabled = enabled,
                    textStyle =
                        TextStyle(
                            color = if (highlighted) Color.White else Color(0xFF1A1A1A),
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(locale.value)
                        ),
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = keyboardType,
                            imeAction = imeAction
                        ),
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    visualTransformation =
                        if (isPassword && !passwordVisible) {
                            // Masking applies only when isPassword is true and passwordVisible is
                            // false. Only the display changes; the value passed around is the
                            // plain text.
                            PasswordVisualTransformation()
                        } else {
                            VisualTransformation.None
                        },
                    cursorBrush = SolidColor(if (highlighted) Color.White else Color.Black),
                    decorationBox = { innerTextField ->
                        if (value.isEmpty()) {
                            // The placeholder is shown while the value is empty and is drawn
                            // beneath innerTextField in the decoration box. It uses the text's
                            // size and font in a muted colour and disappears once the first
                            // non-space character is accepted.
                            Text(
                                text = placeholder,
                                style =
                                    TextStyle(
                                        color = Color(0xFFA1A1A1),
                                        fontSize = 18.sp * scale,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(locale.value)
                                    )
                            )
                        }
                        innerTextField()
                    }
                )

                // 密码显示/隐藏按钮
                if (isPassword && trailingAction != null) {
                    // The button is 24 dp times scale, and its icons are 20 dp times scale. A
                    // click only calls trailingAction, so flipping passwordVisible is the caller's
                    // job.
                    IconButton(
                        onClick = { trailingAction() },
                        modifier = Modifier.size((24 * scale).dp)
                    ) {
                        // The error icon replaces the eye icon only when the field is in error or
                        // disabled and is empty. Once text is entered, the visibility icon returns
                        // even if isError is still true, and a tap still calls trailingAction in
                        // both cases.
                        if ((isError || isDisabled) && value.isEmpty()) {
                            val errorIcon = painterResource(Res.drawable.outline_error_)
                            Icon(
                                painter = errorIcon,
                                contentDescription = "Error",
                                modifier = Modifier.size((20 * scale).dp),
                                tint = Color(0xFFFF2929)
                            )
                        } else {
                            // The icon shows what a tap would do: the hide icon while the password
                            // is visible, the show icon while it is masked.
                            val passwordIcon =
                                painterResource(
                                    if (passwordVisible) {
                                        Res.drawable.ic_hide_password
                                    } else {
                                        Res.drawable.ic_show_password
                                    }
                                )

                            // The content description follows the same rule as the icon choice.
                            // The tint is slightly darker on the highlighted background.
                            Icon(
                                painter = passwordIcon,
                                contentDescription = if (passwordVisible) "Hide Password" else "Show Password",
                                modifier = Modifier.size((20 * scale).dp),
                                tint = if (highlighted) Color(0xFF888888) else Color(0xFFAAAAAA)
                            )
                        }
                    }
                }
            }
        }
    }
}
