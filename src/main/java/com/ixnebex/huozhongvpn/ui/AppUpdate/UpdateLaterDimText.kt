/*
 * Shows the locale's update-later label as grey, medium-weight text, set apart from the white
 * labels used elsewhere in this package.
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
 * Callable only inside a Row's content because of the RowScope receiver, which the body does not
 * otherwise use.
 */
@Composable
fun RowScope.UpdateLaterDimText(scale: Float, currentLocale: State<String>) {
    // The colour is a fixed opaque ARGB value that ignores the theme; the size is 16sp times
    // scale, so scale 1.25 gives 20sp.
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
