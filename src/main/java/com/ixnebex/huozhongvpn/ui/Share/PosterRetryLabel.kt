/*
 * Draws the localized retry text in white at 16 sp times the scale, with a font chosen for the
 * current locale.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
internal fun RowScope.PosterRetryLabel(scale: Float, currentLocale: State<String>) {

    // Colour, size, weight and font are passed to Text directly rather than through a TextStyle.
    // Reading the locale value here makes the label redraw when the locale changes.
    Text(
        text = Strings.retry(currentLocale.value),
        color = Color.White,
        fontSize = (16 * scale).sp,
        fontWeight = FontWeight.Normal,
        fontFamily = currentLocale.value.getFontForLocale(),
    )
}
