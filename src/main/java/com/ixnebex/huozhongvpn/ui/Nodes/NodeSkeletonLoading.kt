/*
 * Draws two placeholder layouts for a node screen while its data loads. NodeSkeletonLoading pulses
 * the opacity of white and gray shapes from one shared animated alpha. Its shapes cover an orange
 * header with a wide bar, a round button and three stat columns, then a toolbar row and a
 * list-item row. SkeletonLoadingWithShimmer repeats only the header and fills every shape with a
 * moving diagonal gradient. In both, `scale` multiplies most dp sizes, so scale 0.5 turns the 56
 * dp bar into 28 dp; corner radii and a few gaps stay fixed.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Emits a Box, a Spacer and two Rows at top level with no container of its own, so how they are
 * placed depends on the caller's layout: inside a Column they stack, inside a Box they would
 * overlap.
 */
@Composable
fun NodeSkeletonLoading(
    scale: Float = 1f
) {

    // 动画效果
    val infiniteTransition = rememberInfiniteTransition()
    // The alpha swings from 0.2 to 0.8 in 1000 ms and back, a two-second cycle. Each shape
    // multiplies alpha.value by its own factor, so factor 0.3 ranges 0.06–0.24 and factor 0.4
    // ranges 0.08–0.32, and every shape pulses in step. Reading the State's value during
    // composition makes this function recompose on every animation frame.
    val alpha = infiniteTransition.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // 外层高度随内容自适应，仅底部两角为圆角
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp))
            .background(Color(0xFFFF6F00))
            .padding(horizontal = (15f * scale).dp, vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The header Box wraps its content height, so these children set it: 20 + 56 + 20 + 40 =
        // 136 dp at scale 1. No bottom padding is applied, so the stat columns' own trailing
        // pieces form the bottom edge.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // This top gap is the only space above the button row, because the header pads
            // horizontally only.
            Spacer(modifier = Modifier.height((20f * scale).dp))

            // The wide bar carries weight 1f, so it takes all the width left after the fixed 8 dp
            // gap and the 32*scale dp circle. The Row's height is the taller child, 56*scale dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // 左侧按钮骨架
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height((56f * scale).dp)
                        .background(Color.White.copy(alpha = alpha.value * 0.3f), RoundedCornerShape(8.dp))
                ) {
                    // 模拟按钮内容
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = (16f * scale).dp, vertical = 0.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // 国旗图标骨架
                        Box(
                            modifier = Modifier
                                .size((20f * scale).dp)
                                .background(
                                    Color.White.copy(alpha = alpha.value * 0.4f),
                                    CircleShape
                                )
                        )

                        // The gap between the circle and the text-like bar scales with `scale`,
                        // while corner radii in this row stay fixed.
                        Spacer(modifier = Modifier.width((12f * scale).dp))

                        // This bar has a fixed width of 120*scale dp and does not adapt to the
                        // bar's actual width.
                        Box(
                            modifier = Modifier
                                .width((120f * scale).dp)
                                .height((16f * scale).dp)
                                .background(
                                    Color.White.copy(alpha = alpha.value * 0.4f),
                                    RoundedCornerShape(4.dp)
                                )
                        )

                        // The weighted spacer absorbs all leftover width, which pushes the next
                        // circle to the far end of the bar.
                        Spacer(modifier = Modifier.weight(1f))

                        // 右侧图标骨架
                        Box(
                            modifier = Modifier
                                .size((20f * scale).dp)
                                .background(
                                    Color.White.copy(alpha = alpha.value * 0.4f),
                                    CircleShape
                                )
                        )
                    }
                }
                
                // This gap is a fixed 8 dp and does not follow `scale`.
                Spacer(modifier = Modifier.width(8.dp))

                // 右侧割按钮骨架
                Box(
                    modifier = Modifier
                        .size((32f * scale).dp)
                        .background(
                            Color.White.copy(alpha = alpha.value * 0.3f),
                            CircleShape
                        )
                )
            }

            // Separates the button row from the stats row by 20*scale dp.
            Spacer(modifier = Modifier.height((20f * scale).dp))

            // 底部统计信息骨架
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // 流量信息骨架
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The first stat column stacks 30 + 8 + 2 = 40 dp. The other two stack 30 + 10
                    // = 40 dp, so all three columns end at the same height and the header's bottom
                    // edge is even.
                    Box(
                        modifier = Modifier
                            .width((100f * scale).dp)
                            .height((30f * scale).dp)
                            .background(
                                Color.White.copy(alpha = alpha.value * 0.4f),
                                RoundedCornerShape(4.dp)
                            )
                    )
                    // The thin 2*scale dp line under the first block uses a higher factor of 0.6,
                    // so it pulses more strongly than the blocks.
                    Spacer(modifier = Modifier.height((8f * scale).dp))
                    Box(
                        modifier = Modifier
                            .width((40f * scale).dp)
                            .height((2f * scale).dp)
                            .background(
                                Color.White.copy(alpha = alpha.value * 0.6f),
                                RoundedCornerShape(1.dp)
                            )
                    )
                }

                // 使用流量骨架
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // This block uses factor 0.3, lighter than the 0.4 of the first column's
                    // block.
                    Box(
                        modifier = Modifier
                            .width((100f * scale).dp)
                            .height((30f * scale).dp)
                            .background(
                                Color.White.copy(alpha = alpha.value * 0.3f),
                                RoundedCornerShape(4.dp)
                            )
                    )
                    // This spacer takes the place of the first column's gap and line, so this
                    // column also totals 40 dp.
                    Spacer(modifier = Modifier.height((10f * scale).dp))
                }

                // 剩余流量骨架
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Box(
                        modifier = Modifier
                            .width((100f * scale).dp)
                            .height((30f * scale).dp)
                            .background(
                                Color.White.copy(alpha = alpha.value * 0.3f),
                                RoundedCornerShape(4.dp)
                            )
                    )
                    // Matches the other columns' 40 dp total, keeping the three weighted columns
                    // level.
                    Spacer(modifier = Modifier.height((10f * scale).dp))
                }
            }
        }
    }

    // This spacer and the two Rows below are siblings of the header Box, not children of it, so
    // they lie outside its orange background and clipping.
    Spacer(modifier = Modifier.height((10f * scale).dp)) // 底部按钮骨架
    // The toolbar row has a fixed height of 70*scale dp with its children centred vertically. The
    // middle bar's weight takes up all spare width, so the two circles sit at the ends.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height((70f * scale).dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // 刷新按钮骨架
        Box(
            modifier = Modifier
                .padding(start = (20f * scale).dp)
                .size((28f * scale).dp)
                .background(
                    Color.Gray.copy(alpha = alpha.value * 0.3f),
                    CircleShape
                )
        )

        // The padding comes before the height, so its 8*scale dp top and bottom are added outside
        // the 20*scale dp bar, and the start padding keeps the bar 10*scale dp away from the left
        // circle.
        Box(
            modifier = Modifier
                .weight(1f) // 占据剩余空间
                .padding(start = (10f * scale).dp, top = (8f * scale).dp, bottom = (8f * scale).dp)
                .height((20f * scale).dp)
                .fillMaxWidth(0.6f)
                .background(
                    Color.Gray.copy(alpha = alpha.value * 0.3f),
                    RoundedCornerShape(4.dp)
                )
        )

        // 添加按钮骨架
        Box(
            modifier = Modifier
                .padding(start = (20f * scale).dp, end = (20f * scale).dp)
                .size((24f * scale).dp)
                .background(
                    Color.Gray.copy(alpha = alpha.value * 0.3f),
                    CircleShape
                )
        )
    }

    //国家骨架加载
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height((50f * scale).dp)
            .padding(horizontal = (20f * scale).dp)
            .background(
                Color.Gray.copy(alpha = alpha.value * 0.1f),
                RoundedCornerShape(2.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // 第一组：左侧图标 + 标题
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The enclosing row applies padding before its background, so its faint tint (factor
            // 0.1, at most 0.08 alpha) is inset 20*scale dp from each side. This circle and the
            // title bar share the weighted left group, which fills whatever the right group
            // leaves.
            Box(
                modifier = Modifier
                    .padding(start = (15.1f * scale).dp)
                    .size((24f * scale).dp)
                    .background(
                        Color.Gray.copy(alpha = alpha.value * 0.3f),
                        CircleShape
                    )
            )
            // The title bar is fixed at 80*scale dp wide. Its vertical padding adds 8*scale dp
            // above and below, which stays within the 50*scale dp row height.
            Box(
                modifier = Modifier
                    .padding(start = (10f * scale).dp, top = (8f * scale).dp, bottom = (8f * scale).dp)
                    .width((80f * scale).dp) // 标题宽度骨架
                    .height((16f * scale).dp)
                    .background(
                        Color.Gray.copy(alpha = alpha.value * 0.3f),
                        RoundedCornerShape(4.dp)
                    )
            )
        }

        // This group has no weight, so it is measured first at its natural width. That width is
        // two 18*scale dp circles, the fixed 10 dp from spacedBy and the end paddings, and the
        // weighted left group fills what remains.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // 国旗图标骨架
            Box(
                modifier = Modifier
                    .padding(end = (5f * scale).dp)
                    .size((18f * scale).dp)
                    .background(
                        Color.Gray.copy(alpha = alpha.value * 0.3f),
                        CircleShape
                    )
            )

            // 延迟图标骨架
            Box(
                modifier = Modifier
                    .padding(end = (15.1f * scale).dp)
                    .size((18f * scale).dp)
                    .background(
                        Color.Gray.copy(alpha = alpha.value * 0.3f),
                        CircleShape
                    )
            )
        }

    }

}


