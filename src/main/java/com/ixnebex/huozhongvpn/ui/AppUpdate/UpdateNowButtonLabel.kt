/*
 * Renders the "update now" button label in white, medium weight, at 16sp times scale. Its string
 * and font are both picked from the current locale.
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

internal class UpdateNowButtonLabel(private val scale: Float, private val currentLocaleDelegate: State<String>) {
    @Composable
    fun invoke(
        rowScope: RowScope
    ) {
        // The locale State is read here, so a locale change recomposes the label with the matching
        // text and font family.
        Text(
            text = Strings.updateNow2(currentLocaleDelegate.value),
            style = TextStyle(
                fontFamily = getFontForLocale(currentLocaleDelegate.value),
                fontWeight = FontWeight.Medium,
                fontSize = 16.sp * scale,
                color = Color.White
            )
        )
    }
}
