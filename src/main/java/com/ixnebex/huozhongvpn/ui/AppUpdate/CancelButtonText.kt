/*
 * Shows the locale's cancel label as white, medium-weight text sized from the caller's scale.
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
 * The RowScope receiver means this can only be called inside a Row's content, though the body uses
 * nothing from that scope.
 */
@Composable
fun RowScope.CancelButtonText(scale: Float, currentLocale: State<String>) {
    // Reading currentLocale.value here recomposes the label when the locale changes, picking new
    // text and font; the size is 16sp times scale, so scale 1.25 gives 20sp.
    Text(
        text = Strings.cancel2(currentLocale.value),
        style = TextStyle(
            fontFamily = getFontForLocale(currentLocale.value),
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp * scale,
            color = Color.White
        )
    )
}
