/*
 * Supplies a RowScope composable lambda that shows the localized use-original text at a size that
 * follows the scale.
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
 * The size is 14 sp times scale, for example 14 × 1.25 = 17.5 sp; currentLocale is read when the
 * lambda runs, not when it is built.
 */
internal fun ConfigurationSectionUseOriginalLabel(
    scale: Float,
    currentLocale: State<String>
): @Composable RowScope.() -> Unit = {
    Text(
        text = Strings.useOriginal(currentLocale.value),
        fontSize = (14 * scale).sp,
        fontWeight = FontWeight.Medium
    )
}
