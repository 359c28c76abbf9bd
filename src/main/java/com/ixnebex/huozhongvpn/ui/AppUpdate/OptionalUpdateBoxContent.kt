/*
 * Draws a thin progress track with an orange fill and a percentage bubble above it, with every
 * size multiplied by scale. The locale state picks the label text and font. The animated progress
 * state sets both the fill width and the bubble's horizontal position. The percentage text comes
 * from the separate progressPercentage Int, so the number shown can differ from the fill while the
 * animation runs. Reading each State's value during composition makes the content recompose when
 * that state changes.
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
import androidx.compose.ui.unit.times

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

internal class OptionalUpdateBoxContent(private val scale: Float, private val currentLocaleDelegate: State<String>, private val animatedProgressDelegate: State<Float>, private val progressPercentage: Int) {
    @Composable
    fun invoke(
        boxWithConstraintsScope: BoxWithConstraintsScope
    ) {
        // The bubble offset is computed against the enclosing constraints' maxWidth, so it lines
        // up with the fill only while the track spans that full width.
        val maxWidth = boxWithConstraintsScope.maxWidth

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both the label string and its font family are chosen from the same current locale
            // value, so they change together.
            Text(
                text = Strings.yourProgress(currentLocaleDelegate.value),
                style = TextStyle(
                    fontFamily = getFontForLocale(currentLocaleDelegate.value),
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp * scale,
                    color = Color.Gray
                )
            )

            Spacer(modifier = Modifier.height(8.dp * scale))

            // The two children stack in declaration order, so the orange fill is drawn over the
            // grey track.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp * scale)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = Color(0xFFE0E0E0),
                            shape = RoundedCornerShape(2.dp * scale)
                        )
                )
                // The fill width is the progress fraction times the track width, e.g. 0.25 of a
                // 300dp track gives 75dp.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(fraction = animatedProgressDelegate.value)
                        .background(
                            color = Color(0xFFFF6F00),
                            shape = RoundedCornerShape(2.dp * scale)
                        )
                )
            }
        }

        // Percentage bubble that follows the end of the progress bar
        Box(
            modifier = Modifier
                .offset(
                    x = animatedProgressDelegate.value * maxWidth * 0.98f - 16.dp * scale,
                    y = (-8).dp * scale
                )
                .wrapContentSize()
        ) {
            // The enclosing offset sets x = progress × maxWidth × 0.98 − 16dp × scale. For
            // example, progress 0.5, maxWidth 300dp and scale 1 give 147 − 16 = 131dp, and
            // progress 0 gives −16dp, left of the track start. It also lifts the bubble by 8dp ×
            // scale.
            Box(
                modifier = Modifier
                    .background(
                        color = Color(0xFFFF6F00),
                        shape = RoundedCornerShape(2.dp)
                    )
                    .padding(
                        horizontal = 6.dp * scale,
                        vertical = 4.dp * scale
                    )
            ) {
                // This shows the integer percentage passed in at construction, not the animated
                // fraction.
                Text(
                    text = "$progressPercentage%",
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocaleDelegate.value),
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp * scale,
                        color = Color.White
                    )
                )
            }

            // Downward-pointing triangle under the bubble
            Canvas(
                modifier = Modifier
                    .size(8.dp * scale)
                    .align(Alignment.BottomCenter)
                    .offset(y = 4.dp * scale)
            ) {
                // The apex sits at the bottom centre and the base runs along the top edge, so the
                // triangle points down. Its 8dp square is pushed 4dp below the bubble's bottom
                // centre.
                val path = Path().apply {
                    moveTo(size.width / 2f, size.height)
                    lineTo(0f, 0f)
                    lineTo(size.width, 0f)
                    close()
                }
                // It uses the bubble's orange, so the bubble and its pointer read as one shape.
                drawPath(
                    path = path,
                    color = Color(0xFFFF6F00)
                )
            }
        }
    }
}
