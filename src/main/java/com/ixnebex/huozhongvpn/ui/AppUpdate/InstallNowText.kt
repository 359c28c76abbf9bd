/*
 * Shows the locale's install-now label as white, medium-weight text sized by the caller's scale
 * factor.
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

/**
 * Requires a Row's content as caller because of the RowScope receiver; nothing from that scope is
 * used.
 */
@Composable
fun RowScope.InstallNowText(scale: Float, currentLocale: State<String>) {
    // Since currentLocale is read through State, a locale switch recomposes this call with new
    // text and font; scale 1.5 yields 16 × 1.5 = 24sp.
    Text(
        text = Strings.installNow(currentLocale.value),
        style = TextStyle(
            fontFamily = getFontForLocale(currentLocale.value),
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp * scale,
            color = Color.White
        )
    )
}
