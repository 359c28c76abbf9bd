/*
 * Draws a tappable one-line message strip that scrolls endlessly, with a dismiss icon, an arrow
 * icon and a small right-pointing triangle after the strip. Every size is multiplied by the scale
 * factor read from the composition. The outer row takes the caller's spare width, and the strip
 * gets whatever the triangle leaves. The last accepted click time is kept in remembered state, so
 * the click throttle survives recomposition. The highlighted flag switches the gradient colours,
 * the alpha and the icon and text tint together.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_arrow_right
import huozhongvpn.composeapp.generated.resources.xmark
import kotlinx.datetime.Clock

import org.jetbrains.compose.resources.painterResource


/**
 * 滚动消息横幅。点击触发 onBannerClick（1 秒内的重复点击被忽略），关闭按钮触发 onDismiss。
 * highlighted=true 时使用醒目样式。
 */
@Composable
fun RowScope.MessageBanner(
    message: String,
    highlighted: Boolean,
    currentLocale: String,
    onBannerClick: () -> Unit,
    onDismiss: () -> Unit = {},
){val clickGuardMs = remember { mutableStateOf(0L) }
    // Each layout size is multiplied by s: with s = 1.5 the strip is 60dp tall. The 8dp corner
    // radius is not scaled.
    val s = com.ixnebex.huozhongvpn.ui.LocalScaleFactor.current
    Row(
        modifier = Modifier
            .weight(1f)
            .padding(end = (4f * s).dp)
            .height((40f * s).dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 消息横幅
        Row(
            modifier = Modifier
                .weight(1f)
                .height((40f * s).dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = {
                    val currentTs = Clock.System.now().toEpochMilliseconds()
                    if (currentTs - clickGuardMs.value >= 1_000L) {
                        // Only accepted clicks update the stamp, so ignored taps never extend the
                        // window. With a click accepted at 10_000 ms, a tap at 10_600 gives 600 <
                        // 1000 and is dropped, while a tap at 11_000 passes. The initial 0 lets
                        // the first click through.
                        clickGuardMs.value = currentTs
                        onBannerClick()
                    }
                })
                .background(
                    Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0f to Color(if (highlighted) 0xFFFFCDA1 else 0xFFFFFDFA).copy(alpha = if (highlighted) 0.35f else 0.8f),
                            1f to Color(if (highlighted) 0xFFF7AC22 else 0xFFFECA75).copy(alpha = if (highlighted) 0.35f else 0.8f)
                        )
                    )
                )
                .padding(vertical = (8f * s).dp)
                .padding(horizontal = (12f * s).dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy((6f * s).dp)
        ) {
            // 关闭按钮
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = (4f * s).dp)
                    .clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center
            ) {
                // Only the icon's height is set here. Its tint matches the message text in both
                // styles.
                Icon(
                    painter = painterResource(Res.drawable.xmark),
                    contentDescription = "Dismiss announcement",
                    modifier = Modifier.height(10.dp * s),
                    tint = if (highlighted) Color.White else Color(0xFF1A1A1A)
                )
            }
            // weight(1f) gives the text all the space between the two icons. With maxLines = 1,
            // basicMarquee scrolls text that overflows that space. It waits 2 s before the first
            // pass, then loops with no pause, since Int.MAX_VALUE iterations are effectively
            // endless.
            Text(
                text = message,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = (4f * s).dp)
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                    // 右侧渐隐遮罩
                    .drawWithContent {
                        // Offscreen compositing in the graphicsLayer above confines the DstIn
                        // blend to the text's own layer. Without it, the mask would cut through
                        // the strip's background gradient. Because this modifier sits before
                        // basicMarquee in the chain, it wraps the scrolling content, so the fade
                        // stays fixed at the right edge while the text moves.
                        drawContent()
                        // DstIn keeps the text only where the mask is opaque. The text is fully
                        // visible up to 80% of the width, fades out by 98%, and is hidden after
                        // that.
                        drawRect(
                            brush = Brush.horizontalGradient(
                                colorStops = arrayOf(
                                    0.8f to Color.Black,
                                    0.98f to Color.Transparent,
                                    1f to Color.Transparent
                                )
                            ),
                            blendMode = BlendMode.DstIn
                        )
                    }
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        repeatDelayMillis = 0,
                        initialDelayMillis = 2000
                    ),
                color = if (highlighted) Color.White else Color(0xFF1A1A1A),
                fontSize = 18.sp * s,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale),
                maxLines = 1
            )
            // A null contentDescription marks this arrow as decorative for accessibility.
            Icon(
                painter = painterResource(Res.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.height(22.dp * s),
                tint = if (highlighted) Color.White else Color(0xFF1A1A1A)
            )
        }

        // 指向右侧的三角形
        Box(
            modifier = Modifier
                .size(6.dp * s, 10.dp * s)
                .drawBehind {
                    // This is the same colour as the strip gradient's end stop, so the triangle
                    // continues the strip's right edge.
                    val color = Color(if (highlighted) 0xFFF7AC22 else 0xFFFECA75).copy(alpha = if (highlighted) 0.35f else 0.8f)
                    // The path runs from the top-left corner to the middle of the right edge and
                    // then to the bottom-left corner. In the 6 × 10 box (before scaling) that is
                    // (0,0), (6,5), (0,10).
                    val path = Path().apply {
                        moveTo(0f, 0f)
                        lineTo(size.width, size.height / 2)
                        lineTo(0f, size.height)
                        close()
                    }
                    // drawPath fills the closed triangle by default.
                    drawPath(path, color)
                }
        )
    }
}
