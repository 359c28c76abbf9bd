/*
 * Shows the localized install-now text in white, medium weight, with a locale-specific font and a
 * size scaled by the caller.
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

// Content of the "install now" button, sized by the popup's scale factor.
@Composable
internal fun RowScope.InstallNowLabel(
    scale: Float,
    currentLocale: androidx.compose.runtime.State<String>,
) {
    // Reading the State's value during composition makes a locale change recompose this label with
    // new text and font.
    val text = Strings.installNow(currentLocale.value)
    val fontFamily = getFontForLocale(currentLocale.value)
    // The base is 16 times scale, so a scale of 0.75 gives 12 sp.
    val btnTextSize = (16f * scale)
    Text(
        text = text,
        style = TextStyle(
            color = androidx.compose.ui.graphics.Color.White,
            fontSize = btnTextSize.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = fontFamily,
        )
    )
}
