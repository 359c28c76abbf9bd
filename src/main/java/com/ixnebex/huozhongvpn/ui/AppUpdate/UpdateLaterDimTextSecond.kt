/*
 * Shows the same grey update-later label as UpdateLaterDimText, with identical text, font, weight,
 * size and colour.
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
 * The RowScope receiver restricts calls to a Row's content; the body takes nothing from that
 * scope.
 */
@Composable
fun RowScope.UpdateLaterDimTextSecond(scale: Float, currentLocale: State<String>) {
    // Reading currentLocale.value recomposes this label on a locale change; any change in its text
    // or colour is not mirrored in the other two dim variants.
    Text(
        text = Strings.updateLater2(currentLocale.value),
        style = TextStyle(
            fontFamily = getFontForLocale(currentLocale.value),
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp * scale,
            color = Color(0xFFA7A2A2)
        )
    )
}
