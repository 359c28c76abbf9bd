/*
 * Draws the localized "update later" label in the fixed colour 0xFFA7A2A2, with medium weight, a
 * scaled 16sp size and a locale-specific font family.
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
 * As a RowScope extension it can only be placed within a Row's children.
 */
@Composable
private fun RowScope.OptionalUpdatePopUpButtonText41(
    scale: Float,
    currentLocale: State<String>
) {
    // Text comes from Strings.updateLater2 rather than updateLater; font size scales linearly, so
    // scale 1.25 gives 20sp, and the locale drives both string and typeface.
    Text(
        text = Strings.updateLater2(currentLocale.value),
        style = TextStyle(
            fontSize = (16).sp * scale,
            fontWeight = FontWeight.Medium,
            color = Color(0xFFA7A2A2),
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )
}
