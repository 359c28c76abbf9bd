/*
 * Draws looping loading indicators with Compose: ripples, orbiting satellites, a rotating gradient
 * ring, bouncing, breathing and fading dots, a line and a ring that fill repeatedly, and a moving
 * sine wave. Each composable creates one infinite transition and registers one or more float
 * animations on it. It reads their current values inside a Canvas draw block, so each frame
 * redraws the shapes from those values and no other state is kept. The outer Box is sized by
 * multiplying the Dp arguments by the factor from LocalScaleFactor, while several draw blocks
 * measure from the unscaled size argument instead. Where animations share a tween with a per-index
 * delay, that delay replays on every iteration, so their cycles differ in length and drift apart
 * rather than keeping a fixed stagger.
 */
package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.animation.core.EaseInOutQuart
import androidx.compose.animation.core.EaseOutQuart
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * 加载动画集合
 */

/**
 * 优雅的波纹加载动画
 */
@Composable
fun LoadingAnimation(
    modifier: Modifier = Modifier,
    size: Dp = 80.dp,
    color: Color = Color(0xFFFF6F00),
    strokeWidth: Dp = 4.dp
) {
    // The Box grows by scaleFactor, but inside the Canvas, size is the dp parameter, which shadows
    // the DrawScope's own size. So the centre is taken from size * scaleFactor to match the Box.
    val scaleFactor = LocalScaleFactor.current
    // One transition drives the three ripples and the pulse. Ripple i waits i * 400 ms before each
    // 2000 ms grow. Because the delay repeats, the cycles last 2000, 2400 and 2800 ms, and the
    // rings overlap at shifting offsets.
    val infiniteTransition = rememberInfiniteTransition(label = "loading")
    
    // 多层波纹效果
    val ripples = (0..2).map { index ->
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 2000, 
                    delayMillis = index * 400,
                    easing = EaseOutQuart
                ),
                repeatMode = RepeatMode.Restart
            ),
            label = "ripple_$index"
        )
    }
    
    // 中心脉动效果
    val centerPulse = infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "center_pulse"
    )
    
    Box(
        modifier = modifier.size(size * scaleFactor),
        contentAlignment = Alignment.Center
    ) {
        // The Canvas fills the Box, and the draw block runs again whenever an animation value it
        // reads changes.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val centerX = (size * scaleFactor).toPx() / 2
            val centerY = (size * scaleFactor).toPx() / 2
            // The box is square, so both halves are equal; with the default 80 dp and a factor of
            // 1, the ripples reach a 40 dp radius.
            val maxRadius = minOf(centerX, centerY)
            val strokeWidthPx = strokeWidth.toPx()
            
            // 绘制多层波纹
            ripples.forEach { ripple ->
                val radius = maxRadius * ripple.value
                // A ripple fades as it grows: at value 0.5 its radius is half of maxRadius and its
                // alpha is (1 - 0.5) * 0.8 = 0.4. At value 1 it is fully transparent, so the outer
                // ring has already vanished when the value snaps back to 0.
                val alpha = (1f - ripple.value) * 0.8f
                
                drawCircle(
                    color = color.copy(alpha = alpha),
                    radius = radius,
                    center = Offset(centerX, centerY),
                    style = Stroke(strokeWidthPx)
                )
            }
            
            // 中心脉动点
            val centerRadius = maxRadius * 0.3f * centerPulse.value
            // The dot is filled rather than stroked and pulses between 0.3 * 0.8 = 0.24 and 0.3 *
            // 1.2 = 0.36 of maxRadius, reversing every 1000 ms. It is drawn last, so it covers the
            // inner part of the ripples.
            drawCircle(
                color = color,
                radius = centerRadius,
                center = Offset(centerX, centerY)
            )
        }
    }
}

/**
 * 轨道卫星动画
 */
