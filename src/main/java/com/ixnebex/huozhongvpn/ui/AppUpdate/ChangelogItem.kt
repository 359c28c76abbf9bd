/*
 * Renders the body text of one update log entry as a lazy list item. It first places a scaled gap,
 * then picks the English or Chinese changelog from the locale state, and draws that text
 * left-aligned with a locale-specific font and a colour that depends on the theme. Because the
 * locale is read from a Compose State, a locale change recomposes this item.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.UpdateLog
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * 更新日志内容
 */
class ChangelogItem(
    private val scale: Float,
    private val updateLogData: UpdateLog,
    private val isDarkTheme: Boolean,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        Spacer(modifier = Modifier.height(12.dp * scale))
        // Only the exact value "en" selects English, and any other locale value shows the Chinese
        // text.
        val changeLog = if (currentLocale.value == "en") {
            updateLogData.englishChangelog
        } else {
            updateLogData.chineseChangelog
        }
        val changeLogFontFamily = getFontForLocale(currentLocale.value)
        // The dark theme uses white, and the light theme uses a fixed grey.
        val changeLogColor = if (isDarkTheme) Color.White else Color(0xFF797979)
        // The font size scales like the gap, so a scale of 1.25 gives 20 sp.
        Text(
            text = changeLog,
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = changeLogColor,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Normal,
                fontFamily = changeLogFontFamily
            )
        )
    }

}
