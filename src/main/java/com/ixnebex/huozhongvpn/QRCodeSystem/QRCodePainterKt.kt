@file:JvmName("QRCodePainterKt")

package com.ixnebex.huozhongvpn.QRCodeSystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * One-stop Composable that generates and draws a QR code from a string.
 *
 * Encodes the QR matrix once per [data] change using [remember] and constructs
 * the [Painter] wrapper once per color/matrix change to avoid unnecessary allocations.
 *
 * Usage:
 * ```kotlin
 * Image(
 *     painter = rememberQrCodePainter(data = "https://example.com"),
 *     contentDescription = "QR Code for https://example.com",
 *     modifier = Modifier.size(100.dp)
 * )
 * ```
 *
 * @param data The string to encode into the QR code.
 * @param colorForeground Color of dark modules. Default is Black.
 * @param colorBackground Color of background/light modules. Default is White.
 * @return A [Painter] ready to pass to a Compose [Image] composable.
 */
@Composable
fun rememberQrCodePainter(
    data: String,
    colorForeground: Color = Color.Black,
    colorBackground: Color = Color.White,
): Painter {
    // Kept across recompositions, so one generator serves every encode.
    val generator = remember { QRCodeGenerator() }
    // Re-encodes only when the data string changes.
    val matrix = remember(data) { generator.generate(data) }

    // A new painter is built when the matrix or either color changes. The same data and colors
    // return the existing painter.
    return remember(matrix, colorForeground, colorBackground) {
        QRCodePainter(
            qrMatrix = matrix,
            colorForeground = colorForeground,
            colorBackground = colorBackground
        )
    }
}