@Composable
fun OrbitalAnimation(
    modifier: Modifier = Modifier, 
    size: Dp = 80.dp,
    color: Color = Color(0xFFFF6F00),
    dotCount: Int = 3
) {
    val scaleFactor = LocalScaleFactor.current
    // Dot i turns 360 degrees in 1500 + 300 * i ms at constant speed, so three dots have periods
    // of 1500, 1800 and 2100 ms and fall in and out of line.
    val infiniteTransition = rememberInfiniteTransition(label = "orbital")
    
    // 创建多层轨道旋转
    val orbits = (0 until dotCount).map { index ->
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1500 + (index * 300),
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            ),
            label = "rotation_$index"
        )
    }
    
    Box(
        modifier = modifier.size(size * scaleFactor),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Here size is the Dp argument, so the centre sits at half the unscaled size, whatever
            // the scale factor.
            val centerX = size.toPx() / 2
            val centerY = size.toPx() / 2
            // The 20 is subtracted in pixels, not dp: with 80 dp at a density of 2, size is 160 px
            // and maxRadius is 60 px.
            val maxRadius = size.toPx() / 2 - 20
            
            // 绘制中心点
            drawCircle(
                color = color,
                radius = size.toPx() * 0.05f,
                center = Offset(centerX, centerY)
            )
            
            // 绘制轨道卫星
            orbits.forEachIndexed { index, orbit ->
                val radius = maxRadius * (0.4f + index * 0.2f)
                // Orbit i has radius maxRadius * (0.4 + 0.2 * i), which gives 0.4, 0.6 and 0.8 of
                // maxRadius for three dots. The angle is converted from degrees to radians; 0
                // degrees is to the right of the centre, and because canvas y grows downward,
                // rising angles move the satellite clockwise.
                val angle = orbit.value * PI / 180
                val x = centerX + radius * cos(angle).toFloat()
                // For the first three orbits, satellite radius is 3, 4 and 5 percent of size and
                // alpha is 0.5, 0.7 and 0.9. Each orbit's faint ring is drawn after its satellite,
                // so the ring lies on top of it.
                val y = centerY + radius * sin(angle).toFloat()
                
                // 卫星大小随轨道变化
                val satellite_size = size.toPx() * (0.03f + index * 0.01f)
                
                // 绘制卫星
                drawCircle(
                    color = color.copy(alpha = 0.5f + index * 0.2f),
                    radius = satellite_size,
                    center = Offset(x, y)
                )
                
                // 绘制轨道路径（淡色）
                drawCircle(
                    color = color.copy(alpha = 0.1f),
                    radius = radius,
                    center = Offset(centerX, centerY),
                    style = Stroke(width = 2f)
                )
            }
        }
    }
}

/**
 * 玻璃质感旋转环
 */
@Composable
fun GlassmorphismSpinner(
    modifier: Modifier = Modifier,
    size: Dp = 80.dp,
    color: Color = Color(0xFFFF6F00)
) {
    val scaleFactor = LocalScaleFactor.current
    // mainRotation turns 360 degrees per 2000 ms with FastOutSlowIn easing, so each turn starts
    // fast and slows before restarting at 0, which looks the same as 360. glassAlpha swings from 0
    // to 1 and back every 1500 ms, out of step with the rotation.
    val infiniteTransition = rememberInfiniteTransition(label = "glass_spinner")
    
    // 主旋转
    val mainRotation = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )
    
    // 玻璃透明度脉动
    val glassAlpha = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "shimmer"
    )
    
    Box(
        modifier = modifier.size(size * scaleFactor),
        contentAlignment = Alignment.Center
    ) {
        // The centre glow dot is drawn outside rotate, and its alpha runs from 0.6 to 1.0 as
        // glassAlpha changes.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val centerX = size.toPx() / 2
            val centerY = size.toPx() / 2
            // The 10 is in pixels, and the ring stroke is a fixed 8 dp; neither is multiplied by
            // the scale factor.
            val radius = size.toPx() / 2 - 10
            val strokeWidth = 8.dp.toPx()
            
            // 主旋转环
            rotate(degrees = mainRotation.value, pivot = Offset(centerX, centerY)) {
                // 背景环（低透明度）
                drawCircle(
                    color = color.copy(alpha = 0.1f),
                    radius = radius,
                    center = Offset(centerX, centerY),
                    style = Stroke(width = strokeWidth)
                )
                
                // 旋转高亮弧段
                val brush = Brush.sweepGradient(
                    colors = listOf(
                        color.copy(alpha = 0f),
                        color.copy(alpha = 0.3f + glassAlpha.value * 0.5f),
                        color.copy(alpha = 0.8f + glassAlpha.value * 0.2f),
                        color.copy(alpha = 0f)
                    ),
                    center = Offset(centerX, centerY)
                )
                
                // Everything inside rotate turns together, including the gradient. With four
                // colours and no stops, the sweep gradient places them evenly at 0, 120, 240 and
                // 360 degrees. The arc covers only 0 to 90 degrees, so it fades in from
                // transparent at its start toward the second colour, whose alpha is 0.3 + 0.5 *
                // glassAlpha.
                drawArc(
                    brush = brush,
                    startAngle = 0f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = Offset(centerX - radius, centerY - radius),
                    size = androidx.compose.ui.geometry.Size(radius * 2, radius * 2),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                )
            }
            
            // 中心发光点
            drawCircle(
                color = color.copy(alpha = 0.6f + glassAlpha.value * 0.4f),
                radius = 4.dp.toPx(),
                center = Offset(centerX, centerY)
            )
        }
    }
}

