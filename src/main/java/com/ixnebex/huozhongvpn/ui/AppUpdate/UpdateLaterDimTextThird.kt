/*
 * Shows the same grey update-later label as UpdateLaterDimText and UpdateLaterDimTextSecond, with
 * no differences in output.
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
 * Callable only within a Row's content because of the RowScope receiver, which the body never
 * uses.
 */
@Composable
fun RowScope.UpdateLaterDimTextThird(scale: Float, currentLocale: State<String>) {
    // Text and font follow currentLocale.value, and the colour stays fixed whatever the theme;
    // scale 0.75 gives 16 × 0.75 = 12sp.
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
