/*
 * Draws a round selection marker in a square whose side is 24 times strokeWidth in dp. When
 * selected it shows the check_circle drawable filling that square; otherwise it shows a smaller
 * gray ring that calls onSelected when tapped. strokeWidth scales every size, including the ring's
 * line width.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.check_circle
import org.jetbrains.compose.resources.painterResource

@Composable
fun SelectionIndicator(
    selected: Boolean,
    strokeWidth: Float,
    onSelected: () -> Unit

) {
    // The outer square keeps the same size in both states, so toggling never shifts nearby layout.
    // Centering places the smaller ring in the middle of it.
    Box(
        modifier = Modifier.size((24 * strokeWidth).dp), // ⚠️ selected 用 24，未选中用 16
        contentAlignment = Alignment.Center
    ) {
        // The selected icon has no click handler, so tapping it does nothing.
        if (selected) {
            val painter = painterResource(Res.drawable.check_circle)
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(), // 填满 24*S
                tint = Color.Unspecified
            )
        } else {
            // The remembered interaction source survives recomposition, and indication null
            // removes the press ripple.
            Box(
                modifier = Modifier
                    .size((16 * strokeWidth).dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onSelected() },
                contentAlignment = Alignment.TopStart
            ) {
                Canvas(Modifier.fillMaxSize()) {
                    drawCircle(
                        color = Color(0xFFC2C2C2),
                        radius = size.minDimension / 2,
                        style = Stroke(width = (2.dp * strokeWidth).toPx())
                    )
                }
            }
        }
    }
}
