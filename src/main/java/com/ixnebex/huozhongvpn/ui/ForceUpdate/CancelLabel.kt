/*
 * Draws the localized cancel caption as one white, medium-weight Text whose size follows the scale
 * passed at construction.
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

internal class CancelLabel(private val scale: Float, private val currentLocale: State<String>) {
    @Composable
    fun invoke(rowScope: RowScope) {
        // Both the string and the font are looked up from currentLocale.value, so a locale change
        // recomposes this Text with new wording and a new typeface.
        Text(
            text = Strings.cancel(currentLocale.value),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale.value)
            )
        )
    }
}
