/*
 * Builds the optional part of the registration form: a divider with a centered caption, and under
 * it a section that switches between an "add email / referral code" button and a small form for an
 * email and a promo code. AddInvitationSection keeps only the expanded/collapsed flag itself. It
 * reads the email, the promo code, the interaction flag and the loading flag from
 * AuthenticationViewModel, and sends each edit back through onRegisterEmailChange and
 * onRegisterPromoCode. RegisterCustomInputField2 is a stateless single-line field used for both
 * inputs. It shows what the caller passes in and reports edits with spaces removed.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.add
import huozhongvpn.composeapp.generated.resources.ic_email
import huozhongvpn.composeapp.generated.resources.outline_error_
import huozhongvpn.composeapp.generated.resources.promo_code_icon
import huozhongvpn.composeapp.generated.resources.update_later_icon

/**
 * Renders the optional-info block. The collapsed or expanded choice is local UI state, while the
 * field values stay in the view model. Because of that split, collapsing the form hides the inputs
 * but does not discard what was typed.
 */
@Composable
fun AddInvitationSection(
    isHighlighted: Boolean,
    authenticationViewModel: AuthenticationViewModel,
    modifier: Modifier = Modifier
) {
    // The locale is collected as state so that every localized string and font in this section
    // recomposes when LocaleManager publishes a new locale.
    val currentLocale by koinInject<LocaleManager>().currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // Plain remember keeps this flag only while the section stays in the composition, so it starts
    // collapsed again whenever the section is recreated.
    var isExpanded by remember { mutableStateOf(false) }
    // These four view-model flows drive the form. The interaction flag gates the email error, and
    // the loading flag disables both fields while a registration request is in progress.
    val registerEmail by authenticationViewModel.registerEmail.collectAsState()
    val isRegisterEmailInteracted by authenticationViewModel.isRegisterEmailInteracted.collectAsState()
    val isLoadingRegister by authenticationViewModel.isLoadingRegister.collectAsState()
    val promoCode by authenticationViewModel.registerPromoCode.collectAsState()


    // Children are centered horizontally, which keeps the divider row and the animated content
    // aligned on one axis.
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Every spacing and font size in this file is multiplied by scaleFactor. For example, with
        // a factor of 1.5 this spacer becomes 27 dp.
        Spacer(modifier = Modifier.height(18.dp * scaleFactor))
        // Divider with centered text
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Each of the two dividers has weight 1f, so they split the width left over after the
            // caption equally, which keeps the caption centered. The line color follows
            // isHighlighted.
            HorizontalDivider(
                modifier = Modifier.weight(1f),
                thickness = 1.dp,
                color = if (isHighlighted) Color(0xFF483D37) else Color(0xFFD2D2D2)
            )

            // The caption takes its natural width between the two weighted dividers.
            Text(
                text = Strings.optionalInfo(currentLocale),
                fontFamily = getFontForLocale(currentLocale),
                color = Color(0xFF989898), // Gray text
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp * scaleFactor
            )

            HorizontalDivider(
                modifier = Modifier.weight(1f),
                thickness = 1.dp,
                color = if (isHighlighted) Color(0xFF483D37) else Color(0xFFD2D2D2)
            )
        }

        // Separates the divider row from the animated button/form area below it.
        Spacer(modifier = Modifier.height(10.dp * scaleFactor))

        // Animated content that switches between button and form
        AnimatedContent(
            targetState = isExpanded,
            transitionSpec = {
                if (targetState) {
                    // Show email section
                    fadeIn(animationSpec = tween(300, delayMillis = 100)) +
                            slideInVertically(
                                animationSpec = tween(400, easing = FastOutSlowInEasing),
                                initialOffsetY = { it / 3 }
                            ) togetherWith
                            // When expanding, the form fades in after a 100 ms delay and slides up
                            // from a third of its height below. The button fades out and slides up
                            // in 200 ms, half the 400 ms slide-in, so the old content is mostly
                            // gone before the new one is fully visible.
                            fadeOut(animationSpec = tween(200)) +
                            slideOutVertically(
                                animationSpec = tween(200),
                                targetOffsetY = { -it / 3 }
                            )
                } else {
                    // Show add referral code button
                    fadeIn(animationSpec = tween(300, delayMillis = 100)) +
                            slideInVertically(
                                animationSpec = tween(400, easing = FastOutSlowInEasing),
                                initialOffsetY = { -it / 3 }
                            ) togetherWith
                            // The collapse transition mirrors the expand one. The button enters
                            // from a third of its height above, and the form leaves downward, so
                            // the motion reverses direction.
                            fadeOut(animationSpec = tween(200)) +
                            slideOutVertically(
                                animationSpec = tween(200),
                                targetOffsetY = { it / 3 }
                            )
                }
            },
            label = "invitation_expansion"
        ) { expanded ->
            if (!expanded) {
                // Collapsed state - Add Referral Code Button
                OutlinedButton(
                    onClick = { isExpanded = true },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp * scaleFactor)
                        .wrapContentHeight(),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.Transparent,
                        contentColor = Color(0xFFFF8C00)
                    ),
                    border = BorderStroke(0.5.dp, Color(0xFFFF8C00))
                ) {
                    // Content branches on the lambda's expanded parameter rather than on
                    // isExpanded, so during a transition the outgoing copy keeps drawing its old
                    // state. The icon has no content description because the text next to it
                    // already labels the button.
                    Icon(
                        painter = painterResource(Res.drawable.add),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp * scaleFactor),
                        tint = Color(0xFFFF8C00)
                    )

                    Spacer(modifier = Modifier.width(10.dp * scaleFactor))

                    // Clicking anywhere on this button sets isExpanded to true, which starts the
                    // expand transition defined above.
                    Text(
                        text = Strings.addEmailReferralCode(currentLocale),
                        fontFamily = getFontForLocale(currentLocale),
                        color = Color(0xFFFF8C00),
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * scaleFactor
                    )
                }
            } else {
                // Expanded state - Email Input Form
                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp*scaleFactor),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Email input
                    RegisterCustomInputField2(
                        value = registerEmail,
                        onValueChange = { newValue ->
                            authenticationViewModel.onRegisterEmailChange(newValue)
                        },
                        placeholder = "${Strings.email(currentLocale)} ${Strings.optional(currentLocale)}",
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next,
                        isError = isRegisterEmailInteracted && registerEmail.isNotEmpty() && !authenticationViewModel.isEmailAddressValid(registerEmail),
                        enabled = !isLoadingRegister,
                        modifier = Modifier.fillMaxWidth(),
                        isHighlighted = isHighlighted,
                        icon = Res.drawable.ic_email
                    )

                    // Show validation error for email
                    if (isRegisterEmailInteracted && registerEmail.isNotEmpty() && !authenticationViewModel.isEmailAddressValid(
                            registerEmail
                        )
                    ) {
                        // The error text uses the same three-part test as the field's isError. It
                        // appears only after the view model marks the email as interacted, only
                        // for non-empty text, and only when isEmailAddressValid rejects the value.
                        // An empty optional email therefore never shows an error.
                        Spacer(modifier = Modifier.height(18.dp * scaleFactor))
                        Text(
                            text = Strings.invalidEmailFormat(currentLocale),
                            fontFamily = getFontForLocale(currentLocale),
                            color = Color(0xFFFF2929),
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = FontWeight.Medium
                        )
                    }

                    // This spacer is always present, so the gap above the promo field stays fixed
                    // whether or not the error line is shown.
                    Spacer(modifier = Modifier.height(18.dp * scaleFactor))

                    // Promo code input
                    RegisterCustomInputField2(
                        value = promoCode,
                        onValueChange = { newValue ->
                            authenticationViewModel.onRegisterPromoCode(newValue)
                        },
                        placeholder = "${Strings.promoCode(currentLocale)} ${Strings.optional(currentLocale)}",
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                        isError = false,
                        enabled = !isLoadingRegister,
                        modifier = Modifier.fillMaxWidth(),
                        isHighlighted = isHighlighted,
                        icon = Res.drawable.promo_code_icon
                    )

                    // This only collapses the section. The email and promo code stay in the view
                    // model and reappear if the user expands again.
                    TextButton(
                        onClick = {
                            isExpanded = false
                        },
                        modifier = Modifier.align(Alignment.CenterHorizontally),


                    ) {

                        // The decorative icon mirrors the one on the expand button, with the same
                        // size and tint.
                        Icon(
                            painter = painterResource(Res.drawable.update_later_icon),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp * scaleFactor),
                            tint = Color(0xFFFF8C00)
                        )

                        // The scaled gap between the icon and the label matches the expand
                        // button's layout.
                        Spacer(modifier = Modifier.width(10.dp * scaleFactor))

                        // The label is localized through the collected locale, like every other
                        // string in this section.
                        Text(
                            text = Strings.registerUpdateLater(currentLocale),
                            fontFamily = getFontForLocale(currentLocale),
                            color = Color(0xFFFF8C00),
                            fontWeight = FontWeight.Normal,
                            fontSize = 16.sp * scaleFactor
                        )
                    }
                }


            }
        }
    }
}

