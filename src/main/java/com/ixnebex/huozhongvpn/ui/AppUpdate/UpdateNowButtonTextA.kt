/*
 * Renders the white, medium-weight update-now label as a Row child, with the string and font both
 * chosen from the current locale.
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
 * The 16sp base size is multiplied by scale, and reading currentLocaleState.value during
 * composition makes the label recompose whenever the locale changes.
 */
@Composable
internal fun RowScope.UpdateNowButtonTextA(
    scale: Float,
    currentLocaleState: State<String>
) = Text(
    text = Strings.updateNow(currentLocaleState.value),
    style = TextStyle(
        color = Color.White,
        fontSize = 16.sp * scale,
        fontWeight = FontWeight.Medium,
        fontFamily = getFontForLocale(currentLocaleState.value)
    )
)
