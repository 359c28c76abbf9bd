/*
 * Shows the localized auto-fill label from Strings.autoFillCurrent at 14sp times scale with medium
 * weight, reading currentLocale's value so the label follows locale changes.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings

// Label of the outlined button that fills in the current URLs
@Composable
internal fun RowScope.CustomURLInputSectionOutlinedLabel(
    scale: Float,
    currentLocale: State<String>
) {
    Text(
        text = Strings.autoFillCurrent(currentLocale.value),
        fontSize = (14.sp * scale),
        fontWeight = FontWeight.Medium
    )
}
