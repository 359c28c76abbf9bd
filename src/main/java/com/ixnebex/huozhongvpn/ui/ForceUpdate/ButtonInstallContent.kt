/*
 * Renders the install button label in the same style as the cancel label: white medium-weight text
 * at 16sp times scale, with string and font family chosen by the current locale.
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

class ButtonInstallContent(
    private val scale: Float,
    private val currentLocaleDelegate: State<String>
) {

    @Composable
    operator fun invoke(button: RowScope) {
        val whiteText = Color.White
        // The text and the font both come from the same locale value read here, so a locale change
        // recomposes the label with the new string and font.
        Text(
            text = Strings.installNow(currentLocaleDelegate.value),
            style = TextStyle(
                color = whiteText,
                fontSize = (16.0f * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocaleDelegate.value)
            )
        )
    }
}
