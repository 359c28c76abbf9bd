/*
 * Draws one lazy list item showing the update's changelog in the current language. A 12 dp gap,
 * times the scale factor, sits above the text.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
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

@Composable
fun LazyItemScope.ForceUpdateChangelogItem(
    scale: Float,
    forceUpdateLog: UpdateLog,
    isDarkTheme: Boolean,
    currentLocale: State<String>
) {
    Spacer(modifier = Modifier.height(12.dp * scale))
    androidx.compose.material3.Text(
        text = if (currentLocale.value == "en") forceUpdateLog.englishChangelog else forceUpdateLog.chineseChangelog,
        textAlign = TextAlign.Start,
        style = TextStyle(
            color = if (isDarkTheme) Color.White else Color(0xFF797979),
            fontSize = 16.sp * scale,
            fontWeight = FontWeight.Normal,
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )
}