/**
 * 律动点阵动画
 */
@Composable
fun BouncingDotsAnimation(
    modifier: Modifier = Modifier,
    size: Dp = 60.dp,
    dotSize: Dp = 12.dp,
    color: Color = Color(0xFFFF6F00),
    dotCount: Int = 3
) {
    val scaleFactor = LocalScaleFactor.current
    val infiniteTransition = rememberInfiniteTransition(label = "bouncing_dots")
    
    // Each dot reverses over 600 ms after a delay of 200 * index ms. The delay repeats on every
    // leg, so the legs of three dots take 600, 800 and 1000 ms and the bounce pattern changes over
    // time.
    val dots = (0 until dotCount).map { index ->
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 600,
                    delayMillis = index * 200,
                    easing = FastOutSlowInEasing
                ),
                repeatMode = RepeatMode.Reverse
            ),
            label = "dot_bounce_$index"
        )
    }
    
    Box(
        modifier = modifier.size(size * scaleFactor),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Width and height both come from the unscaled Dp size, not from the canvas.
            val canvasWidth = size.toPx()
            val canvasHeight = size.toPx()
            val centerY = canvasHeight / 2
            val dotRadius = dotSize.toPx() / 2
            // Splitting the width into dotCount + 1 gaps places the dots evenly with equal
            // margins: at 60 dp and three dots, the centres are at 15, 30 and 45 dp. With dotCount
            // 0 the list is empty and nothing is drawn.
            val spacing = canvasWidth / (dotCount + 1)
            
            dots.forEachIndexed { index, dot ->
                val x = spacing * (index + 1)
                // The y value shrinks as the dot value rises, so dots move up: at value 1 on a 60
                // dp box, a centre rises 12 dp above the middle, to 18 dp from the top.
                val bounceHeight = centerY - (canvasHeight * 0.2f * dot.value)
                
                // 点的透明度随弹跳变化
                val alpha = 0.3f + dot.value * 0.7f
                
                // 点的缩放随弹跳变化
                val scale = 0.8f + dot.value * 0.4f
                // Scale runs from 0.8 to 1.2, so the default 12 dp dot has a radius from 4.8 to
                // 7.2 dp. Alpha rises from 0.3 to 1 at the same time, so the highest dot is the
                // largest and most opaque.
                val radius = dotRadius * scale
                
                drawCircle(
                    color = color.copy(alpha = alpha),
                    radius = radius,
                    center = Offset(x, bounceHeight)
                )
            }
        }
    }
}

/**
 * 简约呼吸点
 */
@Composable
fun MinimalBreathingDot(
    modifier: Modifier = Modifier,
    size: Dp = 60.dp,
    color: Color = Color(0xFFFF6F00)
) {
    val scaleFactor = LocalScaleFactor.current
    val infiniteTransition = rememberInfiniteTransition(label = "breathing_dot")
    
    val scale = infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "dot_scale"
    )
    
    // Scale and alpha share the same 1000 ms reversing tween and start together, so they stay in
    // step and the smallest dot is also the faintest.
    val alpha = infiniteTransition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "alpha"
    )
    
    Box(
        modifier = modifier.size(size * scaleFactor),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val centerX = size.toPx() / 2
            val centerY = size.toPx() / 2
            // The full radius is a quarter of size, so at 60 dp the dot grows from 7.5 to 15 dp
            // and spans at most half the width.
            val maxRadius = size.toPx() / 4
            
            drawCircle(
                color = color.copy(alpha = alpha.value),
                radius = maxRadius * scale.value,
                center = Offset(centerX, centerY)
            )
        }
    }
}

/**
 * 三点渐变动画
 */
