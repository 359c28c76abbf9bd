package com.ixnebex.huozhongvpn.QRCodeSystem

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * A Painter subclass that draws a QR code matrix directly onto a Canvas.
 *
 * Each QR module is rendered as a filled rectangle. The total canvas size
 * is divided evenly among the QR matrix dimensions so the code scales to fill
 * whatever composable container wraps it.
 *
 * @param qrMatrix A square 2D boolean array where `true` = dark module.
 *                 Produced by [QRCodeGenerator.generate].
 * @param colorForeground The color used to draw dark modules.
 * @param colorBackground The color used to fill the background.
 */
internal class QRCodePainter(
    private val qrMatrix: Array<BooleanArray>,
    private val colorForeground: Color,
    private val colorBackground: Color
) : Painter() {

    /**
     * Row count is also used as the column count, so the matrix is assumed square.
     */
    private val matrixSize = qrMatrix.size

    /** Tell Compose how large this painter is by default (1 unit = 1 pixel). */
    override val intrinsicSize: Size
        get() = Size(matrixSize.toFloat(), matrixSize.toFloat())

    /**
     * Draws the background square and then every dark module of the matrix.
     */
    override fun DrawScope.onDraw() {
        // size.minDimension ensures we fill a square even if the container is wider than tall
        val canvasSize = size.minDimension

        // Size of each QR data module in canvas pixels
        val moduleSize = canvasSize / matrixSize

        // Fill the background first so module gaps show the right color
        drawRect(
            color = colorBackground,
            topLeft = Offset.Zero,
            size = Size(canvasSize, canvasSize)
        )

        // Walk the matrix and draw a filled rect for each dark module
        qrMatrix.forEachIndexed { row, modulesInRow ->
            modulesInRow.forEachIndexed { col, isDark ->
                if (isDark) {
                    // Row 2, column 3 lands at (36, 24) in that example. Drawing starts at the
                    // top-left, so a wider container leaves the extra width unpainted.
                    drawRect(
                        color = colorForeground,
                        topLeft = Offset(x = col * moduleSize, y = row * moduleSize),
                        size = Size(moduleSize, moduleSize)
                    )
                }
            }
        }
    }
}
