/*
 * Draws the orange top bar of the ticket screen, with a back button on the left and a centered,
 * localized title. Every size is multiplied by scale. The status bar height is added to the bar's
 * height and used as its top padding. When flat is false, the bar's bottom corners are rounded. A
 * remembered flag lets the back button pop the navigation stack only once.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.rememberStatusBarHeight
import com.ixnebex.huozhongvpn.ui.theme.LocalRobotoFamily
import com.ixnebex.huozhongvpn.ui.theme.Strings


import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_back
import org.jetbrains.compose.resources.painterResource

/**
 * Height is 80*scale dp plus the status bar inset. At scale 1 with a 24dp inset, that gives 104dp.
 * With no inset, the 20*scale fallback gives 100dp. The top padding uses the same fallback, so the
 * content always sits below the inset area.
 */
@Composable
fun HeaderSection(navController: NavController, visible: Boolean, scale: Float, currentLocale: String, flat: Boolean) {
    // A height of 0.dp is treated as no inset, and both the height and the padding then fall back
    // to 20*scale dp.
    val statusHeight = rememberStatusBarHeight()

    // 防止重复点击返回
    val backClicked = remember { mutableStateOf(false) }

    /* ---------------- 顶部标题区域 ---------------- */
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((80f * scale).dp + (if (statusHeight != 0.dp) statusHeight else (20f * scale).dp))
            .then(if (flat) Modifier else Modifier.clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)))
            .background(color = Color(0xFFFF6F00))
            .padding(top = if (statusHeight == 0.dp) (20f * scale).dp else statusHeight)
            .padding(horizontal = (16f * scale).dp, vertical = (16f * scale).dp)
            .zIndex(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // 返回按钮
        IconButton(
            onClick = { 
                if (!backClicked.value) {
                    // This runs only on the first tap, so quick repeated taps cannot pop more than
                    // one screen.
                    navController.popBackStack()
                    // The flag is set whatever popBackStack returns, and it is never reset, so
                    // later taps do nothing while this composition lives.
                    backClicked.value = true
                }
            },
            modifier = Modifier
                .size((36f * scale).dp)
                .align(Alignment.CenterStart)
                .offset(y = (4f * scale).dp)
        ) {
            // The 24*scale icon sits inside a 36*scale button that is shifted down by 4*scale.
            Icon(
                painter = painterResource(Res.drawable.ic_back),
                contentDescription = "Back",
                modifier = Modifier.size((24f * scale).dp), // 调整尺寸为24
                tint = Color.White
            )
        }
        
        // 标题文字
        Text(
            text = Strings.ticket(currentLocale),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center), // 居中对齐
            style = TextStyle(
                color = Color.White, // 始终使用白色
                fontSize = (24f * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = LocalRobotoFamily.current
            ),
            textAlign = TextAlign.Center
        )
    }
}
