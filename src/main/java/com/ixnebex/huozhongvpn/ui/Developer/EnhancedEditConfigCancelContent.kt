/*
 * Renders the config editor's localized cancel label in medium weight with a locale-specific font;
 * because no color is set, it takes the surrounding content color.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun RowScope.EnhancedEditConfigCancelContent(currentLocale: State<String>) {
    Text(
        Strings.cancel(currentLocale.value),
        fontWeight = FontWeight.Medium,
        fontFamily = getFontForLocale(currentLocale.value)
    )
}
