/*
 * Renders the localized resume caption as a white, medium-weight Text sized by a caller-supplied
 * scale.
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

internal class ResumeLabelAt350(
    private val scale: Float,
    private val currentLocale: State<String>
) {
    @Composable
    fun invoke(rowScope: RowScope) {
        // The text comes from Strings.resume and the font from getFontForLocale, both keyed by the
        // same locale value, so caption and typeface switch together when the state changes.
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
