/*
 * Draws the localized "update now" label as white medium-weight text, scaled from a 16sp base and
 * using the locale's font.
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
 * Requires a RowScope receiver, so it must be called from inside a Row.
 */
@Composable
private fun RowScope.OptionalUpdatePopUpButtonText4(
    scale: Float,
    currentLocale: State<String>
) {
    // Each read of currentLocale.value subscribes this composable to the locale state, so a locale
    // change swaps the text and font family; scale 2 turns the 16sp base into 32sp.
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
