/*
 * Builds the edit-config dialog body inside the caller's column: a title and subtitle with a close
 * icon, a tall editor for the configuration text, a warning line, and Cancel/Apply buttons. The
 * caller owns configText, so each keystroke is written straight back to that state and the field
 * shows whatever the state holds on the next recomposition. The close icon and the Cancel button
 * both call the same onDismiss callback. Apply passes the current text to onApply only when it
 * holds at least one non-whitespace character.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_close

import io.github.aakira.napier.Napier

import org.jetbrains.compose.resources.painterResource

/** Card content of the edit-config dialog: header, JSON editor and action buttons. */
@Composable
internal fun ColumnScope.EditConfigDialogColumnContent(
    onDismiss: () -> Unit,
    subtitleColor: Color,
    textColor: Color,
    currentLocale: State<String>,
    isDarkTheme: Boolean,
    configText: MutableState<String>,
    onApply: (String) -> Unit
) {
    // The 24dp padding surrounds all three sections, and the 20dp spacing separates the header,
    // the editor block and the button row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The inner row keeps the title block on the left, while SpaceBetween on the outer row
            // pushes the close icon to the far edge.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Title and subtitle stack with no spacing between them.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each label reads currentLocale.value during composition, so a change to that
                    // state recomposes this text in the new language.
                    Text(
                        text = Strings.editConfig(
                            currentLocale.value
                        ), style = TextStyle(
                            color = textColor,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // Unlike the title, the subtitle sets its font family from the locale.
                    Text(
                        text = Strings.modifyVpnConfig(currentLocale.value),
                        style = TextStyle(
                            color = subtitleColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    )
                }
            }
            // The icon is only clickable and has no added padding, so its touch target is the
            // icon's own drawn size.
            Icon(
                painter = painterResource(Res.drawable.ic_close),
                contentDescription = "Close",
                modifier = Modifier.clickable { onDismiss() },
                tint = subtitleColor
            )
        }

        // JSON Configuration
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // This label sits 8dp above the editor because of the inner column's spacing.
            Text(
                text = Strings.jsonConfiguration(currentLocale.value),
                style = TextStyle(
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            // A two-way binding: onValueChange replaces the whole string in configText, and
            // nothing is trimmed or validated while typing. The height is fixed at 400dp, so long
            // JSON stays inside that box. The placeholder appears only while the value is empty.
            // The focused border and the cursor share the same accent color as the Apply button.
            // The unfocused border switches with isDarkTheme.
            OutlinedTextField(
                value = configText.value,
                onValueChange = {
                    configText.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(400.dp),
                textStyle = TextStyle(fontSize = 12.sp, fontFamily = getFontForLocale(currentLocale.value)),
                placeholder = {
                    Text(
                        text = Strings.editConfigJsonHint(currentLocale.value),
                        style = TextStyle(
                            color = subtitleColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    )
                },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Color(0xFFFF6F00),
                    unfocusedBorderColor = if (isDarkTheme) Color(0xFF374151) else Color(
                        0xFFD1D5DB
                    ),
                    focusedTextColor = textColor,
                    unfocusedTextColor = textColor,
                    cursorColor = Color(0xFFFF6F00)
                )
            )
            // The warning is always shown, whatever the current text is.
            Text(
                text = Strings.jsonWarning(currentLocale.value),
                style = TextStyle(
                    color = Color(0xFFF59E0B),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
        }


        // Action Buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) on both buttons splits the row's width equally once the 12dp gap is taken
            // out. Cancel calls onDismiss directly and leaves configText as it is.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = subtitleColor),
                border = BorderStroke(1.dp, subtitleColor.copy(alpha = 0.3f))
            ) {
                // The button's contentColor supplies the label color, so this style sets no color
                // of its own.
                Text(
                    text = Strings.cancel(currentLocale.value),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale.value)
                    )
                )
            }

            // isBlank() is true for an empty string and also for whitespace-only text such as "
            // \n".
            Button(
                onClick = {
                    if (configText.value.isBlank()) {
                        // In the blank case the click only logs. onApply is not called, and
                        // nothing here dismisses the dialog.
                        Napier.i("Config text is blank, not applying")
                    } else {
                        // The text goes to the caller exactly as typed, untrimmed and not parsed,
                        // so any JSON checking is left to onApply.
                        onApply(configText.value)
                    }
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00))
            ) {
                // The label color comes from buttonColors' default content color, because this
                // style sets no color.
                Text(
                    text = Strings.apply(currentLocale.value),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale.value)
                    )
                )
            }
        }
    }
}
