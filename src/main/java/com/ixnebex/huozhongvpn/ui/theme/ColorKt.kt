/*
 * Top-level Compose colors and brushes for the light and dark themes; JvmName fixes the Java
 * facade class name as ColorKt. Solid colors are named after their hex value, and several names
 * share one value. Brushes ending at Offset.Infinite span the whole drawn area, while those ending
 * at y 50 cover only the first 50 px and clamp beyond.
 */
@file:JvmName("ColorKt")

package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Light theme colors
val OrangeFF6E00 = Color(0xFFFF6E00)
val OrangeFFAE00 = Color(0xFFFFAE00)
/**
 * Same value as OrangeFFAE00; drawerGradientBrush and myAccountPageGradientBrush end on this one.
 */
val YellowFFAE00 = Color(0xFFFFAE00)
val RedFF2D26 = Color(0xFFFF2D26)
val LightFFF4E5 = Color(0xFFFFF4E5)
val LightFEFCEA = Color(0xFFFEFCEA)
val LightF5F5F5 = Color(0xFFF5F5F5)
val LightC8C8C8 = Color(0xFFC8C8C8)
val LightF0F0F0 = Color(0xFFF0F0F0)

// Dark Theme Colors
val Dark24201B = Color(0xFF24201B)
val Dark2E2723 = Color(0xFF2E2723)
val DarkA5A5A5 = Color(0xFFA5A5A5)
/**
 * Holds the 30%-alpha color from the top to 0.43 of the 50 px span (about 21.5 px), fades to
 * transparent by 50 px, and stays transparent below because linear gradients clamp by default.
 */
val DarkLinear1 = Brush.linearGradient(
    colorStops = arrayOf(
        // 起点 #B67F00，alpha 0.3
        0.43f to Color(0xFFB67F00).copy(alpha = 0.3f),
        1.0f to Color.Transparent, // 边缘强制保持透明

    ),
    start = Offset(0f, 0f),
    end = Offset(0f, 50f)
)
val DarkC2C2C2 = Color(0xFFC2C2C2)
val Dark1A1A1A = Color(0xFF1A1A1A)
val GrayAEAEAE = Color(0xFFAEAEAE)
val Dark3F342F = Color(0xFF3F342F)
val Light858585 = Color(0xFF858585)
val LightE6E2E2 = Color(0xFFE6E2E2)
val Dark483D37 = Color(0xFF483D37)
val DarkAEAEAE = Color(0xFFAEAEAE)
val YellowF58911 = Color(0xFFF58911)
val Green1DC069 = Color(0xFF1DC069)
val LightEDEDED = Color(0xFFEDEDED)
val Dark534741 = Color(0xFF534741)
/**
 * Same value as Dark24201B, as BG_LIGHT is LightF5F5F5.
 */
val BG_DARK = Color(0xFF24201B)
val BG_LIGHT =Color(0xFFF5F5F5)
val gradientBrush3 = Brush.linearGradient(
    colors = listOf(Color(0xFFFFC700), Color(0xFFFF9900)),
    start = Offset(0f, 0f),
    end = Offset(0f, 50f)
)

/**
 * With no start or end, the stops span the full drawn height: light at the top, 0xFF9000 at 36%,
 * solid 0xFF6F00 from 85% down.
 */
val orangeGradientBrush =Brush.verticalGradient(
    colorStops = arrayOf(

        0.0f to Color(0xFFFFD580),

        0.36f to Color(0xFFFF9000),
        0.85f to Color(0xFFFF6F00)
    )
)

val drawerGradientBrush = Brush.linearGradient(
    colorStops = arrayOf(
        0.0f to Color(0xFFFF6F00),
        1.0f to YellowFFAE00
    ),
    start = Offset(0f, 0f),
    end = Offset(0f, Float.POSITIVE_INFINITY)
)

val myAccountPageGradientBrush = Brush.linearGradient(
    colorStops = arrayOf(
        0.0f to Color(0xFFFF6F00),
        1.0f to YellowFFAE00
    ),
    start = Offset.Zero,
    end = Offset.Infinite
)
/**
 * Spans the full drawn width from 0xFF6F00 on the left to 0xFF8C00 on the right.
 */
val gradient = Brush.horizontalGradient(colors = listOf(Color(0xFFFF6F00), Color(0xFFFF8C00)))
val hoverGradient =Brush.horizontalGradient(colors = listOf(Color(0xFFF55701), Color(0xFFFF6F00)))

val earnPointsGradientBrush: Brush = Brush.linearGradient(
    colorStops = arrayOf(
        0.0f to Color(0xFFFFAE00), // 0%: #FFAE00 (亮橙)
        1.0f to Color(0xFFFF6F00)  // 100%: #FF6F00 (深橙)
    ),
    // 起点保持 (0f, 0f) 或 Zero
    start = Offset.Zero,
    // 终点设为极大值，强制形成物理对角线（从左上角到右下角）
    end = Offset.Infinite
)

/** Text on light surfaces; the light scheme's onSurface. */
val OnSurfaceLight = Color(0xFF291C0A)
/** Text on dark surfaces; the dark scheme's onSurface. */
val OnSecondaryDark = Color(0xFFDBD6CE)
