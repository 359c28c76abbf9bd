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

// Button content showing the localized "update now" label, font size scaled by [scale].
internal fun forceUpdatePopUpUpdateNowContent(
    scale: Float,
    currentLocale: State<String>
): @Composable RowScope.() -> Unit = {
    val s = Strings.updateNow(currentLocale.value)
    val fontForLocale = getFontForLocale(currentLocale.value)
    Text(
        text = s,
        style = TextStyle(
            color = Color.White,
            fontSize = 16.sp * scale,
            fontWeight = FontWeight.Medium,
            fontFamily = fontForLocale
        )
    )
}
