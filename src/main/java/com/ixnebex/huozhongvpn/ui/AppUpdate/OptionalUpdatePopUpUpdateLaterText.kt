/*
 * Draws the localized "update later" label from Strings.updateLater in medium weight and colour
 * 0xFFA7A2A2, scaled from 16sp and using the locale's font.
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
 * Callable only inside a Row's content, via its RowScope receiver.
 */
@Composable
private fun RowScope.OptionalUpdatePopUpUpdateLaterText(
    scale: Float,
    currentLocale: State<String>
) {
    // The locale is read from State, so a change recomposes both the text and the font family; the
    // size is 16sp times scale, so scale 1.25 gives 20sp.
    Text(
        text = Strings.updateLater(currentLocale.value),
        style = TextStyle(
            fontSize = (16).sp * scale,
            fontWeight = FontWeight.Medium,
            color = Color(0xFFA7A2A2),
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )

}
