/*
 * Draws the localized "update later" label in medium weight with the fixed colour 0xFFA7A2A2
 * instead of white, sized by scale and styled per locale.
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
 * The RowScope receiver limits callers to a Row's content lambda.
 */
@Composable
private fun RowScope.OptionalUpdatePopUpButtonText37(
    scale: Float,
    currentLocale: State<String>
) {
    // The same locale string picks both the text and the font family, so a script and its typeface
    // change together; a scale of 0.75 yields 12sp.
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
