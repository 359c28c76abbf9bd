/*
 * Shows the localized prompt asking for a JSON configuration as 12sp text, drawn in the caller's
 * chosen color with the font for the current locale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun EnhancedEditConfigSubtitle(
    subtitleColor: Color,
    currentLocale: State<String>
) {
    Text(
        text = Strings.enterJsonConfig(currentLocale.value),
        style = TextStyle(
            color = subtitleColor,
            fontSize = 12.sp,
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )
}
