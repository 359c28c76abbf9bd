/*
 * Draws the localized resume caption in white medium weight, with its size scaled and its font
 * matched to the current locale.
 */
package com.ixnebex.huozhongvpn.ui.ForceUpdate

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

internal class ResumeLabelAt462(
    private val scale: Float,
    private val currentLocale: State<String>
) {
    @Composable
    fun invoke(rowScope: RowScope) {
        // With the base size of 16sp, a scale of 1.25 yields 20sp; reading the locale state during
        // composition ties recomposition to locale changes.
        Text(
            text = Strings.resume(currentLocale.value),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale.value)
            )
        )
    }
}
