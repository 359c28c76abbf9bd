package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.ixnebex.huozhongvpn.Network.TierMetrics
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel

// Tier card: gradient background chosen by highlight state, a pulsing value
// and the metrics of the selected tier.
@Composable
fun FansCard(
    fanClubViewModel: FanClubViewModel,
    modifier: Modifier,
    isHighLighted: Boolean,
    currentLocale: String,
    radius: Float,
    tier: Int
) {
    // Alpha runs 1 at the top, 0 at mid-height and 0.1 at the bottom, so the middle color never
    // shows.
    val highlightedBrush = Brush.verticalGradient(
        0f to Color(0xFFAE9385).copy(alpha = 1f),
        0.5f to Color(0xFF483D37).copy(alpha = 0f),
        1f to Color(0xFFAE9385).copy(alpha = 0.1f)
    )

    val defaultBrush = Brush.verticalGradient(
        0f to Color(0xFFCAC8C8).copy(alpha = 1f),
        0.5f to Color(0xFFF8F6EA).copy(alpha = 0f),
        1f to Color(0xFFCAC8C8).copy(alpha = 0.1f)
    )

    val brush = if (isHighLighted) highlightedBrush else defaultBrush

    val infiniteTransition1 = rememberInfiniteTransition()
    // Progress sweeps 0.3 to 0.7 in 1000 ms, then reverses, giving a 2-second cycle that never
    // reaches 0 or 1.
    val progress by infiniteTransition1.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // All three tiers are collected whatever the tier, so an update to any of them recomposes this
    // card.
    val tierOneMetrics by fanClubViewModel.tierOneMetrics.collectAsState()
    val tierTwoMetrics by fanClubViewModel.tierTwoMetrics.collectAsState()
    val tierThreeMetrics by fanClubViewModel.tierThreeMetrics.collectAsState()

    // Only tiers 1 to 3 map to metrics. Any other value passes null, so the card content must cope
    // with missing metrics.
    val metrics: TierMetrics? = when (tier) {
        1 -> tierOneMetrics
        2 -> tierTwoMetrics
        3 -> tierThreeMetrics
        else -> {
            null
        }
    }


    AngledGradientCard(
        modifier,
        brush,
        isHighLighted,
        radius
    ) {
        FanClubContentLambda(radius, currentLocale, isHighLighted, metrics, progress)
    }
}