@Composable
fun MinimalThreeDots(
    modifier: Modifier = Modifier,
    size: Dp = 60.dp,
    color: Color = Color(0xFFFF6F00),
    dotSize: Dp = 8.dp
) {
    val scaleFactor = LocalScaleFactor.current
    val infiniteTransition = rememberInfiniteTransition(label = "three_dots")
    
    // The three alphas share one 600 ms fade between 0.3 and 1, with delays of 0, 200 and 400 ms.
    // Each repeat replays its delay, so the legs last 600, 800 and 1000 ms.
    val dot1Alpha = infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "dot1_alpha"
    )
    
    val dot2Alpha = infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(600, delayMillis = 200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "dot2_alpha"
    )
    
    val dot3Alpha = infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(600, delayMillis = 400, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "dot3_alpha"
    )
    
    Box(
        modifier = modifier.size(size * scaleFactor),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val centerY = size.toPx() / 2
            val dotRadius = dotSize.toPx() / 2
            // Centres are two dot widths apart around the middle: at 60 dp with 8 dp dots, x is
            // 14, 30 and 46 dp. Spacing does not depend on size, so a size below five dot widths
            // pushes the outer dots past the edges.
            val spacing = dotSize.toPx() * 2
            
            // 第一个点
            drawCircle(
                color = color.copy(alpha = dot1Alpha.value),
                radius = dotRadius,
                center = Offset(size.toPx() / 2 - spacing, centerY)
            )
            
            // 第二个点
            drawCircle(
                color = color.copy(alpha = dot2Alpha.value),
                radius = dotRadius,
                center = Offset(size.toPx() / 2, centerY)
            )
            
            // 第三个点
            drawCircle(
                color = color.copy(alpha = dot3Alpha.value),
                radius = dotRadius,
                center = Offset(size.toPx() / 2 + spacing, centerY)
            )
        }
    }
}

/**
 * 极简线条进度条
 */
@Composable
fun MinimalLineProgress(
    modifier: Modifier = Modifier,
    width: Dp = 80.dp,
    height: Dp = 4.dp,
    color: Color = Color(0xFFFF6F00),
    trackColor: Color = Color(0xFFE0E0E0)
) {
    val scaleFactor = LocalScaleFactor.current
    val infiniteTransition = rememberInfiniteTransition(label = "line_progress")
    
    // Progress moves from 0 to 1 in 1500 ms and then snaps back to 0.
    val progress = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progress"
    )
    
    Box(
        modifier = modifier.size(width * scaleFactor, height * scaleFactor),
        contentAlignment = Alignment.CenterStart
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // This draw block uses the scaled width and height, matching the Box. The track spans
            // the full width with a thickness equal to the height.
            val canvasWidth = (width * scaleFactor).toPx()
            val lineHeight = (height * scaleFactor).toPx()
            val centerY = lineHeight / 2
            
            // 背景轨道
            drawLine(
                color = trackColor,
                start = Offset(0f, centerY),
                end = Offset(canvasWidth, centerY),
                strokeWidth = lineHeight,
                cap = StrokeCap.Round
            )
            
            // 进度线
            val progressWidth = canvasWidth * progress.value
            // At 80 dp and progress 0.5, the line ends at 40 dp. The check skips the zero-length
            // line at the start of each cycle, which a round cap would still render as a dot as
            // wide as the line. Round caps also extend half the line height past each end.
            if (progressWidth > 0) {
                drawLine(
                    color = color,
                    start = Offset(0f, centerY),
                    end = Offset(progressWidth, centerY),
                    strokeWidth = lineHeight,
                    cap = StrokeCap.Round
                )
            }
        }
    }
}

/**
 * 圆环进度条
 */
@Composable
fun MinimalRingProgress(
    modifier: Modifier = Modifier,
    size: Dp = 60.dp,
    color: Color = Color(0xFFFF6F00),
    trackColor: Color = Color(0xFFE0E0E0),
    strokeWidth: Dp = 4.dp
) {
    val scaleFactor = LocalScaleFactor.current
    val infiniteTransition = rememberInfiniteTransition(label = "ring_progress")
    
    val progress = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progress"
    )
    
    Box(
        modifier = modifier.size(size * scaleFactor),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val centerX = size.toPx() / 2
            val centerY = size.toPx() / 2
            // Subtracting the stroke keeps the whole stroke inside size: at 60 dp with a 4 dp
            // stroke, the radius is 28 dp and the stroke spans 26 to 30 dp from the centre.
            val radius = (size.toPx() - strokeWidth.toPx()) / 2
            
            // 背景轨道
            drawCircle(
                color = trackColor,
                radius = radius,
                center = Offset(centerX, centerY),
                style = Stroke(width = strokeWidth.toPx())
            )
            
            // 进度弧线
            val sweepAngle = 360f * progress.value
            // A start angle of -90 degrees is 12 o'clock, and the arc grows clockwise; at progress
            // 0.25 it sweeps 90 degrees to 3 o'clock. The > 0 check skips the round-capped dot
            // that a zero sweep would draw.
            if (sweepAngle > 0) {
                drawArc(
                    color = color,
                    startAngle = -90f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = Offset(centerX - radius, centerY - radius),
                    size = androidx.compose.ui.geometry.Size(radius * 2, radius * 2),
                    style = Stroke(
                        width = strokeWidth.toPx(),
                        cap = StrokeCap.Round
                    )
                )
            }
        }
    }
}

/**
 * 极简波浪动画
 */
