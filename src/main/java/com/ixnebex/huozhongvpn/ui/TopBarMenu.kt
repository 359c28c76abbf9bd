/*
 * Draws the app's top bar, an orange strip whose sizes and title text scale with LocalScaleFactor.
 * It shows a centred title and, on narrow screens only, a menu button that calls onMenuClick. The
 * top of the bar is padded by the status-bar height, with a fixed fallback when that height reads
 * as zero.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Orange top bar with the drawer's menu button and a centred title. Wide screens show the drawer
 * beside the content, so they get no menu button.
 */
@Composable
fun TopBarMenu(isWideScreen: Boolean, onMenuClick: () -> Unit, currentLocale: String, title: String) {
    val scale = LocalScaleFactor.current
    val statusBarHeight = rememberStatusBarHeight()

    // The padding comes before the height, so the 60.dp row sits below the top padding. With scale
    // 1 and a 24.dp status bar, the bar is 84.dp tall, and a 0.dp reading falls back to 20.dp
    // times scale.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFF6F00))
            .padding(top = if (statusBarHeight == 0.dp) 20.dp * scale else statusBarHeight)
            .height(60.dp * scale)
            .padding(horizontal = 16.dp * scale)
    ) {
        if (!isWideScreen) {
            IconButton(
                onClick = onMenuClick,
                modifier = Modifier.align(Alignment.CenterStart).size(36.dp * scale)
            ) {
                Icon(
                    imageVector = Icons.Default.Menu,
                    contentDescription = "Menu",
                    tint = Color.White,
                    modifier = Modifier.size(24.dp * scale)
                )
            }
        }
        // The title is centred in the whole box, not in the space beside the button, so it stays
        // in the same place whether or not the button shows.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = Color.White,
                fontSize = 24.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            )
        )
    }
}
