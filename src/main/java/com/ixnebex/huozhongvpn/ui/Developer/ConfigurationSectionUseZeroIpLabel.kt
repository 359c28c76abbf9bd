/*
 * Supplies a RowScope composable lambda whose label joins the localized use prefix with the
 * literal address 0.0.0.0.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings

/**
 * No separator is added between prefix and address, so any spacing must come from Strings.use; the
 * size is 12 sp times scale.
 */
internal fun ConfigurationSectionUseZeroIpLabel(
    scale: Float,
    currentLocale: State<String>
): @Composable RowScope.() -> Unit = {
    Text(
        text = Strings.use(currentLocale.value) + "0.0.0.0",
        fontSize = (12 * scale).sp,
        fontWeight = FontWeight.Medium
    )
}
