/*
 * Draws one lazy-list item: the heading about turning points into rewards, or a grey placeholder
 * bar in its place. It reads the plans, alpha and locale State values, so a change to any of them
 * recomposes the item. The plan list is only checked for emptiness; its contents are never read
 * here.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * 积分兑换奖励标题，方案列表为空时显示骨架屏
 */
@Composable
internal fun LazyItemScope.CreditPointListItemContent(
    scale: Float,
    isDarkTheme: Boolean,
    creditPlans: State<List<CreditPlans>>,
    alpha: State<Float>,
    currentLocale: State<String>
) {
    // While no plans are loaded, a bar takes the heading's place. Its height is 22 × 1.2 = 26.4dp
    // at scale 1, sized to match the 22sp text.
    if (creditPlans.value.isEmpty()) {
        Box(
            modifier = Modifier
                .width(250.dp*scale)
                .height(22.dp*scale*1.2f)
                .background(
                    color = Color.Gray.copy(alpha = alpha.value),
                    shape = RoundedCornerShape(4.dp)
                )
        )
    } else {
        // The string and the font family are both looked up from the same locale value, so they
        // switch together when the locale changes.
        val turnPointsIntoRewards = Strings.turnPointsIntoRewards(currentLocale.value)
        // The text colour follows isDarkTheme: white on dark, black otherwise. The font size is
        // 22sp × scale.
        Text(
            text = turnPointsIntoRewards,
            modifier= Modifier.padding(vertical = 8.dp*scale),
            style = TextStyle(
                    color = if (isDarkTheme) Color.White else Color.Black,
                    fontSize = 22.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale.value)
            )
        )
    }
}
