/*
 * Emits the localized update-now caption as a single white, medium-weight Text sized from the
 * given scale and set in the font picked for the current locale.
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

internal class UpdateNowLabelAt566(
    private val scale: Float,
    private val currentLocale: State<String>,
) {
    @Composable
    fun invoke(rowScope: RowScope) {
        // Font size is 16sp times scale, so 0.5 gives 8sp; the locale state is read here so a
        // locale switch recomposes the caption.
        Text(
            text = Strings.updateNow(currentLocale.value),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale.value)
            )
        )
    }
}
