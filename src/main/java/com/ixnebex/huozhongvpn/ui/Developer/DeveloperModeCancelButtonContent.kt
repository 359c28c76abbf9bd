/*
 * Renders the localized cancel label for a button row in subtitleColor, at 14 × scale sp with
 * medium weight and a font chosen for the current locale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

internal class DeveloperModeCancelButtonContent(
    private val scale: Float,
    private val subtitleColor: Color,
    private val currentLocaleDelegate: State<String>
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        // The text and the font family both read currentLocaleDelegate.value during composition,
        // so a locale change recomposes the label and updates the wording and the typeface
        // together.
        Text(
            text = Strings.cancel(currentLocaleDelegate.value),
            style = TextStyle(
                color = subtitleColor,
                fontSize = TextUnit(14.0f*scale, TextUnitType.Sp),
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocaleDelegate.value)
            )
        )
    }
}
