/*
 * Gives the subscription cards their Brush factories. There are light and dark backgrounds,
 * matching borders, a pressed state and an orange accent. Both backgrounds use two identical
 * stops, so they paint a flat fill. Each call builds a new Brush, so callers that need a stable
 * instance across recompositions must remember it.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object SubscriptionCardBrushes {
    // 普通背景渐变
    fun normalBackground() = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color(0xFFFFFFFF),
            1f to Color(0xFFFFFFFF)
        )
    )

    /**
     * This is the dark counterpart of normalBackground.
     */
    fun normalDarkBackground() = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color(0xFF3F342E),
            1f to Color(0xFF3F342E)
        )
    )

    // 普通边框渐变
    fun normalBorder() = Brush.linearGradient(
        colorStops = arrayOf(
            0f to Color(0xFFCEC9C9),
            0.5f to Color(0xFFEEEEEE),
            1f to Color(0xFFCEC9C9)
        ),
    )

    /**
     * With no start or end given, linearGradient runs diagonally across the drawn area. The edges
     * are light brown and the middle stop is darker, the reverse of normalBorder's lighter middle.
     */
    fun normalDarkBorder() = Brush.linearGradient(
        colorStops = arrayOf(
            0f to Color(0xFFAE9385),
            0.5f to Color(0xFF483D37),
            1f to Color(0xFFAE9385)
        ),
    )

    // 按压状态背景
    fun pressedBackground() = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color(0xFFFFA515).copy(alpha = 0.1f),
            1f to Color(0xFFFF8C00).copy(alpha = 0.1f)
        )
    )

    // 按压状态边框
    fun pressedBorder() = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color(0xFFFFAE00),
            1f to Color(0xFFFF8C00)
        )
    )

    // 强调色水平渐变
    fun accentGradient() = Brush.horizontalGradient(
        colorStops = arrayOf(
            0f to Color(0xFFFFAE00),
            1f to Color(0xFFFF6F00)
        )
    )
}
