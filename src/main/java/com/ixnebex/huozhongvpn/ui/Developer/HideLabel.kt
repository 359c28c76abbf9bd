/*
 * Renders the localized hide text in medium weight at 12.sp times scale, for example 18.sp at
 * scale 1.5, with no locale-specific font family.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings

@Composable
internal fun RowScope.HideLabel(scale: Float, currentLocale: State<String>) {
    Text(
        Strings.hide(currentLocale.value),
        fontSize = 12.sp * scale,
        fontWeight = FontWeight.Medium
    )
}
