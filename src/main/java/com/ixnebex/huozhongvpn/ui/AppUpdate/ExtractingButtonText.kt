/*
 * Shows the locale's extracting label as white, medium-weight text whose size follows the caller's
 * scale.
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
fun RowScope.ExtractingButtonText(scale: Float, currentLocale: State<String>) {
    // Both the text and the font family are looked up from the same locale value, so they change
    // together; scale 0.8 gives 16 × 0.8 = 12.8sp.
    Text(
        text = Strings.extracting(currentLocale.value),
        style = TextStyle(
            fontFamily = getFontForLocale(currentLocale.value),
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp * scale,
            color = Color.White
        )
    )
}
