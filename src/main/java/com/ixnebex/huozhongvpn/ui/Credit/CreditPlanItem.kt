/*
 * Draws a placeholder card for one row of a lazy list, made of gray boxes where a plan's image,
 * title, subtitle and action button would appear. Every size is multiplied by scale, so one factor
 * resizes the whole card. isDarkTheme only picks the card color. The boxes read one shared alpha
 * state, so animating that state fades all of them together.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Card drawn from gray boxes whose alpha follows the given state.
class CreditPlanItem(
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val alpha: State<Float>
) {
    /**
     * As an operator, invoke lets an instance be called like a composable function. Reading
     * alpha.value here means each change to the state recomposes the card and redraws every box.
     */
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // The container is plain white in light theme and white at 10% alpha in dark theme, so it
        // shows as a faint lighter panel on a dark background.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(5.dp * scale),
            colors = CardDefaults.cardColors(
                containerColor = if (isDarkTheme) Color.White.copy(
                    alpha = 0.1f
                ) else Color.White
            )
        ) {
            // SpaceBetween pushes the image-and-text group and the right-hand bar to opposite
            // ends. Only the end has padding, so the image block sits flush against the card's
            // left edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 16.dp * scale),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the start corners are rounded, matching the card's 5 dp radius times
                    // scale, so the square block follows the card's rounded left edge.
                    Box(
                        modifier = Modifier
                            .size(80.dp * scale)
                            .background(
                                Color.Gray.copy(alpha = alpha.value),
                                RoundedCornerShape(
                                    topStart = 5.dp * scale,
                                    bottomStart = 5.dp * scale
                                )
                            )
                    )
                    Column(
                        modifier = Modifier.padding(16.dp * scale),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title bar's height is a 16 unit size times 1.2. At scale 1.5 it is
                        // 180 dp wide and 28.8 dp tall.
                        Box(
                            modifier = Modifier
                                .width((120 * scale).dp)
                                .height((16 * scale * 1.2f).dp)
                                .background(
                                    Color.Gray.copy(alpha = alpha.value),
                                    RoundedCornerShape(4.dp)
                                )
                        )
                        Spacer(modifier = Modifier.height(4.dp * scale))
                        // The subtitle bar is shorter than the title: 80 dp wide and 14 × 1.2 =
                        // 16.8 dp tall at scale 1.
                        Box(
                            modifier = Modifier
                                .width(80.dp * scale)
                                .height((14 * scale * 1.2f).dp)
                                .background(
                                    Color.Gray.copy(alpha = alpha.value),
                                    RoundedCornerShape(4.dp)
                                )
                        )
                    }
                }
                // The right-hand bar is 80 by 40 dp at scale 1, with smaller 2 dp corners that are
                // not scaled.
                Box(
                    modifier = Modifier
                        .width(80.dp * scale)
                        .height((40 * scale).dp)
                        .background(
                            Color.Gray.copy(alpha = alpha.value),
                            RoundedCornerShape(2.dp)
                        )
                )
            }
        }
    }
}
