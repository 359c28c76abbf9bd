/*
 * Renders the config editor's apply label in white, medium-weight text, with the string and the
 * font family both chosen from the current locale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun RowScope.EnhancedEditConfigApplyContent(currentLocale: State<String>) {
    Text(
        text = Strings.applyConfig(currentLocale.value),
        color = Color.White,
        fontWeight = FontWeight.Medium,
        fontFamily = getFontForLocale(currentLocale.value)
    )
}
