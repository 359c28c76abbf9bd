/*
 * Shows the search prompt in white, medium-weight text for the current locale. The prompt string
 * and the font family are both chosen from the same locale value. The font size is 14 sp times the
 * scale, so a scale of 0.8 gives 11.2 sp.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

class NodeSearchText(
    private val scale: Float,
    private val currentLocaleState: State<String>
) {
    /**
     * Both lookups read currentLocaleState.value, so a locale change recomposes the label with a
     * matching string and font.
     */
    @Composable
    operator fun invoke() {
        Text(
            text = Strings.searchServerLocation(currentLocaleState.value),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocaleState.value)
            )
        )
    }
}
