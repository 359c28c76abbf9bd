/*
 * Holds the vertical gradient brushes for the payment option cards and their borders: orange for
 * the selected card, and separate light and dark colours for unselected cards. Each brush starts
 * at the top (startY 0) and, with endY left at its default, runs to the bottom of the drawn area.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** 支付页面渐变 Brush。 */
object PaymentBrushes {
    /**
     * Uses the same two oranges as selectedBorder at 10% alpha, so a selected card gets a faint
     * tint inside its strong outline.
     */
    val selectedBackground: Brush =
        Brush.verticalGradient(
            colorStops =
                *arrayOf(
                    0.0f to Color(0xFFFFAE00).copy(alpha = 0.1f),
                    1.0f to Color(0xFFFF6F00).copy(alpha = 0.1f),
                ),
            startY = 0f,
        )
    /**
     * Both stops share one colour, so this brush and the other single-colour brushes paint a solid
     * fill while still being a Brush.
     */
    val normalWhiteBackground: Brush =
        Brush.verticalGradient(
            colorStops =
                *arrayOf(
                    0.0f to Color.White,
                    1.0f to Color.White,
                ),
            startY = 0f,
        )
    val normalDarkBackground: Brush =
        Brush.verticalGradient(
            colorStops =
                *arrayOf(
                    0.0f to Color(0xFF3F342E),
                    1.0f to Color(0xFF3F342E),
                ),
            startY = 0f,
        )
    val selectedBorder: Brush =
        Brush.verticalGradient(
            colorStops =
                *arrayOf(
                    0.0f to Color(0xFFFFAE00),
                    1.0f to Color(0xFFFF6F00),
                ),
            startY = 0f,
        )
    val optionDarkBorder: Brush =
        Brush.verticalGradient(
            colorStops =
                *arrayOf(
                    0.0f to Color(0xFF483D37),
                    1.0f to Color(0xFF483D37),
                ),
            startY = 0f,
        )
    val optionLightBorder: Brush =
        Brush.verticalGradient(
            colorStops =
                *arrayOf(
                    0.0f to Color(0xFFE6E6E6),
                    1.0f to Color(0xFFE6E6E6),
                ),
            startY = 0f,
        )
}
