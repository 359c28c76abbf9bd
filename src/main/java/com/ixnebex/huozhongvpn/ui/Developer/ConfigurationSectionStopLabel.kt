/*
 * Supplies a RowScope composable lambda that renders the localized stop-connection text at a size
 * that follows the scale.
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
 * The size is 12 sp times scale, so a scale of 1.5 gives 18 sp; the locale is read inside the
 * lambda, so the text follows locale changes on recomposition.
 */
internal fun ConfigurationSectionStopLabel(
    scale: Float,
    currentLocale: State<String>
): @Composable RowScope.() -> Unit = {
    Text(
        text = Strings.stopConnection(currentLocale.value),
        fontSize = (12 * scale).sp,
        fontWeight = FontWeight.Medium
    )
}
