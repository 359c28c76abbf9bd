/*
 * Draws placeholder payment-option cards with a moving shimmer and lays them out in a grid.
 * PaymentOptionsSkeletonGrid splits itemCount into rows of itemsPerRow and places one
 * PaymentOptionSkeletonCard per slot. It pads a short last row with weighted spacers so every card
 * keeps the same width. Each card runs its own infinite transition that slides a diagonal gradient
 * across three placeholder shapes. The dark flag picks both the card background and the shimmer
 * palette, and scale multiplies the sizes.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.min

@Composable
fun PaymentOptionSkeletonCard(
    dark: Boolean,
    scale: Float,
    modifier: Modifier = Modifier
) {
    // 骨架闪光渐变色
    val shimmerColors = if (dark) {
        listOf(
            Color(0xFF3D3733),
            Color(0xFF4A453F),
            Color(0xFF3D3733)
        )
    } else {
        listOf(
            Color(0xFFE0E0E0),
            Color(0xFFF5F5F5),
            Color(0xFFE0E0E0)
        )
    }
    val transition = rememberInfiniteTransition(label = "shimmer")
    // translateAnim runs linearly from 0 to 1000 every 1200 ms, then jumps back to 0 because of
    // Restart, so the shimmer always sweeps in one direction.
    val translateAnim by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ), label = "shimmer"
    )
    // The gradient spans a diagonal band 500 units long that ends at (translateAnim,
    // translateAnim). At 600 it runs from (100,100) to (600,600), and the default clamp mode
    // extends the edge colour beyond that band.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(translateAnim - 500f, translateAnim - 500f),
        end = Offset(translateAnim, translateAnim)
    )
    // Used as a dp value for the spacer heights and the circle size, not as a corner radius; at
    // scale 1 it gives 16.dp.
    val radius = 16f
    Box(
        modifier
            .fillMaxWidth()
            .height(150.dp * scale)
            .clip(RoundedCornerShape(18.dp))
            .background(
                if (dark) Color(0xFF3D3733) else Color(0xFFE8E8E8)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Repeats the card height so that Arrangement.Center can centre the three shapes
        // vertically.
        Column(
            Modifier.fillMaxWidth().height(150.dp * scale),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 顶部方块骨架
            Box(
                Modifier.size(40.dp * scale).clip(RoundedCornerShape(8.dp)).background(brush)
            )
            Spacer(Modifier.height(radius.dp * scale))
            // 价格骨架
            Box(
                Modifier.fillMaxWidth(0.6f).height(14.dp * scale).clip(
                    RoundedCornerShape(
                        4.dp
                    )
                ).background(brush)
            )
            Spacer(Modifier.height(radius.dp * scale))
            // 图标骨架
            Box(
                Modifier.size(radius.dp * scale).clip(CircleShape).background(brush)
            )
        }
    }
}

@Composable
fun PaymentOptionsSkeletonGrid(
    dark: Boolean,
    scale: Float,
    itemsPerRow: Int,
    itemCount: Int = 4
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(14.dp * scale),
        horizontalAlignment = Alignment.Start
    ) {
        // Ceiling division: 5 items at 2 per row gives (5+1)/2 = 3 rows. itemsPerRow must be
        // positive, because zero divides by zero.
        val rows = (itemCount + itemsPerRow - 1) / itemsPerRow
        for (rowIdx in 0 until rows) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(14.dp * scale),
                verticalAlignment = Alignment.Top
            ) {
                // For the last row this counts only the leftover items: 5 items at 2 per row gives
                // min(2, 5-4) = 1 on row index 2.
                val countInRow = min(itemsPerRow, itemCount - rowIdx * itemsPerRow)
                for (j in 0 until countInRow) {
                    PaymentOptionSkeletonCard(
                        dark = dark,
                        scale = scale,
                        modifier = Modifier.weight(1f)
                    )
                }
                // 填空格
                for (k in 0 until (itemsPerRow - countInRow)) {
                    // Each spacer takes the same weight as a card, so a lone card keeps half the
                    // width instead of stretching.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
