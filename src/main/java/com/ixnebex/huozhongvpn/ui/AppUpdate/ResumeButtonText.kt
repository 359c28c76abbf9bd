/*
 * Shows the locale's resume label as white, medium-weight text whose size follows the caller's
 * scale.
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
 * The RowScope receiver restricts callers to a Row's content, even though the body draws nothing
 * from it.
 */
@Composable
fun RowScope.ResumeButtonText(scale: Float, currentLocale: State<String>) {
    // Text and font both come from currentLocale.value, and reading it subscribes this call to
    // locale changes; scale 2 gives 32sp.
    Text(
        text = Strings.resume2(currentLocale.value),
        style = TextStyle(
            fontFamily = getFontForLocale(currentLocale.value),
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp * scale,
            color = Color.White
        )
    )
}
