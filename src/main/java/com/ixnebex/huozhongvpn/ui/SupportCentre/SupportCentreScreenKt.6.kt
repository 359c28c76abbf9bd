package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import io.github.alexzhirkevich.compottie.LottieAnimationState

private fun progressFromState(state: LottieAnimationState) = lottieProgress(state)

// Draws the bubble's pointer: a filled triangle and its two outer edges as an outline.
private fun DrawScope.BubbleShapes(
    isLightTheme: Boolean
) {
    // 气泡主体
    val bubblePath = Path()
    val w = size.width
    val h = size.height

    bubblePath.apply {
        // Tip at the left middle; the base spans the right edge from h/6 to 5h/6, e.g. 20 to 100
        // when h is 120.
        moveTo(w, h / 6)
        lineTo(0f, h / 2)
        lineTo(w, h / 6 * 5)
        close()
    }

    val bubbleColors = SupportCentreColors
    drawPath(bubblePath, bubbleColors.bubbleBackground(isLightTheme))

    // 气泡边框
    val borderPath = Path().apply {
        // Left open, unlike the fill, so no stroke is drawn along the right edge at x = w.
        moveTo(w, h / 6)
        lineTo(0f, h / 2)
        lineTo(w, h / 6 * 5)
    }

    drawPath(
        path = borderPath,
        color = bubbleColors.bubbleBorder(isLightTheme),
        style = Stroke(width = 0.5.dp.toPx())
    )
}
