/*
 * Draws a placeholder card for one payment-history entry: a rounded, bordered box holding two rows
 * of SkeletonEffect blocks. Each width, height, gap, padding and border width is multiplied by
 * scaleFactor, while the 14 dp and 5 dp corner radii stay fixed. shouldHighlight picks the card's
 * background and border colors and is also passed on to every SkeletonEffect.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.ui.SkeletonEffect

@Composable
fun PaymentHistorySkeletonCard(
    shouldHighlight: Boolean,
    scaleFactor: Float
) {
    // Both colors switch on the same flag, so the fill and the border always come from one pair.
    val bgColor = if (shouldHighlight) Color(0xFF3F342F) else Color.White
    val borderColor = if (shouldHighlight) Color(0xFF483D37) else Color(0xFFE6E2E2)
    // clip runs before background so the fill is cut to the 14 dp corners, and border reuses that
    // shape so outline and fill line up. padding is applied last, so it insets only the content;
    // at scaleFactor 2 the border is 1 dp and the padding 32 dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(bgColor)
            .border(
                width = (0.5f * scaleFactor).dp,
                color = borderColor,
                shape = RoundedCornerShape(14.dp)
            )
            .padding((16 * scaleFactor).dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SkeletonEffect(
                    Modifier
                        .width((140 * scaleFactor).dp)
                        .height((20 * scaleFactor).dp),
                    shouldHighlight
                )
                // The weight(1f) spacer takes all leftover row width and pushes the second block
                // to the right edge; a 300 dp content width at scale 1 leaves 100 dp between the
                // 140 dp and 60 dp blocks.
                Spacer(modifier = Modifier.weight(1f))
                SkeletonEffect(
                    Modifier
                        .width((60 * scaleFactor).dp)
                        .height((20 * scaleFactor).dp),
                    shouldHighlight
                )
            }
            Spacer(modifier = Modifier.height((14 * scaleFactor).dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SkeletonEffect(
                    Modifier
                        .width((120 * scaleFactor).dp)
                        .height((16 * scaleFactor).dp),
                    shouldHighlight
                )
                Spacer(modifier = Modifier.weight(1f))
                // This block is taller than its row partner (30 vs 16 units), and CenterVertically
                // centres the shorter left block against it; the 5 dp clip is added to the
                // modifier handed to SkeletonEffect.
                SkeletonEffect(
                    Modifier
                        .width((70 * scaleFactor).dp)
                        .height((30 * scaleFactor).dp)
                        .clip(RoundedCornerShape(5.dp)),
                    shouldHighlight
                )
            }
        }
    }
}
