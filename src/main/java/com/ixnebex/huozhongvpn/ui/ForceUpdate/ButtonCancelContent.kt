/*
 * Renders the cancel button label as white medium-weight text, with both the string and the font
 * family picked from the current locale and the size set to 16sp times scale.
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

class ButtonCancelContent(
    private val scale: Float,
    private val currentLocaleDelegate: State<String>
) {

    @Composable
    operator fun invoke(button: RowScope) {
        // Reading currentLocaleDelegate.value during composition means a locale change recomposes
        // this label with the new string and font.
        Text(
            text = Strings.cancel(currentLocaleDelegate.value),
            style = TextStyle(
                color = Color.White,
                fontSize = (16.0f * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocaleDelegate.value)
            )
        )
    }
}
