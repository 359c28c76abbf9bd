/*
 * Draws one stack-trace line in a lazy list as full-width monospace text. The line is colored by
 * keywords it contains, using a light or dark palette chosen by isDarkTheme. Font size and line
 * height are both multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

class StackTraceLineItemContent(
    private val items: List<String>,
    private val scale: Float,
    private val isDarkTheme: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val line = items[index]
        Text(
            text = line,
            style = TextStyle(
                color = when {
                    // Branches are tested in order, so the first match wins: "Caused by:
                    // java.io.IOException" contains Exception and takes the error color.
                    line.contains("Exception") || line.contains("Error") ->
                        if (isDarkTheme) Color(0xFFFF6B6B) else Color(0xFFD32F2F)

                    // Matches "at " anywhere in the line, not only at the start of a frame.
                    line.contains("at ") ->
                        if (isDarkTheme) Color(0xFF4ECDC4) else Color(0xFF1976D2)

                    line.contains("Caused by") ->
                        if (isDarkTheme) Color(0xFFFFD93D) else Color(0xFFF57C00)

                    else ->
                        if (isDarkTheme) Color.White.copy(alpha = 0.87f) else Color(0xFF424242)
                },
                fontSize = 12.sp * scale,
                fontFamily = FontFamily.Monospace,
                lineHeight = 16.sp * scale
            ),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
