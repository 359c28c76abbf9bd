/*
 * Shows the localized install-now caption as a white, medium-weight Text, scaled and set in the
 * font for the current locale.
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

/**
 * Stores only the scale factor and the locale state; text and font are resolved when invoke
 * composes.
 */
internal class InstallNowLabel(
    private val scale: Float,
    private val currentLocale: State<String>
) {
    @Composable
    fun invoke(rowScope: RowScope) {
        // Font size is 16sp multiplied by scale, so a scale of 0.75 gives 12sp.
        Text(
            text = Strings.installNow(currentLocale.value),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale.value)
            )
        )
    }
}
