package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.ui.Announcement.rememberShimmerBrush

// Shimmer placeholder for one support-centre list item.
@Composable
private fun SupportCentreItemSkeleton(isDark: Boolean, scale: Float) {
    val shimmerBrush = rememberShimmerBrush(isDark)
    // Sizes and spacing are multiplied by scale, but corner radii and border width are not. At
    // scale 1.5, padding becomes 24dp and the square 36dp.
    Column(
        modifier = Modifier
            .padding(bottom = (8 * scale).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clipping before the background keeps the fill inside the 14dp corners. The border reuses
        // the same shape so its outline matches.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(SupportCentreColors.cardBackground(isDark))
                .border(0.5.dp, SupportCentreColors.cardBorder(isDark), RoundedCornerShape(14.dp))
                .padding((16 * scale).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this bar whatever width the spacer and the square leave. At scale 1
            // that is the row width minus 32dp of padding and 34dp for the spacer and square.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height((20 * scale).dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(brush = shimmerBrush)
            )
            Spacer(modifier = Modifier.width((10 * scale).dp))
            Box(
                modifier = Modifier
                    .size((24 * scale).dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(brush = shimmerBrush)
            )
        }
    }
}
