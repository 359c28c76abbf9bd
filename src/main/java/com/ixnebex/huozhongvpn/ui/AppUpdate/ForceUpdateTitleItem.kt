/*
 * Renders the bold heading item of the forced-update list. The text comes from Strings.whatsNew,
 * built from the current locale and the update's version, and the font is the one picked for that
 * locale.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.UpdateLog
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun LazyItemScope.ForceUpdateTitleItem(
    forceUpdateLog: UpdateLog,
    scale: Float,
    isDarkTheme: Boolean,
    currentLocale: State<String>
) {
    // The locale is read on each composition, so switching language rebuilds the heading with the
    // same version number.
    val whatsNewText = Strings.whatsNew(currentLocale.value, forceUpdateLog.version) // 提取字符串
    androidx.compose.material3.Text(
        text = whatsNewText,
        textAlign = TextAlign.Start,
        style = TextStyle(
            color = if (isDarkTheme) Color.White else Color(0xFF545454),
            fontSize = 16.sp * scale,
            fontWeight = FontWeight.Bold,
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )
}
