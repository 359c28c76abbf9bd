/*
 * Draws a full-width warning strip for the no-network state: a rounded box tinted red, with a red
 * border, an icon and a localized message. The locale comes from an injected LocaleManager, so the
 * text and its font follow the current locale. Padding, spacing, icon size and font size are
 * multiplied by the ambient scale factor from LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.no_network
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * 未连接网络提示条
 * 半透明背景 + 边框 + 图标 + 描述文字
 */
@Composable
fun NoNetworkCard() {
    val localeManager = koinInject<LocaleManager>()
    // Collecting as state makes this composable recompose with the new text and font whenever
    // currentLocale emits.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // At a scale of 1.5 the horizontal padding becomes 42 dp and the text 24 sp, while the 1 dp
    // border and 16 dp corner radius stay unscaled.
    val scaleFactor = LocalScaleFactor.current
    // One color drives the background at 10% alpha, the border, the icon tint and the text, so
    // changing it restyles the whole card.
    val noNetworkColor = Color(0xFFEE3434)

    // Background and border come before padding, so the fill and outline cover the whole box and
    // the padding only insets the icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = noNetworkColor.copy(alpha = 0.10f),
                shape = RoundedCornerShape(16.dp),
            )
            .border(
                width = 1.dp,
                color = noNetworkColor,
                shape = RoundedCornerShape(16.dp),
            )
            .padding(
                horizontal = (28 * scaleFactor).dp,
                vertical = (10 * scaleFactor).dp,
            ),
        horizontalArrangement = Arrangement.spacedBy((14 * scaleFactor).dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription makes accessibility services skip the icon, leaving the text
        // as the spoken content.
        Icon(
            painter = painterResource(Res.drawable.no_network),
            contentDescription = null,
            modifier = Modifier.size((26 * scaleFactor).dp),
            tint = noNetworkColor,
        )
        Text(
            text = Strings.noNetworkCard(currentLocale),
            style = TextStyle(
                color = noNetworkColor,
                fontSize = 16.sp * scaleFactor,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale),
            ),
        )
    }
}
