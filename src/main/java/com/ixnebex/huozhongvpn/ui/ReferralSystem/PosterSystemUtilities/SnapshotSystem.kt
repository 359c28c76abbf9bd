/*
 * Wraps composable content so that every draw pass also records it, scaled, into a graphics layer
 * held by the passed controller, while the screen shows it unscaled. The layer is attached to the
 * controller when the composable enters composition and detached when it leaves. The measured size
 * drives a uniform scale toward the configured target resolution. The first non-zero measurement
 * marks the controller ready and fires onReady once.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

@Composable
fun FixedResolutionCapturable(
    controller: CaptureController,
    config: CaptureConfig,
    modifier: Modifier = Modifier,
    onReady: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // Remembered so the controller keeps pointing at the same layer across recompositions.
    val graphicsLayer = rememberGraphicsLayer()

    // 测量组件实际宽高
    var actualSize by remember { mutableStateOf(IntSize.Zero) }
    // Guards markReady and onReady so they run only on the first non-zero size, not on later
    // resizes.
    var initialized by remember { mutableStateOf(false) }

    // Keyed on controller, so swapping controllers detaches the old one before attaching the new.
    DisposableEffect(controller) {
        controller.attach(graphicsLayer)
        onDispose { controller.detach() }
    }

    // 计算缩放比例，使录制尺寸适配配置的目标分辨率
    val scale = remember(actualSize, config) {
        if (actualSize == IntSize.Zero) 1f
        else {
            // Example: a 500x1000 box with a 1080x1920 target gives sx 2.16 and sy 1.92, so 1.92
            // wins.
            val sx = config.targetWidth.toFloat() / actualSize.width
            val sy = config.targetHeight.toFloat() / actualSize.height
            // 采用最小缩放比例，确保内容完全包含在目标分辨率内，不变形
            minOf(sx, sy)
        }
    }

    Box(
        modifier = modifier
            .onSizeChanged { size ->
                actualSize = size
                if (!initialized && size != IntSize.Zero) {
                    controller.markReady()
                    initialized = true
                    onReady?.invoke()
                }
            }
            .drawWithContent {
                // 按缩放比例录制到图层，同时正常绘制内容
                val recordingSize = IntSize(
                    (size.width * scale).toInt(),
                    (size.height * scale).toInt()
                )
                // With scale 1.92, that 500x1000 box records into a 960x1920 layer.
                graphicsLayer.record(recordingSize) {
                    scale(scale, scale, Offset.Zero) {
                        this@drawWithContent.drawContent()
                    }
                }
                // Drawn after recording, so the on-screen content stays at its own size.
                drawContent()
            },
        contentAlignment = Alignment.TopStart // 确保坐标系从左上角开始
    ) {
        content()
    }
}

@Composable
fun rememberCaptureController(): CaptureController {
    return remember { CaptureController() }
}
