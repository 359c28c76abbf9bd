/*
 * Renders the localized "both to layer 2" label text. Both the text and the font family are
 * re-read from the locale State on each recomposition.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
internal fun RowScope.BothToLayer2Label(scale: Float, currentLocale: State<String>) {
    // Font size scales linearly with scale, so scale 1.5 gives 24.sp.
    Text(
        Strings.bothToLayer2(currentLocale.value),
        style = TextStyle(
        fontSize = 16.sp * scale,
        fontWeight = FontWeight.Medium,
        fontFamily = getFontForLocale(currentLocale.value)
    )
    )
}
