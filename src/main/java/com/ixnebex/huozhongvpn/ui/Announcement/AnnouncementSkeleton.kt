/*
 * Draws shimmering placeholder shapes for an announcement screen while its content loads.
 * rememberShimmerBrush builds an animated diagonal gradient. Each skeleton that calls it paints
 * its boxes with its own brush, so the search bar, the tab row and every item run separate
 * transitions. AnnouncementListSkeleton stacks the search bar, the tab row and itemCount item
 * placeholders with dividers between them, while ImageSkeleton stands alone. Sizes are multiplied
 * by screenScale, but most corner radii stay at fixed dp.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun rememberShimmerBrush(isDarkTheme: Boolean): Brush {
    // Three stops with the lighter tone in the middle form a highlight band between two
    // base-colored edges; the dark and light palettes differ only in those two tones.
    val shimmerColors = if (isDarkTheme) {
        listOf(
            Color(0xFF3F342F),
            Color(0xFF4A3F3A),
            Color(0xFF3F342F)
        )
    } else {
        listOf(
            Color(0xFFE0E0E0),
            Color(0xFFF5F5F5),
            Color(0xFFE0E0E0)
        )
    }
    
    // The transition runs as long as the caller stays in composition, and reading
    // translateAnim.value in the return below makes the caller recompose on every animation frame.
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The value rises linearly from 0 to 1000 over 1200 ms, then jumps back to 0 under Restart
    // instead of reversing, so the highlight always sweeps the same way.
    val translateAnim = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1200,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer_translate"
    )
    
    // The gradient axis spans 500 px along the diagonal and ends at (v, v). At v = 0 it runs from
    // (-500, -500) to (0, 0), above and left of the shape, so the end color fills the box. At v =
    // 600 it runs from (100, 100) to (600, 600). Offsets are pixels of the drawn area, so a small
    // box sees the band only during part of each cycle.
    return Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(translateAnim.value - 500f, translateAnim.value - 500f),
        end = Offset(translateAnim.value, translateAnim.value)
    )
}

@Composable
fun SearchBarSkeleton(
    isDarkTheme: Boolean,
    screenScale: Float
) {
    val shimmerBrush = rememberShimmerBrush(isDarkTheme)
    
    // Height and vertical padding scale with screenScale, but the 12 dp corner radius does not.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp * screenScale)
            .height(48.dp * screenScale)
            .clip(RoundedCornerShape(12.dp))
            .background(shimmerBrush)
    )
}

@Composable
fun CategoryTabsSkeleton(
    isDarkTheme: Boolean,
    screenScale: Float
) {
    val shimmerBrush = rememberShimmerBrush(isDarkTheme)
    
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(50.dp * screenScale),
        verticalAlignment = Alignment.Top
    ) {
        // Widths grow by 10 dp per tab, giving 40, 50, 60 and 70 dp before scaling, so the
        // placeholders do not look identical.
        repeat(4) { index ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 文字骨架
                Box(
                    modifier = Modifier
                        .width((40 + (index * 10)).dp * screenScale)
                        .height(16.dp * screenScale)
                        .clip(RoundedCornerShape(4.dp))
                        .background(shimmerBrush)
                )
                
                // With the transparent bar below, each column is 16 + 4 + 3 = 23 dp tall before
                // scaling, even though only the text box is visible.
                Spacer(modifier = Modifier.height(4.dp * screenScale))
                
                // 下方小条骨架
                Box(
                    modifier = Modifier
                        .width(24.dp * screenScale)
                        .height(3.dp * screenScale)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.Transparent) // 骨架阶段隐藏小条
                )
            }
        }
    }
}

@Composable
fun AnnouncementItemSkeleton(
    isDarkTheme: Boolean,
    screenScale: Float
) {
    val shimmerBrush = rememberShimmerBrush(isDarkTheme)
    
    // The 26 dp vertical padding sits inside each item, so neighboring items are separated by 52
    // dp plus the divider, before scaling.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp * screenScale, vertical = 26.dp * screenScale),
        contentAlignment = Alignment.TopStart
    ) {
        // The title box takes 70% and the date box 50% of the width left after the horizontal
        // padding.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题行骨架
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .height(20.dp * screenScale)
                    .clip(RoundedCornerShape(4.dp))
                    .background(shimmerBrush)
            )
            
            Spacer(modifier = Modifier.height(8.dp * screenScale))
            
            // 日期行骨架
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(16.dp * screenScale)
                    .clip(RoundedCornerShape(4.dp))
                    .background(shimmerBrush)
            )
            
            Spacer(modifier = Modifier.height(18.dp * screenScale))
            
            // 底部行骨架
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 状态标签骨架
                Box(
                    modifier = Modifier
                        .width(80.dp * screenScale)
                        .height(14.dp * screenScale)
                        .clip(RoundedCornerShape(4.dp))
                        .background(shimmerBrush)
                )
                
                Spacer(modifier = Modifier.width(14.dp * screenScale))
                
                // 分类标签骨架
                Box(
                    modifier = Modifier
                        .width(50.dp * screenScale)
                        .height(20.dp * screenScale)
                        .clip(RoundedCornerShape(5.dp))
                        .background(shimmerBrush)
                )
                
                // The weighted spacer takes all leftover width in the full-width row, pushing the
                // time box to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                
                // 时间骨架
                Box(
                    modifier = Modifier
                        .width(60.dp * screenScale)
                        .height(14.dp * screenScale)
                        .clip(RoundedCornerShape(4.dp))
                        .background(shimmerBrush)
                )
            }
        }
    }
}

@Composable
fun AnnouncementListSkeleton(
    isDarkTheme: Boolean,
    screenScale: Float,
    itemCount: Int = 5
) {
    // The 20 dp horizontal padding applies to every child; item placeholders add their own 16 dp
    // inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp * screenScale, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 搜索栏骨架
        SearchBarSkeleton(
            isDarkTheme = isDarkTheme,
            screenScale = screenScale
        )
        
        Spacer(modifier = Modifier.height(18.dp * screenScale))
        
        // 分类查找骨架
        CategoryTabsSkeleton(
            isDarkTheme = isDarkTheme,
            screenScale = screenScale
        )
        
        Spacer(modifier = Modifier.height(16.dp * screenScale))
        
        // 公告列表骨架
        repeat(itemCount) { index ->
            AnnouncementItemSkeleton(
                isDarkTheme = isDarkTheme,
                screenScale = screenScale
            )
            
            // 分隔线
            if (index < itemCount - 1) {
                // Dividers are drawn only between items, so 5 items get 4 dividers, and an
                // itemCount of zero or less draws no items at all. The thickness is not scaled,
                // and the color is the same in both themes.
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = Color(0xFFA5A5A5).copy(alpha = 0.3f)
                )
            }
        }
    }
}

@Composable
fun ImageSkeleton(
    isDarkTheme: Boolean,
    screenScale: Float,
    aspectRatio: Float = 16f/9f    // 图片比例
) {
    val shimmerBrush = rememberShimmerBrush(isDarkTheme)
    
    // sizeIn caps the box at 600 by 500 scaled dp, and aspectRatio then fits the shape inside that
    // cap. At the default 16:9 and full width, the height is 600 × 9 / 16 = 337.5 dp, under the
    // 500 dp limit. The corner radius scales here, unlike the other skeletons. The content lambda
    // is empty, so only the brush is drawn.
    Box(
        modifier = Modifier
            .sizeIn(
                maxWidth = 600.dp * screenScale,
                maxHeight = 500.dp * screenScale
            )
            .aspectRatio(aspectRatio)
            .clip(RoundedCornerShape(12.dp * screenScale))
            .background(shimmerBrush),
        contentAlignment = Alignment.Center
    ) {
    }
}
