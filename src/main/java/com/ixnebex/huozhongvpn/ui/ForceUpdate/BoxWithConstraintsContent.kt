/*
 * Draws a scaled progress indicator: a gray label, a thin rounded track with an orange fill whose
 * width follows an animated fraction, and an orange percentage badge with a downward triangle that
 * slides along above the bar. invoke emits the bar column and the badge box as siblings into
 * whatever layout calls it, so they overlap rather than stack. Every size is multiplied by scale.
 * Reading the two State values inside invoke makes the composition update when the locale or the
 * animated progress changes.
 */
package com.ixnebex.huozhongvpn.ui.ForceUpdate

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
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * The locale and the animated fraction are State, so they can change between frames, while
 * progressPercentage is a plain Int fixed for this instance; the badge text therefore does not
 * follow the animated fraction, and the two may differ mid-animation.
 */
class BoxWithConstraintsContent(
    private val scale: Float,
    private val currentLocaleDelegate: State<String>,
    private val animatedProgressDelegate: State<Float>,
    private val progressPercentage: Int
) {

    /**
     * The companion holds only drawing helpers, so the triangle shape depends on no instance
     * field.
     */
    companion object {
        private fun drawTriangle(scope: DrawScope) {
            with(scope) {
                drawTriangleContent(this)
            }
        }

        /**
         * Fills the whole canvas with a downward-pointing triangle, apex at the bottom centre and
         * base along the top edge; on the 8dp canvas used at scale 1 that is an 8dp base and 8dp
         * height.
         */
        private fun drawTriangleContent(canvas: DrawScope) {
            // 绘制三角形
            val trianglePath = Path().apply {
                moveTo(canvas.size.width / 2, canvas.size.height) // 底部中央
                lineTo(0f, 0f) // 左上角
                lineTo(canvas.size.width, 0f) // 右上角
                close() // 闭合路径
            }

            // 填充三角形
            canvas.drawPath(
                path = trianglePath,
                color = Color(0xFFFF6F00) // 使用进度条相同的橙色
            )
        }
    }

    /**
     * Meant to run as the content of a BoxWithConstraints; only maxWidth is read from the scope.
     */
    @Composable
    operator fun invoke(boxWithConstraints: BoxWithConstraintsScope) {
        // The badge x offset is fraction × maxWidth × 0.98 minus 16·scale dp; for example,
        // fraction 0.5, maxWidth 300dp and scale 1 give 147 − 16 = 131dp, and fraction 0 gives
        // −16dp, left of the bar start.
        val maxWidth = boxWithConstraints.maxWidth

        // 进度条样式
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // 进度标签部分
            Text(
                text = Strings.yourProgress(currentLocaleDelegate.value),
                style = TextStyle(
                    color = Color.Gray,
                    fontSize = (12.0f * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocaleDelegate.value)
                )
            )

            Spacer(modifier = Modifier.height((8.0f * scale).dp))

            // 进度条容器
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((4.0f * scale).dp)
            ) {
                // 背景
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = Color(0xFFE0E0E0), // 浅灰色
                            shape = RoundedCornerShape((2.0f * scale).dp)
                        )
                )

                // 进度条填充部分
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(animatedProgressDelegate.value) // 根据进度设置宽度
                        .background(
                            color = Color(0xFFFF6F00), // 橙色
                            shape = RoundedCornerShape((2.0f * scale).dp)
                        )
                )
            }
        }

        // 百分比文本显示器 - 独立渲染
        Box(
            modifier = Modifier
                .offset(
                    x = (animatedProgressDelegate.value * maxWidth.value.dp * 0.98f - (16.0f * scale).dp), // 位置跟随进度条
                    y = (-8.0f * scale).dp // 向上偏移
                )
                .wrapContentSize()
        ) {
            // 百分比指示器 - 始终显示
            Box(
                modifier = Modifier
                    .background(
                        color = Color(0xFFFF6F00), // 橙色背景
                        shape = RoundedCornerShape(2.dp)
                    )
                    .padding(horizontal = (6.0f * scale).dp, vertical = (4.0f * scale).dp)
            ) {
                // Shows progressPercentage followed by a percent sign, so 42 becomes 42%.
                Text(
                    text = "$progressPercentage%",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = (14.0f * scale).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocaleDelegate.value)
                    )
                )
            }

            // 底部三角形指示器
            Canvas(
                modifier = Modifier
                    .size((8.0f * scale).dp)
                    .align(Alignment.BottomCenter)
                    .offset(y = (4.0f * scale).dp)
            ) {
                // The canvas is an 8·scale dp square aligned to the badge box's bottom centre and
                // pushed down 4·scale dp, so the triangle hangs half below the badge and points at
                // the bar.
                drawTriangle(this)
            }
        }
    }
}
