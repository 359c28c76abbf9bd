/*
 * Draws a grey placeholder for the score card while its data loads. It is a full-width row: on the
 * left, an 80×80 square followed by two stacked bars standing in for lines of text; on the right,
 * an 80×40 bar. Every size and spacing is multiplied by scale. Every block reads its grey alpha
 * from the same alpha State, so when the caller animates that value, all blocks fade in and out
 * together.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 分数卡骨架屏内容
 */
@Composable
internal fun ColumnScope.CreditPointCardContent(
    scale: Float,
    alpha: State<Float>
) {
    // SpaceBetween pushes the left group to the start and the right bar to the end. The end
    // padding of 16dp × scale keeps the right bar away from the edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = (16.dp * scale)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // Only the left corners are rounded, at 5dp × scale. The right corners have radius 0,
            // so the square has straight edges on its right side.
            Box(
                modifier = Modifier
                    .width(80.dp*scale)
                    .height(80.dp*scale)
                    .background(
                        color = Color.Gray.copy(alpha = alpha.value),
                        shape = RoundedCornerShape(
                            topStart = (5.dp * scale),
                            topEnd = (0.dp * scale),
                            bottomEnd = (0.dp * scale),
                            bottomStart = (5.dp * scale)
                        )
                    )
            )
            // The 16dp × scale padding applies on every side, so it also sets the gap between the
            // square and the two bars.
            Column(
                modifier = Modifier.padding(16.dp*scale),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // 骨架屏
                Box(
                    modifier = Modifier
                        .width(120.dp*scale)
                        .height(16.dp*scale*1.2f)
                        .background(
                            color = Color.Gray.copy(alpha = alpha.value),
                            shape = RoundedCornerShape(4.dp)
                        )
                )
                // Bar heights are a text size multiplied by 1.2. At scale 1, the bar above is 16 ×
                // 1.2 = 19.2dp tall and the bar below is 14 × 1.2 = 16.8dp tall. The bars' 4dp
                // corner radius is not scaled.
                Spacer(modifier = Modifier.height((4.dp*scale)))
                // The second bar is shorter, 80 against 120, which suggests a second line of text
                // under the first.
                Box(
                    modifier = Modifier
                        .width(80.dp*scale)
                        .height(14.dp*scale*1.2f)
                        .background(
                            color = Color.Gray.copy(alpha = alpha.value),
                            shape = RoundedCornerShape(4.dp)
                        )
                )
            }

        }
        // The right bar keeps a fixed 2dp corner radius, while its width and height scale.
        Box(
            modifier = Modifier
                .width(80.dp*scale)
                .height(40.dp*scale)
                .background(
                    color = Color.Gray.copy(alpha = alpha.value),
                    shape = RoundedCornerShape(2.dp)
                )
        )
    }
}
