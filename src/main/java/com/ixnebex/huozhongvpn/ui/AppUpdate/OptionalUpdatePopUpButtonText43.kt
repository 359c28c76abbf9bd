/*
 * Draws the localized "update now" label in white and medium weight, scaling its 16sp base size
 * and matching the font to the locale.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Needs a RowScope receiver, so only a Row's content can call it.
 */
@Composable
private fun RowScope.OptionalUpdatePopUpButtonText43(
    scale: Float,
    currentLocale: State<String>
) {
    // Because the locale is read from State, a locale change recomposes the string and font
    // family; a scale of 0.5 shrinks the size to 8sp.
    Text(
        text = Strings.updateNow2(currentLocale.value),
        style = TextStyle(
            fontSize = (16).sp * scale,
            fontWeight = FontWeight.Medium,
            color = Color.White,
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )

}
