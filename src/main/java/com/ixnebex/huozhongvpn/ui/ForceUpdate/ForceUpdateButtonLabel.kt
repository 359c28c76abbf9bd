/*
 * Renders the localized "update now" label for the force-update button, white and medium weight,
 * with a 16sp base size multiplied by scale (1.5 gives 24sp). Text and font both come from the
 * current locale.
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

// Content of the "update now" button in the force-update popup.
internal class ForceUpdateButtonLabel(
    private val scale: Float,
    private val currentLocale: State<String>
) {
    @Composable
    fun invoke(scope: RowScope) {
        // Reading the State inside the composable makes a locale change recompose the label. The
        // same value feeds both the string and the font, so they stay matched.
        val locale = currentLocale.value
        Text(
            text = Strings.updateNow(locale),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(locale)
            )
        )
    }
}
