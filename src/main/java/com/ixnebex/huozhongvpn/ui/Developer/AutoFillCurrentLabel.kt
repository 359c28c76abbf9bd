/*
 * Shows the localized caption from Strings.autoFillCurrent as medium-weight text inside a row,
 * sized at 14sp times the caller's scale.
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
internal fun RowScope.AutoFillCurrentLabel(
    scale: Float,
    currentLocale: State<String>
) {
    // Reading currentLocale.value here recomposes the label when the locale changes; a scale of
    // 1.5 gives 21sp.
    Text(
        Strings.autoFillCurrent(currentLocale.value),
        fontSize = 14.sp * scale,
        fontWeight = FontWeight.Medium
    )
}
