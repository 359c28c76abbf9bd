/*
 * Draws shimmering placeholder layouts for a ticket list while real content is not yet shown: a
 * horizontal strip of filter-chip placeholders and a vertical stack of ticket-card placeholders.
 * Every placeholder bar is painted with the brush from rememberShimmerBrush, chosen by isDarkMode,
 * and most sizes and gaps are multiplied by scale so the skeleton grows or shrinks with the real
 * layout. Callers place FilterSectionSkeleton and TicketListSkeleton themselves, while
 * TicketItemSkeleton is private and reached only through TicketListSkeleton.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.ui.Announcement.rememberShimmerBrush

/**
 * Unscaled dp widths of each filter chip's inner bar; the list's size also sets how many chips are
 * drawn, so adding an entry adds a chip. For example, 118 at scale 1.5 gives a 177dp bar.
 */
private val filterChipWidths = listOf(44, 118, 100, 82, 70, 66, 88)

/**
 * One card placeholder: a left column with two rows of bars takes all width left over through
 * weight(1f), and a 20dp square sits at the right end after an 8dp gap.
 */
@Composable
private fun TicketItemSkeleton(isDarkMode: Boolean, scale: Float) {
    val shimmerBrush = rememberShimmerBrush(isDarkMode)
    val surfaceColor = if (isDarkMode) Color(0xFF3F342F) else Color.White
    val borderColor = if (isDarkMode) Color(0xFF483D37) else Color(0xFFE6E2E2)
    // Clip comes before background so the fill follows the rounded corners, and padding comes last
    // so the bars sit inside the border.
    Box(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .border(0.5.dp, borderColor, RoundedCornerShape(14.dp))
            .background(surfaceColor)
            .padding(15.dp * scale)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.width(80.dp * scale)
                            .height(14.dp * scale)
                            .clip(RoundedCornerShape(4.dp))
                            .background(shimmerBrush)
                    )
                    Spacer(modifier = Modifier.width(10.dp * scale))
                    Box(
                        modifier = Modifier.width(60.dp * scale)
                            .height(14.dp * scale)
                            .clip(RoundedCornerShape(4.dp))
                            .background(shimmerBrush)
                    )
                    Spacer(modifier = Modifier.width(10.dp * scale))
                    Box(
                        modifier = Modifier.width(54.dp * scale)
                            .height(22.dp * scale)
                            .clip(RoundedCornerShape(5.dp))
                            .background(shimmerBrush)
                    )
                }
                Spacer(modifier = Modifier.height(15.dp * scale))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.width(40.dp * scale)
                            .height(20.dp * scale)
                            .clip(RoundedCornerShape(4.dp))
                            .background(shimmerBrush)
                    )
                    Spacer(modifier = Modifier.width(12.dp * scale))
                    // A fractional width instead of a fixed dp value lets this bar's length follow
                    // the card's width.
                    Box(
                        modifier = Modifier.fillMaxWidth(fraction = 0.55f)
                            .height(20.dp * scale)
                            .clip(RoundedCornerShape(4.dp))
                            .background(shimmerBrush)
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp * scale))
            Box(
                modifier = Modifier.size(20.dp * scale)
                    .clip(RoundedCornerShape(4.dp))
                    .background(shimmerBrush)
            )
        }
    }
    // This spacer is emitted after the card into the caller's Column, so every card, the last one
    // included, is followed by a 10dp times scale gap.
    Spacer(modifier = Modifier.height(10.dp * scale))
}

@Composable
fun FilterSectionSkeleton(isDarkMode: Boolean, scale: Float, horizontalPadding: Dp) {
    val shimmerBrush = rememberShimmerBrush(isDarkMode)
    val tabBackground = if (isDarkMode) Color(0xFF3F342F) else Color.White
    val tabBorder = if (isDarkMode) Color(0xFF483D37) else Color(0xFFE6E2E2)
    // The top gap is emitted into the caller's layout before the LazyRow, so it only stacks above
    // the chips when the parent arranges children vertically.
    Spacer(modifier = Modifier.height(24.dp * scale))
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(10.dp * scale),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding)
    ) {
        // The item count comes from filterChipWidths, and index picks the width of that chip's
        // bar.
        items(filterChipWidths.size) { index ->
            Box(
                modifier = Modifier.clip(RoundedCornerShape(8.dp))
                    .border(0.5.dp, tabBorder, RoundedCornerShape(8.dp))
                    .background(tabBackground)
                    .padding(10.dp * scale)
            ) {
                Box(
                    modifier = Modifier.width(filterChipWidths[index].dp * scale)
                        .height(16.dp * scale)
                        .clip(RoundedCornerShape(4.dp))
                        .background(shimmerBrush)
                )
            }
        }
    }
}

@Composable
fun TicketListSkeleton(isDarkMode: Boolean, scale: Float, horizontalPadding: Dp, count: Int = 6) {
    // Horizontal padding applies first, then a 12dp times scale top inset, keeping the cards clear
    // of whatever sits above.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxSize()
            .padding(horizontal = horizontalPadding)
            .padding(top = 12.dp * scale)
    ) {
        // With the default count of 6, six cards are drawn; a count of zero or less draws nothing
        // because repeat runs no iterations.
        repeat(count) {
            TicketItemSkeleton(isDarkMode, scale)
        }
    }
}
