/*
 * Renders the bold heading line for an update log entry as a lazy list item. It builds the text
 * from the current locale and the entry's version through Strings.whatsNew, then applies a
 * locale-specific font and a colour that depends on the theme.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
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

/**
 * 新版本标题项
 */
class WhatsNewTextItem(
    private val updateLogData: UpdateLog,
    private val scale: Float,
    private val isDarkTheme: Boolean,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        // Reading currentLocale.value here ties this item to the locale state, so a language
        // switch recomposes it with the new heading.
        val WhatsNew = Strings.whatsNew(currentLocale.value,updateLogData.version)
        val whatsNewFontFamily = getFontForLocale(currentLocale.value)
        // The dark theme uses white, and the light theme uses a fixed grey.
        val WhatsNewColor = if (isDarkTheme) Color.White else Color(0xFF545454)
        Text(
            text = WhatsNew,
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = WhatsNewColor,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Bold,
                fontFamily = whatsNewFontFamily
            )
        )
    }
}
