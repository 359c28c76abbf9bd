/*
 * Draws placeholder Compose layouts for a subscription screen, standing in for its real content
 * with shimmering blocks. SubscriptionPlanScreenSkeleton stacks the pieces in order: a
 * current-plan card, two bare bars, a role selector row and a grid of plan cards. Each piece is
 * built from SkeletonBox, which fills a clipped shape with the animated brush from shimmerBrush.
 * Sizes and spacings are dp values multiplied by the caller's scale, while corner radii and border
 * widths stay fixed. isDarkTheme is passed down unchanged to every level, where it picks between
 * two color sets.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp

/**
 * Lays out the whole placeholder page top to bottom and centers it horizontally. The spacers are
 * the only vertical gaps, so changing one shifts everything below it. With scale 1.5, for example,
 * the first spacer grows from 8 dp to 12 dp and the first bar grows to 300 by 24 dp.
 */
@Composable
fun SubscriptionPlanScreenSkeleton(
    isDarkTheme: Boolean,
    scale: Float
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        CurrentSubscriptionCardSkeleton(
            isDarkTheme = isDarkTheme,
            scale = scale
        )

        Spacer(modifier = Modifier.height(8f.dp * scale))

        SkeletonBox(
            modifier = Modifier
                .width(200f.dp * scale)
                .height(16f.dp * scale),
            isDarkTheme = isDarkTheme
        )

        Spacer(modifier = Modifier.height(30f.dp * scale))

        SkeletonBox(
            modifier = Modifier
                .width(160f.dp * scale)
                .height(24f.dp * scale),
            isDarkTheme = isDarkTheme
        )

        Spacer(modifier = Modifier.height(18f.dp * scale))

        RoleSelectorCardSkeleton(
            isDarkTheme = isDarkTheme,
            scale = scale
        )

        Spacer(modifier = Modifier.height(18f.dp * scale))

        SubscriptionPlansPagerSkeleton(
            isDarkTheme = isDarkTheme,
            scale = scale
        )
    }
}

/**
 * Mimics the current-plan card: a tinted outer card holds a title bar and an inner card. That
 * inner card's row puts two stacked bars on the left and a rounded, button-sized block on the
 * right.
 */
@Composable
fun CurrentSubscriptionCardSkeleton(
    isDarkTheme: Boolean,
    scale: Float
) {
    // The container color is transparent and the elevation is zero, so only the fill drawn by the
    // clip and background modifiers shows. Clip comes first so that fill stays inside the 14 dp
    // rounded corners.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(
                Color(0xFFFFA515).copy(alpha = 0.3f),
                shape = RoundedCornerShape(14.dp)
            ),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4f.dp * scale),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SkeletonBox(
                modifier = Modifier
                    .width(180f.dp * scale)
                    .height(20f.dp * scale),
                isDarkTheme = isDarkTheme
            )

            Spacer(modifier = Modifier.height(6f.dp * scale))

            // Uses the same transparent-container pattern with a theme-dependent fill and a 0.5 dp
            // border from getThemedBorderColor. Its fixed height of 80 dp times scale, not its
            // content, sets the card's size, so the row below fills it and centers its blocks
            // vertically.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80f.dp * scale)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        color = if (isDarkTheme) Color(0xFF45372F) else Color.White,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .border(
                        width = 0.5.dp,
                        color = getThemedBorderColor(isDarkTheme),
                        shape = RoundedCornerShape(12.dp)
                    ),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20f.dp * scale),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8f.dp * scale),
                        horizontalAlignment = Alignment.Start
                    ) {
                        SkeletonBox(
                            modifier = Modifier
                                .width(100f.dp * scale)
                                .height(28f.dp * scale),
                            isDarkTheme = isDarkTheme
                        )

                        SkeletonBox(
                            modifier = Modifier
                                .width(140f.dp * scale)
                                .height(14f.dp * scale),
                            isDarkTheme = isDarkTheme
                        )
                    }

                    // The weighted spacer takes all the leftover width, which pushes the last
                    // block against the right padding edge at any screen width.
                    Spacer(modifier = Modifier.weight(1f))

                    SkeletonBox(
                        modifier = Modifier
                            .width(90f.dp * scale)
                            .height(36f.dp * scale),
                        isDarkTheme = isDarkTheme,
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            }
        }
    }
}