/**
 * A stateless text field. The caller owns the value and receives filtered edits. isError changes
 * both the border color and the trailing indicator, and isHighlighted chooses the background, text
 * and cursor colors.
 */
@Composable
fun RegisterCustomInputField2(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean = false,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = false,
    icon: DrawableResource? = null
) {
    // The locale is read again here so that the field's text and placeholder fonts follow locale
    // changes independently of the caller.
    val currentLocale by koinInject<LocaleManager>().currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fill is drawn at 60% alpha, over a rounded shape matching the border. The border
        // turns red when isError is set and otherwise keeps the accent color. Padding is applied
        // last, so it insets the content inside the drawn border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    (if (isHighlighted) Color(0xFF3F342E) else Color(0xFFFFFFFF)).copy(alpha = 0.6f),
                    RoundedCornerShape(10.dp)
                )
                .border(
                    0.5.dp,
                    if (isError) Color.Red else Color(0xFFFF8C00),
                    RoundedCornerShape(10.dp)
                )
                .padding(horizontal = 14.dp * scaleFactor, vertical = 8.dp * scaleFactor)
        ) {
            // Filling the Box lets the text field's weight take all width not used by the leading
            // and trailing icons.
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading icon is optional. Padding is applied after size, so with a scale
                // factor of 1 the 26 dp box keeps 10 dp at its end and leaves 16 dp of width for
                // the glyph.
                if (icon != null) {
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(26.dp * scaleFactor)
                            .padding(end = 10.dp * scaleFactor),
                        tint = Color(0xFFFF8C00)
                    )
                }

                BasicTextField(
                    value = value,
                    onValueChange = { newValue ->
                        val filteredInput = newValue.replace(" ", "")
                        onValueChange(filteredInput)
                    },
                    modifier = Modifier.weight(1f),
                    enabled = enabled,
                    textStyle = TextStyle(
                        color = if (isHighlighted) Color(0xFFDBD6CE) else Color(0xFF291C0A),
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * scaleFactor
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = keyboardType,
                        imeAction = imeAction
                    ),
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    cursorBrush = SolidColor(
                        if (isHighlighted) {
                            // The cursor color follows isHighlighted, alongside the text color
                            // chosen above.
                            Color.White
                        } else {
                            // The dark cursor is paired with the dark text color used when
                            // isHighlighted is false.
                            Color.Black
                        }
                    ),
                    decorationBox = { innerTextField ->
                        if (value.isEmpty()) {
                            // The placeholder is drawn only while value is empty. innerTextField
                            // is still called afterward, so the cursor and input stay active over
                            // the placeholder.
                            Text(
                                text = placeholder,
                                style = TextStyle(
                                    color = Color(0xFF989898), // Grey text
                                    fontFamily = getFontForLocale(currentLocale),
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 16.sp * scaleFactor
                                )
                            )
                        }
                        innerTextField()
                    }
                )

                // Error indicator icon
                if (isError) {
                    // The trailing error icon appears only when isError is true. Its content
                    // description is a fixed string and is not localized like the rest of the
                    // text.
                    Icon(
                        painter = painterResource(Res.drawable.outline_error_),
                        contentDescription = "Indicator",
                        modifier = Modifier.size(20.dp * scaleFactor),
                        tint = Color(0xFFFF2929)
                    )
                }
            }
        }
    }
}