@Composable
fun MinimalWave(
    modifier: Modifier = Modifier,
    width: Dp = 80.dp,
    height: Dp = 20.dp,
    color: Color = Color(0xFFFF6F00)
) {
    val scaleFactor = LocalScaleFactor.current
    val infiniteTransition = rememberInfiniteTransition(label = "minimal_wave")
    
    // The phase runs linearly through one full 2π period every 2000 ms. Sine repeats every 2π, so
    // the restart from 2π to 0 draws the same curve and the loop shows no jump.
    val offset = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 2f * PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "wave_offset"
    )
    
    Box(
        modifier = modifier.size(width * scaleFactor, height * scaleFactor),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val canvasWidth = (width * scaleFactor).toPx()
            val canvasHeight = (height * scaleFactor).toPx()
            val centerY = canvasHeight / 2
            // An amplitude of a quarter of the height keeps the crest-to-trough distance at half
            // the height, centred vertically.
            val amplitude = canvasHeight / 4
            // The period is half the canvas width, so two full waves fit across it: on a canvas
            // 200 px wide, the period is 100 px.
            val frequency = 2 * PI.toFloat() / (canvasWidth / 2)
            
            val path = Path()
            var firstPoint = true
            
            // Samples are taken every 4 px from 0 to the integer width. When the width is not a
            // multiple of 4, the last point falls up to 3 px short of the right edge. The path is
            // rebuilt on every frame as the offset changes.
            for (x in 0..(canvasWidth.toInt()) step 4) {
                // Adding the phase to frequency * x shifts the curve toward smaller x as the
                // offset grows, so the wave travels left.
                val y = centerY + amplitude * sin(frequency * x + offset.value)
                
                // The first sample must use moveTo so the path starts on the curve; every later
                // sample connects to the previous one with lineTo.
                if (firstPoint) {
                    path.moveTo(x.toFloat(), y)
                    firstPoint = false
                } else {
                    path.lineTo(x.toFloat(), y)
                }
            }
            
            drawPath(
                path = path,
                color = color,
                style = Stroke(
                    width = 3.dp.toPx(),
                    cap = StrokeCap.Round
                )
            )
        }
    }
}

/**
 * 旋转点阵动画
 */
@Composable
fun SpinningDotsAnimation(
    modifier: Modifier = Modifier, 
    size: Dp = 60.dp,
    dotSize: Dp = 8.dp,
    color: Color = Color(0xFFFF6F00),
    dotCount: Int = 8
) {
    val scaleFactor = LocalScaleFactor.current
    // Rotation turns the whole ring once per 1200 ms at constant speed. Each dot also fades
    // between 0.3 and 1 over a 1200 ms leg delayed by 150 * index ms; because that delay repeats,
    // dot i's leg lasts 1200 + 150 * i ms.
    val infiniteTransition = rememberInfiniteTransition(label = "spinning_dots")
    
    // 主旋转动画
    val rotation = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )
    
    // 淡入淡出效果
    val fadeAlpha = (0 until dotCount).map { index ->
        infiniteTransition.animateFloat(
            initialValue = 0.3f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    1200,
                    delayMillis = index * 150,
                    easing = EaseInOutQuart
                ),
                repeatMode = RepeatMode.Reverse
            ),
            label = "dot_$index"
        )
    }
    
    Box(
        modifier = modifier.size(size * scaleFactor),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val centerX = (size * scaleFactor).toPx() / 2
            val centerY = (size * scaleFactor).toPx() / 2
            // The radius keeps the dots inside the box: at 60 dp with 8 dp dots, the centres lie
            // 26 dp from the middle. Size is scaled here, but dotSize is not.
            val radius = ((size * scaleFactor).toPx() - dotSize.toPx()) / 2
            val dotRadius = dotSize.toPx() / 2
            
            // Dots sit 360 / dotCount degrees apart, which is 45 degrees for 8 dots, plus the
            // shared rotation. With dotCount 0, repeat runs no iteration and nothing is drawn.
            repeat(dotCount) { index ->
                val angle = (index * 360f / dotCount + rotation.value) * PI / 180
                val x = centerX + radius * cos(angle).toFloat()
                val y = centerY + radius * sin(angle).toFloat()
                
                // 应用透明度动画
                val alpha = fadeAlpha[index].value
                
                // Alpha also scales the radius: an 8 dp dot has a radius of 1.2 dp at alpha 0.3
                // and 4 dp at alpha 1, so faded dots are also smaller.
                drawCircle(
                    color = color.copy(alpha = alpha),
                    radius = dotRadius * alpha,
                    center = Offset(x, y)
                )
            }
        }
    }
}