/**
 * Draws a bordered card with itemCount equal-width placeholder tiles in one row. With the default
 * of 2, each tile gets half the padded width. An itemCount of zero leaves an empty card whose
 * height comes from its padding alone.
 */
@Composable
fun RoleSelectorCardSkeleton(
    isDarkTheme: Boolean,
    scale: Float,
    itemCount: Int = 2
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 0.5.dp,
                color = getThemedBorderColor(isDarkTheme),
                shape = RoundedCornerShape(14.dp)
            ),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = getThemedCardBackground(isDarkTheme)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8f.dp * scale),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            repeat(itemCount) {
                // weight(1f) splits the row evenly among the tiles. fillMaxWidth on the inner
                // block then fills each tile's share, less its side padding of 4 dp times scale.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 4f.dp * scale),
                    contentAlignment = Alignment.TopStart
                ) {
                    SkeletonBox(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40f.dp * scale),
                        isDarkTheme = isDarkTheme,
                        shape = RoundedCornerShape(10.dp)
                    )
                }
            }
        }
    }
}

/**
 * Builds a grid of plan-card placeholders, putting itemCount cards into rows of columns each. Both
 * rows and cards are separated by a 14 dp times scale gap.
 */
@Composable
fun SubscriptionPlansPagerSkeleton(
    isDarkTheme: Boolean,
    scale: Float,
    itemCount: Int = 4,
    columns: Int = 3
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(14f.dp * scale),
        horizontalAlignment = Alignment.Start
    ) {
        // This is ceiling division. With the defaults 4 and 3, rows is (4 + 2) / 3 = 2. An
        // itemCount of 0 gives 0 rows and an empty column.
        val rows = (itemCount + columns - 1) / columns
        // Each row takes up to columns cards from those that remain. With the defaults, row 0 gets
        // min(3, 4) = 3 and row 1 gets min(3, 4 - 3) = 1.
        repeat(rows) { rowIndex ->
            val itemsInRow = minOf(columns, itemCount - rowIndex * columns)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(14f.dp * scale)
            ) {
                repeat(itemsInRow) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        SubscriptionCardSkeleton(
                            isDarkTheme = isDarkTheme,
                            scale = scale
                        )
                    }
                }
                // Empty weighted slots keep cards in a short last row at the same width
                repeat(columns - itemsInRow) {
                    // With the defaults, row 1 adds two spacers, so its single card is one third
                    // of the width and matches the three cards above it.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Mimics one plan card: a header row with a bar and a small square, then a rounded pill, then a
 * bottom row of three bars.
 */
@Composable
fun SubscriptionCardSkeleton(
    isDarkTheme: Boolean,
    scale: Float
) {
    // padding(bottom) comes before clip, background and border. That places the 16 dp times scale
    // gap outside the drawn card, where it spaces the grid rows rather than enlarging the card.
    Box(
        modifier = Modifier
            .padding(bottom = 16f.dp * scale)
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(
                color = if (isDarkTheme) Color(0xFF45372F) else Color.White,
                shape = RoundedCornerShape(14.dp)
            )
            .border(
                width = 0.5.dp,
                color = getThemedBorderColor(isDarkTheme),
                shape = RoundedCornerShape(14.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 10f.dp * scale, vertical = 10f.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4f.dp * scale)
            ) {
                SkeletonBox(
                    modifier = Modifier
                        .width(60f.dp * scale)
                        .height(18f.dp * scale),
                    isDarkTheme = isDarkTheme
                )

                // size makes this block square. Its 4 dp shape replaces SkeletonBox's 8 dp default
                // with smaller corners.
                SkeletonBox(
                    modifier = Modifier
                        .size(20f.dp * scale),
                    isDarkTheme = isDarkTheme,
                    shape = RoundedCornerShape(4.dp)
                )
            }

            Spacer(modifier = Modifier.size(20f.dp * scale))

            SkeletonBox(
                modifier = Modifier
                    .width(60f.dp * scale)
                    .height(23f.dp * scale),
                isDarkTheme = isDarkTheme,
                shape = RoundedCornerShape(12.dp)
            )

            Spacer(modifier = Modifier.height(8f.dp * scale))

            // Bottom alignment lines up the lower edges of three blocks with different heights
            // (20, 45 and 16 dp times scale). Arrangement.Center centers the group across the card
            // width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Center
            ) {
                SkeletonBox(
                    modifier = Modifier
                        .width(18f.dp * scale)
                        .height(20f.dp * scale),
                    isDarkTheme = isDarkTheme
                )

                Spacer(modifier = Modifier.width(4f.dp * scale))

                SkeletonBox(
                    modifier = Modifier
                        .width(70f.dp * scale)
                        .height(45f.dp * scale),
                    isDarkTheme = isDarkTheme
                )

                Spacer(modifier = Modifier.width(8f.dp * scale))

                SkeletonBox(
                    modifier = Modifier
                        .width(40f.dp * scale)
                        .height(16f.dp * scale),
                    isDarkTheme = isDarkTheme
                )
            }

            // The trailing spacer adds 10 dp times scale inside the card below the bottom row, on
            // top of the column's own vertical padding.
            Spacer(modifier = Modifier.size(10f.dp * scale))
        }
    }
}

