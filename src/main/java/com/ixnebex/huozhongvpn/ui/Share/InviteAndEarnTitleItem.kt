/*
 * Renders the bold, localized referral guide heading as a lazy list item, with its colour chosen
 * by theme and its sizes multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
internal fun LazyItemScope.InviteAndEarnTitleItem(
    scale: Float,
    isDarkTheme: Boolean,
    isTablet: Boolean,
    landScape: Boolean,
    currentLocale: State<String>
) {
    Text(
        text = Strings.referralGuide(currentLocale.value),
        modifier = Modifier.padding(
            horizontal = ((if (!isTablet && !landScape && !Platform.isDesktop) 20f else 60f) * scale).dp,
            vertical = (20 * scale).dp,
        ),
        style = TextStyle(
            color = if (isDarkTheme) Color.White else Color.Black,
            fontSize = (30 * scale).sp,
            fontWeight = FontWeight.Bold,
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )
}