/**
 * Shares the header of NodeSkeletonLoading but has no inner bar detail, toolbar row or list row.
 * Its three stat columns come from a loop, and every shape is painted with the same animated
 * gradient brush.
 */
@Composable
fun SkeletonLoadingWithShimmer(scale: Float = 1f) {
    // 添加闪烁效果
    val shimmerColors = listOf(
        Color.White.copy(alpha = 0.2f),
        Color.White.copy(alpha = 0.5f),
        Color.White.copy(alpha = 0.2f)
    )

    // This infinite transition belongs to this function and is separate from the one in
    // NodeSkeletonLoading, so the two variants animate independently.
    val shimmer = rememberInfiniteTransition()
    // The value runs from 0 to 1000 in 1200 ms with easing, then jumps straight back to 0
    // (Restart), so the highlight sweeps one way only.
    val shimmerTranslate = shimmer.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    // The gradient runs from each shape's own top-left corner to (t, t) pixels, because brush
    // coordinates are relative to the area being drawn, so every shape shows the same band at the
    // same offset. Past the end point the last colour is extended, and reading the value here
    // rebuilds the brush on every frame.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset.Zero,
        end = Offset(x = shimmerTranslate.value, y = shimmerTranslate.value)
    )

    // 外层容器也随动态变化
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp))
            .background(Color(0xFFFF6F00))
            .padding(horizontal = (15f * scale).dp, vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The height here is 20 + 56 + 20 + 30 = 126 dp at scale 1, 10 dp less than
        // NodeSkeletonLoading because the stat blocks are 20 dp tall instead of 30 dp.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Gives the same 20*scale dp top gap as NodeSkeletonLoading.
            Spacer(modifier = Modifier.height((20f * scale).dp))

            // 按钮占位
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // 左侧按钮骨架
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height((56f * scale).dp)
                        .background(brush, RoundedCornerShape(8.dp))
                )
                
                // This gap is a fixed 8 dp, the same unscaled value as in NodeSkeletonLoading.
                Spacer(modifier = Modifier.width(8.dp))

                // 右侧割按钮骨架
                Box(
                    modifier = Modifier
                        .size((32f * scale).dp)
                        .background(brush, CircleShape)
                )
            }

            // Separates the button row from the loop-built stats row by 20*scale dp.
            Spacer(modifier = Modifier.height((20f * scale).dp))

            // 统计信息占位
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Three passes build three equal-weight columns. The block widths come from 60 +
                // i*10, giving 60, 70 and 80 dp at scale 1.
                for (i in 0..2) {
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The width expression is Int times Float, so the result is a Float before
                        // the conversion to dp.
                        Box(
                            modifier = Modifier
                                .width(((60 + i * 10) * scale).dp)
                                .height((20f * scale).dp)
                                .background(brush, RoundedCornerShape(4.dp))
                        )
                        // Only the first column gets the gap and thin line: 20 + 8 + 2 = 30 dp.
                        // The others add a 10 dp spacer, 20 + 10 = 30 dp, so the columns stay
                        // level.
                        if (i == 0) {
                            Spacer(modifier = Modifier.height((8f * scale).dp))
                            // The line is 2*scale dp tall, so the diagonal gradient across it is
                            // barely visible.
                            Box(
                                modifier = Modifier
                                    .width((40f * scale).dp)
                                    .height((2f * scale).dp)
                                    .background(brush, RoundedCornerShape(1.dp))
                            )
                        } else {
                            // This spacer only equalises height with the first column and draws
                            // nothing.
                            Spacer(modifier = Modifier.height((10f * scale).dp))
                        }
                    }
                }
            }
        }
    }

    // This trailing spacer is emitted after the header as a sibling, so where it appears depends
    // on the caller's layout.
    Spacer(modifier = Modifier.height((10f * scale).dp))
}
