/*
 * Shows the localized update-now caption as one white, medium-weight Text whose size and typeface
 * depend on the scale and locale held by the class.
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

internal class UpdateNowLabelAt293(
    private val scale: Float,
    private val currentLocale: State<String>
) {
    @Composable
    fun invoke(rowScope: RowScope) {
        // The same locale string selects both the caption and the font family; scale multiplies
        // the 16sp base, so a scale of 2 renders at 32sp.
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
