/*
 * Renders a pannable, zoomable world map in a Compose Canvas from pre-parsed region paths, drawn
 * in the map's viewBox coordinates. Cached steps merge every region into one dim path and one
 * highlighted path, find the centers of the user's region and the highlighted region, and, while
 * active, build a quadratic arc between the two centers. One infinite transition drives a glow
 * pulse, a growing arc segment and three particles. The canvas maps viewBox space to the screen
 * with scale-then-translate and draws base map, arc, glows and icons in that order.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.accelerate_icon
import org.jetbrains.compose.resources.painterResource
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 世界地图 Canvas 渲染
 *
 * 双背景底图（选中/未选中）、连接弧线动画、选中地区与用户位置标记。
 *
 * 除底图路径外，所有动画（呼吸灯/弧线绘制/粒子）由单个 infiniteTransition 驱动。
 */
@Composable
fun WorldMapCanvas(
    regions: List<ParsedRegion>,
    viewBox: ViewBox,
    /** 选中的地区 id */
    selectedRegionId: String?,
    isDark: Boolean,
    // 交互偏移量
    offsetX: Float,
    offsetY: Float,
    scale: Float,
    /** 用户实际所处/检测到的地区 id（用于显示用户位置标记） */
    userRegionId: String?,
    /** 是否处于连接激活状态（控制弧线和选中区域高亮） */
    isActive: Boolean = false,
    /** 是否显示动画与地区图标 */
    showLottie: Boolean = true
) {
    // Used only to size the glow and icon markers, so their on-screen size follows this factor
    // rather than the map zoom.
    val scaleFactor = LocalScaleFactor.current
    // 加速图标（仅在 showLottie 时加载）
    val accelerateIcon = if (showLottie) painterResource(Res.drawable.accelerate_icon) else null

    // ── 路径构建：仅缓存路径对象，避免在动画回调中重复分配 ──
    // 选中路径与当前选中项绑定，显式纳入 key
    val paths = remember(regions.size, selectedRegionId, userRegionId, isActive) {
        // Both merged paths are rebuilt only when a remember key changes. The key is the region
        // count, not the list itself, so a different list with the same size reuses the cached
        // paths.
        val unselected = Path()
        val selected = Path()
        var userRgn: ParsedRegion? = null
        var selRgn: ParsedRegion? = null

        // While inactive the user's own region is highlighted; once active the chosen region is
        // highlighted instead. With isActive false, a selected "A" and a user region "B", "B" is
        // the one drawn bright.
        val showSelectedId = if (isActive) {
            selectedRegionId
        } else {
            userRegionId
        }

        regions.forEach { region ->
            if (region.id == showSelectedId) {
                // 选中区域：高亮
                selected.addPath(region.path)
                // If no region id matches, the selected path stays empty and selRgn stays null,
                // which later turns off the arc and the selected glow.
                selRgn = region
            } else {
                // 未选中区域：暗淡
                unselected.addPath(region.path)
            }
            // Checked separately from the highlight test, so one region can be both the
            // highlighted region and the user's region.
            if (region.id == userRegionId) userRgn = region
        }

        // Bundles the two merged paths with the matched regions so one cached object feeds both
        // the centers and the draw pass.
        ComputedPaths(unselected, selected, userRgn, selRgn)
    }
    val userRgn = paths.userRegion
    // Keyed on the region id only. The center is null when there is no user region, and that null
    // hides the user marker and the arc.
    val userCenter = remember(userRgn?.id) {
        userRgn?.bounds?.let { Offset(it.centerX, it.centerY) }
    }
    val selRgn = paths.selectedRegion
    val selCenter = remember(selRgn?.id) {
        selRgn?.bounds?.let { Offset(it.centerX, it.centerY) }
    }

    // ── 颜色：扁平结构体，避免动画回调中反复 when 分支 ──
    val colors = remember(isDark) {
        // Built once per theme; the draw pass only reads fields from it.
        ComputedColors(
            unselectedFillColor = Color(if (isDark) 0xFF493F32 else 0xFFEFE2CC),
            unselectedStrokeColor = if (isDark) Color(0xFF2E2419) else Color(0xFFEBCDB7),
            selectedFillColor = Color(if (isDark) 0xFF917E62 else 0xFFFFEDD0),
            selectedStrokeColor = if (isDark) Color(0xFF2E2419) else Color(0xFFEBCDB7),
            selectedGlowOuterColor = if (isDark) Color(0xFFFFFED5).copy(alpha = 0.8f) else Color(0xFFFFFED5),
            userGlowOuterColor = Color(if (isDark) 0xFF7F7965 else 0xFFF9F9F9)
        )
    }

    // 连接弧线：以两端中心点的整数坐标为 key 缓存，控制点位于中点上方（距离的 0.3 倍）
    val arc = remember(
        userCenter?.x?.toInt(),
        userCenter?.y?.toInt(),
        selCenter?.x?.toInt(),
        selCenter?.y?.toInt(),
        isActive,
        selectedRegionId,
        userRegionId
    ) {
        // No arc unless the connection is active, both centers exist and the chosen region differs
        // from the user's. Keys use truncated integer coordinates, so sub-unit center shifts reuse
        // the cached arc.
        if (!isActive || userCenter == null || selCenter == null || selectedRegionId == null ||
            selectedRegionId == userRegionId
        ) return@remember null
        val mx = (userCenter.x + selCenter.x) / 2f
        val my = (userCenter.y + selCenter.y) / 2f
        val dx = selCenter.x - userCenter.x
        val dy = selCenter.y - userCenter.y
        val dist = sqrt(dx * dx + dy * dy)
        // The control point sits above the midpoint by 0.3 of the distance. Example: user (0,0)
        // and selected (100,0) give mid (50,0), dist 100 and control (50,-30); with y pointing
        // down the curve bows upward, and its peak at t=0.5 is y=-15.
        val curve = dist * 0.3f
        val cpx = mx
        val cpy = my - curve
        val p = Path().apply {
            moveTo(userCenter.x, userCenter.y)
            quadraticTo(cpx, cpy, selCenter.x, selCenter.y)
        }
        // Keeps both endpoints and the control point as well as the Path, because the draw pass
        // re-evaluates the curve at arbitrary t for the moving segment and the particles.
        ComputedArc(userCenter.x, userCenter.y, selCenter.x, selCenter.y, cpx, cpy, p)
    }

    // 预分配弧线分段路径对象，避免绘制回调中重复分配
    val sliceArcPath = remember { Path() }

    // ── 单一 infinite transition 驱动所有动画 ──
    // 1000ms reverse 节奏的发光动画与 4000ms 的弧线/粒子动画共用同一个 InfiniteTransition。
    val transition = if (showLottie && (userCenter != null || (isActive && selCenter != null))) {
        // Created only when there is something to animate. Otherwise every animated value below
        // falls back to a fixed remembered state.
        rememberInfiniteTransition(label = "map")
    } else null
    // Shared by all three pulse values. With Reverse each value swings out and back over 2000 ms,
    // for example 4→5→4.
    val pulseSpec = infiniteRepeatable<Float>(
        animation = tween(1000, easing = FastOutSlowInEasing),
        repeatMode = RepeatMode.Reverse
    )
    // The fallback branch supplies a constant State, so the delegated property reads the same way
    // whether or not the transition exists.
    val selectedGlowScale by if (transition != null) {
        transition.animateFloat(initialValue = 4f, targetValue = 5f, animationSpec = pulseSpec, label = "glowScale")
    } else {
        remember { mutableFloatStateOf(4f) }
    }
    val selectedGlowAlpha by if (transition != null) {
        transition.animateFloat(initialValue = 0.3f, targetValue = 0.8f, animationSpec = pulseSpec, label = "glowAlpha")
    } else {
        remember { mutableFloatStateOf(0.3f) }
    }
    val userGlowScale by if (transition != null) {
        transition.animateFloat(initialValue = 5f, targetValue = 6f, animationSpec = pulseSpec, label = "userGlowScale")
    } else {
        remember { mutableFloatStateOf(5f) }
    }
    // 用户区域光晕透明度取组合时的发光透明度
    val userGlowAlpha = selectedGlowAlpha

    // ── 连接时的弧线绘制动画（4 秒一个周期，循环） ──
    val arcProgress by if (transition != null && isActive && arc != null) {
        // Linear 0→1 over 4000 ms, then jumps back to 0. It drives the growing and shrinking arc
        // segment.
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(4000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "arcProgress"
        )
    } else {
        remember { mutableFloatStateOf(0f) }
    }
    // ── 连接成功后的无限粒子追逐动画 ──
    // 周期 4000ms，采用 FastOutSlowIn 缓动
    val pathPhase by if (transition != null && isActive && arc != null) {
        // Runs on its own eased curve, so the particles speed up and slow down independently of
        // the linear arc segment.
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(4000, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "particleProgress"
        )
    } else {
        remember { mutableFloatStateOf(0f) }
    }
    // ── Canvas 绘制（底图 + 连接弧线 + 选中地区/用户位置标记） ──
    Canvas(modifier = Modifier.fillMaxSize()) {
        // SVG viewBox 坐标到画布的映射：
        // 先以画布中心为支点按用户缩放，再把 viewBox 中心平移到画布中心并叠加拖动偏移
        val translateX = size.width / 2f - viewBox.minX - viewBox.width / 2f + offsetX
        // Because translate runs inside the scaled space, offsets are in viewBox units. Example:
        // canvas width 1000, viewBox minX 0 and width 2000, and no offset give translateX -500,
        // and point 1000 lands at 500 + scale·(1000-500-500) = 500, the canvas center, at any
        // scale.
        val translateY = size.height / 2f - viewBox.minY - viewBox.height / 2f + offsetY
        // Dividing by the zoom keeps map borders about one screen pixel wide at every zoom level.
        val baseStrokeWidth = 1f / scale

        withTransform({
            this.scale(scale, scale)
            translate(translateX, translateY)
        }) {
            // ── 1a. 背景路径：所有未选中地区（未选中底图） ──
            drawPath(
                path = paths.unselectedPath,
                color = colors.unselectedFillColor
            )
            // The stroke over the fill draws the borders between neighbouring regions.
            drawPath(
                path = paths.unselectedPath,
                color = colors.unselectedStrokeColor,
                style = Stroke(width = baseStrokeWidth)
            )

            // ── 1b. 高亮路径：当前选中或对应地区（选中底图） ──
            drawPath(
                path = paths.selectedPath,
                color = colors.selectedFillColor
            )
            // Drawn after the dim layer, so the highlighted region's fill and border sit on top of
            // shared edges.
            drawPath(
                path = paths.selectedPath,
                color = colors.selectedStrokeColor,
                style = Stroke(width = baseStrokeWidth)
            )

            // ── 1c. 连接弧线（连接激活时循环播放） ──
            if (showLottie && isActive && arc != null) {
                // A faint full-length track drawn under the moving segment.
                drawPath(
                    path = arc.arcPath,
                    color = Color(0xFFFF9800).copy(alpha = 0.2f),
                    style = Stroke(
                        width = baseStrokeWidth * 2f)
                )

                // 前半周期从起点画到当前位置，后半周期起点随之推进
                val p0 = if (arcProgress < 0.5f) 0f else (arcProgress - 0.5f) * 2f
                val p1 = kotlin.math.min(arcProgress, 1f)
                // At the cycle start and end the span is empty, so nothing is drawn.
                if (p1 > p0) {
                    val arcSpanP = p1 - p0
                    // The curve is approximated by 15 straight pieces, evenly spaced in t rather
                    // than by length.
                    val sampleCount = 15
                    // The reused Path must be cleared every frame, or the previous segments would
                    // accumulate.
                    sliceArcPath.reset()
                    sliceArcPath.moveTo(
                        bezierX(arc.startX, arc.controlX, arc.endX, p0),
                        bezierY(arc.startY, arc.controlY, arc.endY, p0)
                    )
                    for (i in 1..sampleCount) {
                        val t = p0 + (i.toFloat() / sampleCount) * arcSpanP
                        sliceArcPath.lineTo(
                            bezierX(arc.startX, arc.controlX, arc.endX, t),
                            bezierY(arc.startY, arc.controlY, arc.endY, t)
                        )
                    }
                    // A solid 3× core is drawn first, then a translucent 6× band over the same
                    // slice.
                    drawPath(
                        path = sliceArcPath,
                        color = Color(0xFFFF9800),
                        style = Stroke(width = baseStrokeWidth * 3f)
                    )
                    drawPath(
                        path = sliceArcPath,
                        color = Color(0xFFFF9800).copy(alpha = 0.3f),
                        style = Stroke(width = baseStrokeWidth * 6f)
                    )
                }

                // 光粒子流动：沿弧线无限循环追逐（3个粒子）
                val particleRadius = baseStrokeWidth * 3f
                // Fades each particle in and out along the arc: 0 at both ends, 0.6 at t=0.5 and
                // 0.3 at t=0.25.
                fun pulseAlpha(f: Float): Float {
                    val distFrom05 = abs(f - 0.5f)
                    return (1f - distFrom05 * 2f) * 0.6f
                }
                val p2 = pathPhase
                // The three particles sit one third of a cycle apart, and the modulo wraps them
                // back to the start.
                val p3 = (pathPhase + 0.33f) % 1f
                val p4 = (pathPhase + 0.66f) % 1f
                val particleStates = listOf(p2 to pulseAlpha(p2), p3 to pulseAlpha(p3), p4 to pulseAlpha(p4))
                for ((phase, alpha) in particleStates) {
                    drawCircle(
                        color = Color.White.copy(alpha = alpha),
                        radius = particleRadius,
                        center = Offset(
                            bezierX(arc.startX, arc.controlX, arc.endX, phase),
                            bezierY(arc.startY, arc.controlY, arc.endY, phase)
                        )
                    )
                }
            }

            // The painter is loaded only when showLottie is true, so a null icon also skips both
            // markers.
            if (showLottie && accelerateIcon != null) {
                // ── 连接状态下：选中地区发光动画（径向光晕 + 加速图标）──
                if (isActive && selCenter != null && selectedRegionId != userRegionId) {
                    // scaleFactor/scale in viewBox units, which cancels the map zoom. The glow
                    // radius is therefore 24·glowScale·scaleFactor screen pixels, pulsing between
                    // 96 and 120 times scaleFactor.
                    val selSvgSize = scaleFactor * baseStrokeWidth
                    val selRadiusPx = selSvgSize * 24f * selectedGlowScale
                    // Transparent at the center and strongest at the rim, so the glow reads as a
                    // ring around the icon.
                    val selectedGlowBrush = Brush.radialGradient(
                        listOf(
                            Color.Transparent,
                            colors.selectedGlowOuterColor.copy(alpha = 0.2f * selectedGlowAlpha),
                            colors.selectedGlowOuterColor.copy(alpha = 0.5f * selectedGlowAlpha),
                            colors.selectedGlowOuterColor.copy(alpha = 1f * selectedGlowAlpha)
                        ),
                        center = selCenter,
                        radius = selRadiusPx
                    )
                    drawCircle(
                        brush = selectedGlowBrush,
                        center = selCenter,
                        radius = selRadiusPx
                    )

                    // The icon is 92·scaleFactor screen pixels wide, and the offsets center it on
                    // the region.
                    val iconSizePx = selSvgSize * 92f
                    val iconOffsetX = selCenter.x - iconSizePx / 2f
                    val iconOffsetY = selCenter.y - iconSizePx / 2f
                    // Painter.draw paints from the origin, so the scope is shifted to the icon's
                    // top-left corner first.
                    translate(iconOffsetX, iconOffsetY) {
                        with(accelerateIcon) {
                            draw(Size(iconSizePx, iconSizePx), colorFilter = ColorFilter.tint(Color(0xFFFFAE00)))
                        }
                    }
                }

                // ── 用户区域：光晕 + 白色加速图标 ──
                if (userCenter != null) {
                    // Uses the same zoom-independent sizing as the selected marker, but with its
                    // own pulse from 5 to 6.
                    val usrSvgSize = scaleFactor * baseStrokeWidth
                    val userRadiusPx = usrSvgSize * 24f * userGlowScale
                    val userGlowBrush = Brush.radialGradient(
                        listOf(
                            Color.Transparent,
                            colors.userGlowOuterColor.copy(alpha = 0.2f * userGlowAlpha),
                            colors.userGlowOuterColor.copy(alpha = 0.5f * userGlowAlpha),
                            colors.userGlowOuterColor.copy(alpha = 1f * userGlowAlpha)
                        ),
                        center = userCenter,
                        radius = userRadiusPx
                    )
                    drawCircle(
                        brush = userGlowBrush,
                        center = userCenter,
                        radius = userRadiusPx
                    )
                    // Drawn last, so the user's icon sits above the arc and the selected glow when
                    // they overlap.
                    val uIconSizePx = usrSvgSize * 92f
                    val uIconOffsetX = userCenter.x - uIconSizePx / 2f
                    val uIconOffsetY = userCenter.y - uIconSizePx / 2f
                    translate(uIconOffsetX, uIconOffsetY) {
                        with(accelerateIcon) {
                            draw(Size(uIconSizePx, uIconSizePx), colorFilter = ColorFilter.tint(Color.White))
                        }
                    }
                }
            }
        }
    }
}

/**
 * 二阶贝塞尔插值计算
 *
 * P(t) = (1-t)²·P0 + 2(1-t)t·P1 + t²·P2
 */
private fun bezierX(x0: Float, x1: Float, x2: Float, t: Float): Float {
    // Returns x0 at t=0 and x2 at t=1. At t=0.5 it gives 0.25·x0 + 0.5·x1 + 0.25·x2.
    val mt = 1 - t
    return mt * mt * x0 + 2 * mt * t * x1 + t * t * x2
}

/**
 * The same formula for y. Each caller pairs it with bezierX at the same t to get one point on the
 * curve.
 */
private fun bezierY(y0: Float, y1: Float, y2: Float, t: Float): Float {
    val mt = 1 - t
    return mt * mt * y0 + 2 * mt * t * y1 + t * t * y2
}
