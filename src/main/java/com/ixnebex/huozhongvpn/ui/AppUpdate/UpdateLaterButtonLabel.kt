/*
 * Renders the "update later" button label, with the string and font both chosen from the current
 * locale. It is drawn in a muted grey, medium weight, at 16sp times scale.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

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

internal class UpdateLaterButtonLabel(private val scale: Float, private val currentLocaleDelegate: State<String>) {
    @Composable
    fun invoke(
        rowScope: RowScope
    ) {
        // Reading currentLocaleDelegate.value during composition makes this label recompose with
        // new text and font whenever the locale state changes.
        Text(
            text = Strings.updateLater(currentLocaleDelegate.value),
            style = TextStyle(
                fontFamily = getFontForLocale(currentLocaleDelegate.value),
                fontWeight = FontWeight.Medium,
                fontSize = 16.sp * scale,
                color = Color(0xFFA7A2A2)
            )
        )
    }
}
