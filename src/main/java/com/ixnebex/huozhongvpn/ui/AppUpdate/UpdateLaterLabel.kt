/*
 * Draws the update-later text in a fixed gray, with wording and font chosen from the current
 * locale value.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

// Content of the "update later" button, sized by the popup's scale factor.
@Composable
internal fun RowScope.UpdateLaterLabel(
    scale: Float,
    currentLocale: androidx.compose.runtime.State<String>,
) {
    // Reading currentLocale.value during composition ties this function to the State, so a locale
    // change recomposes it with new text and font.
    val text = Strings.updateLater2(currentLocale.value)
    val fontFamily = getFontForLocale(currentLocale.value)
    // The size is computed as a Float and converted with .sp, so scale 1.5 gives 24sp.
    val btnTextSize = (16f * scale)
    Text(
        text = text,
        style = TextStyle(
            color = androidx.compose.ui.graphics.Color(0xFFA7A2A2),
            fontSize = btnTextSize.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = fontFamily,
        )
    )
}
