/*
 * Draws a localized progress panel: a gray title, a thin bar whose orange fill tracks the animated
 * fraction, and an orange percentage badge with a pointer floating over the bar. Every dimension
 * and font size is multiplied by scale, and the locale state picks both the title string and the
 * font family. The badge's x offset comes from the enclosing BoxWithConstraints' maxWidth rather
 * than the bar's measured width. For example, with maxWidth 300dp, scale 1 and progress 0.5, x is
 * 300 × 0.5 × 0.98 − 16 = 131dp, and at progress 0 it is −16dp, left of the bar's start. The fill
 * width goes through fillMaxWidth, so the animated value is expected to stay between 0 and 1.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

// 进度框内容 Composable（Box 内部的内容）
@Composable
internal fun BoxWithConstraintsScope.ProgressBoxContent(
    scale: Float,
    currentLocaleState: State<String>,
    animatedProgressState: State<Float>,
    progressPercentage: Int
) = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // 标题文字
    Text(
        text = Strings.yourProgress(currentLocaleState.value),
        style = TextStyle(
            color = Color.Gray,
            fontSize = 12.sp * scale,
            fontWeight = FontWeight.Normal,
            fontFamily = getFontForLocale(currentLocaleState.value)
        )
    )

    // 标题下面留出间隙
    Spacer(modifier = Modifier.height(8.dp * scale))

    // Progress Bar
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(4.dp * scale),
        contentAlignment = Alignment.TopStart
    ) {
        // Background track
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp * scale))
        )

        // Progress fill
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(animatedProgressState.value)
                .background(Color(0xFFFF6F00), RoundedCornerShape(2.dp * scale))
        )
    }

    // Floating percentage box
    Box(
        modifier = Modifier
            .offset(
                x = (this@ProgressBoxContent.maxWidth * animatedProgressState.value * 0.98f - 16.dp * scale),
                y = ((-8).dp * scale)
            ) // Background aligned and below the progress
            .wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Background for percentage text
        Box(
            modifier = Modifier
                .background(Color(0xFFFF6F00), RoundedCornerShape(2.dp))
                .padding(horizontal = 6.dp * scale, vertical = 4.dp * scale),
            contentAlignment = Alignment.TopStart
        ) {
            // The label shows progressPercentage, an Int passed in separately from
            // animatedProgressState, so the number and the badge position agree only as far as the
            // caller keeps the two in step.
            Text(
                text = "$progressPercentage%",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocaleState.value)
                )
            )
        }

        // Triangle below the percentage box, aligned to the progress end
        Canvas(
            modifier = Modifier
                .size(8.dp * scale)
                .align(Alignment.BottomCenter)
                .offset(y = (4.dp * scale))
        ) {
            // Builds a downward-pointing triangle inside the canvas, which is 8dp × scale square:
            // it starts at the bottom-center tip, runs to the top-left and top-right corners, and
            // close() joins back to the tip.
            val path = Path()
            path.moveTo(size.width / 2, size.height)
            path.lineTo(0f, 0f)
            path.lineTo(size.width, 0f)
            // The canvas is aligned to the badge's bottom center and then shifted down 4dp ×
            // scale, half its height, so the lower half of this triangle hangs below the label
            // toward the bar.
            path.close()
            // It uses the same orange as the bar fill and the badge background, so the pointer and
            // label read as one shape.
            drawPath(path, Color(0xFFFF6F00))
        }
    }
}
