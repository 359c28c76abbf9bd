/*
 * Adds five gray bars stacked with no gaps to a lazy list. Every size is scaled by scale, and the
 * fill opacity comes from a shared alpha State. Only the first bar rounds its top corners and only
 * the last rounds its bottom corners, so together the five read as one rounded block.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * alpha.value is read inside each item's content, so a change to that State recomposes the bars
 * without adding the items again.
 */
fun LazyListScope.expandableItemBackgrounds(scale: Float, alpha: State<Float>) {
    items(
        count = 5,
        itemContent = { index ->
            val isFirst = index == 0
            val isLast = index == 4

            val backgroundShape = when {
                isFirst && isLast -> RoundedCornerShape(12.dp * scale)
                // Index 0 rounds its top corners by 12dp times scale and keeps its bottom corners
                // square, so its edge meets the bar below it flush.
                isFirst -> RoundedCornerShape(
                    topStart = 12.dp * scale,
                    topEnd = 12.dp * scale,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
                // Index 4 mirrors the first bar and closes the block with rounded bottom corners.
                // Indices 1 to 3 fall through to square corners.
                isLast -> RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomStart = 12.dp * scale,
                    bottomEnd = 12.dp * scale
                )
                else -> RoundedCornerShape(0.dp)
            }

            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp*scale, vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The height is 32dp*scale plus 1.2 times 16dp*scale, so 51.2dp at scale 1. The
                // bar fills the width left after the 24dp*scale side padding on the Column.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(backgroundShape)
                        .background(Color.Gray.copy(alpha = alpha.value))
                        .height((32.dp*scale) + (16.dp*scale) * 1.2f)
                )
            }
        }
    )
}
