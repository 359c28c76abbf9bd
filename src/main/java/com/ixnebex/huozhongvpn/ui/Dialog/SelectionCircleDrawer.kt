/*
 * Draws the centered selection circle, solid when selected and as a 2 dp outline otherwise.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * Draw selection circle (filled or stroked).
 */
internal class SelectionCircleDrawer(private val isSelected: Boolean) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val color = Color(0xFFFF6F00)
        // Half the smaller side keeps the circle's radius within the shorter side of the canvas. A
        // 12×10 px area, for example, gives a radius of 5 px.
        val radius = canvas.size.minDimension / 2f
        val style = if (isSelected) {
            Fill
        } else {
            Stroke(width = with(canvas) { Dp(2f).toPx() })
        }
        canvas.drawCircle(color = color, radius = radius, style = style)
    }
}