/**
 * Basic placeholder block with no content, so its size comes entirely from the caller's modifier.
 * The shape defaults to 8 dp rounded corners.
 */
@Composable
fun SkeletonBox(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    shape: RoundedCornerShape = RoundedCornerShape(8.dp)
) {
    // The caller's modifier applies first, so its size and any padding take effect before the
    // clip. Clipping before the background keeps the gradient inside the rounded shape. Each box
    // calls shimmerBrush itself, so each box runs its own animation.
    Box(
        modifier = modifier
            .clip(shape)
            .background(
                brush = shimmerBrush(
                    isDarkTheme = isDarkTheme
                )
            )

    )
}

/**
 * Returns a diagonal linear gradient that moves across the box over time. Because it is a
 * composable, it must be called during composition, and it recomposes its caller as the animated
 * value changes.
 */
@Composable
fun shimmerBrush(
    isDarkTheme: Boolean
): Brush {
    // The first and last colors match. Beyond the gradient's start and end the brush clamps to
    // those end colors, so the box shows one flat color and only the moving band differs.
    val shimmerColors = if (isDarkTheme) {
        listOf(
            Color(0xFF3D3530),
            Color(0xFF4A423B),
            Color(0xFF3D3530),
        )
    } else {
        listOf(
            Color(0xFFE0E0E0),
            Color(0xFFF5F5F5),
            Color(0xFFE0E0E0),
        )
    }

    // The remembered transition survives recomposition and keeps running for as long as the
    // calling box stays in composition.
    val transition = rememberInfiniteTransition(label = "shimmer")
    // translateAnim climbs from 0 to 1000 over 1200 ms. The easing makes it fastest in the middle
    // of each cycle, and at the end it jumps back to 0 and starts again.
    val translateAnim by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer_translate"
    )

    // The band runs from (t - 200, t - 200) to (t, t) in pixels of the box being drawn. At t = 0
    // it lies above and left of the box, which shows only the end color; at t = 500 it spans (300,
    // 300) to (500, 500). A box much smaller than 1000 px sees the band cross it early in each
    // cycle, then stays flat until the restart.
    return Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(translateAnim - 200f, translateAnim - 200f),
        end = Offset(translateAnim, translateAnim)
    )
}
