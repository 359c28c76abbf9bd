/*
 * Renders the localized clear-preferences caption as centered, white, medium-weight text, sized at
 * 18 sp times scale and set in the font picked for the current locale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun ClearPreferencesLabel(scale: Float, currentLocale: State<String>) {
    // Reading currentLocale.value here makes a locale change recompose the label, so the string
    // and the font change together; at scale 1.5 the text is 27 sp.
    Text(
        text = Strings.clearPreferences(currentLocale.value),
        style = TextStyle(
            color = Color.White,
            fontSize = 18.sp * scale,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(currentLocale.value),
            textAlign = TextAlign.Center
        )
    )
}
