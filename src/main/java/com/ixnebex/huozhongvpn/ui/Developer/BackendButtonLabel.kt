/*
 * Renders the Strings.setBackend caption for the current locale as white, medium-weight text in a
 * row, with its size scaled by the caller and its font family chosen for that locale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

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

@Composable
internal fun RowScope.BackendButtonLabel(
    scale: Float,
    currentLocale: State<String>
) {
    // The locale value feeds both the text and getFontForLocale, so a locale change swaps wording
    // and font together; a scale of 0.75 gives 12sp.
    Text(
        Strings.setBackend(currentLocale.value),
        style = TextStyle(
            color = Color.White,
            fontSize = 16.sp * scale,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )
}
