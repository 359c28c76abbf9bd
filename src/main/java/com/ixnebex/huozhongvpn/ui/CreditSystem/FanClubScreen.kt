/*
 * Renders the pieces of the fan club screen: full-viewport loading placeholders for lazy lists,
 * two tier cards, and the rows of a tier's earning and invitation history. Both cards collect the
 * tier one, two and three metrics flows of FanClubViewModel, pick the one that matches their tier
 * argument and hand the result to AngledGradientCard. CreditsCard shows it through MetricsCard,
 * and FansCard through FansCardBody. The history rows take one record each and share a layout: a
 * rounded, bordered row whose sizes are all multiplied by the caller's scale, then a gap unless it
 * is the last row.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.Network.TierInvitationHistory
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.Network.TierMetrics
import com.ixnebex.huozhongvpn.ViewModels.EarningsHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.InvitationHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import androidx.compose.material.pullrefresh.PullRefreshState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.TierEarningHistory
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.backArrow
import huozhongvpn.composeapp.generated.resources.refTierOneIcon
import huozhongvpn.composeapp.generated.resources.refTierOneIconDark
import huozhongvpn.composeapp.generated.resources.refTierThreeIcon
import huozhongvpn.composeapp.generated.resources.refTierThreeIconDark
import huozhongvpn.composeapp.generated.resources.refTierTwoIcon
import huozhongvpn.composeapp.generated.resources.refTierTwoIconDark
import org.jetbrains.compose.resources.painterResource

/**
 * Each of these four loading items fills the size of the enclosing lazy list's viewport, not just
 * its own item slot. That puts the spinner in the middle of the visible list area while there are
 * no rows to show.
 */
@Composable
internal fun LazyItemScope.renderFanClubLoadingItemA() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}

@Composable
internal fun LazyItemScope.renderFanClubLoadingItemB() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}

@Composable
internal fun LazyItemScope.renderFanClubLoadingItemC() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}

@Composable
internal fun LazyItemScope.renderFanClubLoadingItemD() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}









/**
 * Tier card that shows the credit metrics of the chosen tier. A highlighted card uses the darker
 * gradient and passes isDark = true, and the progress argument is handed to AngledGradientCard as
 * its alpha. When tier is not 1, 2 or 3, or the chosen flow currently holds null, the card is
 * drawn with empty content.
 */
@Composable
fun CreditsCard(
    fanClubViewModel: FanClubViewModel, modifier: Modifier, highlighted: Boolean, currentLocale: String, progress: Float, tier: Int
) {
    // The copy calls replace the alpha in each colour literal, giving three stops down the card:
    // fully opaque at the top (0f), fully transparent at the midpoint (0.5f) and 10% opaque at the
    // bottom (1f). defaultBrush follows the same alpha pattern with other colours.
    val highlightBrush = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color(0xFFAE9385).copy(alpha = 1f),
            0.5f to Color(0xFF483D37).copy(alpha = 0f),
            1f to Color(0xFFAE9385).copy(alpha = 0.1f)
        )
    )
    
    val defaultBrush = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color(0xFFCAC8C8).copy(alpha = 1f),
            0.5f to Color(0xFFF6F6EA).copy(alpha = 0f),
            1f to Color(0xFFCAC8C8).copy(alpha = 0.1f)
        )
    )

    val cardBrush = if (highlighted) highlightBrush else defaultBrush

    // The value runs from 0.3 to 0.7 in 1000 ms with FastOutSlowInEasing, then back because of
    // RepeatMode.Reverse. One full 0.3 → 0.7 → 0.3 cycle therefore takes 2000 ms, and it repeats
    // for as long as the card stays composed.
    val infiniteTransition = rememberInfiniteTransition()
    val animatedProgress by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = FastOutSlowInEasing
            ),
            repeatMode = RepeatMode.Reverse
        )
    )

    // All three flows are collected while the card is composed, whichever tier it shows, so a
    // change of the tier argument only switches which state is read below.
    val firstLevelModel = fanClubViewModel.tierOneMetrics.collectAsState()
    val secondLevelModel = fanClubViewModel.tierTwoMetrics.collectAsState()
    val thirdLevelModel = fanClubViewModel.tierThreeMetrics.collectAsState()
    // Metrics of the requested tier; any other tier shows none
    val metrics: TierMetrics? = when (tier) {
        1 -> {
            firstLevelModel.value
        }

        2 -> {
            secondLevelModel.value
        }

        3 -> {
            thirdLevelModel.value
        }

        else -> null
    }

    // MetricsCard receives currentLocale as its iconUrl argument and uses that value as the locale
    // for its strings and font. The 12 dp start and 20 dp top padding are not multiplied by the
    // scale, unlike the text sizes inside MetricsCard.
    AngledGradientCard(
        modifier = modifier,
        strokeGradient = cardBrush,
        isDark = highlighted,
        alpha = progress,
        content = {
            metrics?.let { tierData ->
                MetricsCard(
                    metrics = tierData,
                    modifier = Modifier.padding(start = 12.dp, top = 20.dp),
                    highlighted = highlighted,
                    iconUrl = currentLocale
                )
            }
        }
    )
}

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
    // Same stops and alphas as the highlighted gradient of CreditsCard, passed as vararg pairs
    // instead of an array.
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

    // progressState is kept as a State object rather than read through by. FansCard never reads
    // its value, so the running animation by itself does not recompose FansCard; the State is
    // handed on to FansCardBody.
    val infiniteTransition1 = rememberInfiniteTransition()
    val progressState = infiniteTransition1.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // With by, each flow's current value is read only when the when branch below refers to it. A
    // tier outside 1–3 gives null metrics, and FansCardBody still receives that null.
    val tierOneMetrics by fanClubViewModel.tierOneMetrics.collectAsState()
    val tierTwoMetrics by fanClubViewModel.tierTwoMetrics.collectAsState()
    val tierThreeMetrics by fanClubViewModel.tierThreeMetrics.collectAsState()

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
        FansCardBody(radius, currentLocale, isHighLighted, metrics, progressState)
    }
}

/**
 * One earning record of a tier: the tier icon, the masked referee name and date, and the points
 * earned at the right. The icon depends on tier and theme. Any tier other than 1 or 2 falls to the
 * tier-three icons, so 0 or 4 look the same as tier three.
 */
@Composable
fun TierEarningHistoryList(
    tier: Int,
    isDarkTheme: Boolean,
    currentLocale: String,
    scale: Float,
    historyContent: TierEarningHistory,
    isLast: Boolean
) {
    val icon = when (tier) {
        1 -> if (isDarkTheme) {
            painterResource(Res.drawable.refTierOneIconDark)
        } else {
            painterResource(Res.drawable.refTierOneIcon)
        }
        2 -> if (isDarkTheme) {
            painterResource(Res.drawable.refTierTwoIconDark)
        } else {
            painterResource(Res.drawable.refTierTwoIcon)
        }
        else -> if (isDarkTheme) {
            painterResource(Res.drawable.refTierThreeIconDark)
        } else {
            painterResource(Res.drawable.refTierThreeIcon)
        }
    }

    // In the row's modifier chain, clip comes before background and border, so the fill is cut to
    // the 12 dp rounded shape. Padding comes last, so it sits inside the border. Every size is
    // multiplied by scale: at scale 1.5 the 16 dp padding becomes 24 dp and the 36 dp icon 54 dp.
    Column {
        // History item card
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (isDarkTheme) Color(0xFF3F342E) else Color.White
                )
                .border(
                    0.5.dp,
                    if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2),
                    RoundedCornerShape(12.dp)
                )
                .padding(horizontal = (16.dp * scale), vertical = (16.dp * scale)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = icon,
                contentDescription = "Dropdown",
                tint = Color.Unspecified,
                modifier = Modifier.size((36.dp * scale))
            )

            Spacer(modifier = Modifier.width((16.dp * scale)))

            Column {
                Text(
                    text = historyContent.maskedRefereeUsername,
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                Spacer(modifier = Modifier.height((5.dp * scale)))
                // The second line shows createdAt run through formatTimestampForCreditSystem, in
                // the same colour and size as the name above it.
                Text(
                    text = formatTimestampForCreditSystem(historyContent.createdAt),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }

            // The weighted spacer takes all width left over, pushing the points and arrow to the
            // row's right edge whatever the name's length.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // pointsEarned is prefixed with a plus sign as it stands, so 50 shows as "+50".
                Text(
                    text = "+${historyContent.pointsEarned}",
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                Spacer(modifier = Modifier.width((5.dp * scale)))
                // The backArrow drawable is tinted in the same orange as the points beside it.
                Icon(
                    painter = painterResource(Res.drawable.backArrow),
                    contentDescription = "Back",
                    tint = Color(0xFFFF6F00),
                    modifier = Modifier.size((20.dp * scale))
                )
            }
        }

        // Gap between entries, omitted after the last one
        if (!isLast) {
            Spacer(modifier = Modifier.height((24.dp * scale)))
        }
    }
}

/** One invitation of the selected tier: the masked invitee, when they joined. */
@Composable
fun TierInvitationHistoryList(
    isDarkTheme: Boolean,
    currentLocale: String,
    scale: Float,
    historyContent: TierInvitationHistory,
    isLast: Boolean
) {
    Column {
        // Same rounded, bordered shape and modifier order as the earning rows, with a uniform 16
        // dp × scale padding on all four sides.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(if (isDarkTheme) Color(0xFF3F342E) else Color.White)
                .border(0.5.dp, if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2), RoundedCornerShape(12.dp))
                .padding(16.dp * scale),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the name the space left after the date has been measured. The date
            // stays at the right edge, and a long name wraps instead of pushing the date out.
            Text(
                text = historyContent.maskedRefereeUsername,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
            Text(
                text = formatTimestampForCreditSystem(historyContent.createdAt),
                style = TextStyle(
                    color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
        }
        if (!isLast) {
            Spacer(modifier = Modifier.height(24.dp * scale))
        }
    }
}

/** The credits side of a tier card: the tier's total points and today's change. */
@Composable
fun MetricsCard(metrics: TierMetrics, modifier: Modifier, highlighted: Boolean, iconUrl: String) {
    // Here the scale comes from LocalScaleFactor rather than from a parameter as in the history
    // rows. iconUrl carries the locale: it selects the text of Strings.creditMetrics and
    // Strings.today and the font for all three lines.
    val scale = LocalScaleFactor.current
    val textColor = if (highlighted) Color.White else Color(0xFF1A1A1A)
    Column(modifier = modifier) {
        Text(
            text = metrics.totalPoints.toString(),
            style = TextStyle(color = textColor, fontSize = 32.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(iconUrl))
        )
        Text(
            text = Strings.creditMetrics(iconUrl),
            style = TextStyle(color = textColor, fontSize = 16.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(iconUrl))
        )
        Spacer(modifier = Modifier.height(8.dp * scale))
        // Today's figure is green only when todayPoints is above zero. Zero and negative values
        // are orange, so 0 shows the today label followed by "0" in orange.
        Text(
            text = "${Strings.today(iconUrl)} ${metrics.todayPoints}",
            style = TextStyle(
                color = if (metrics.todayPoints > 0) Color(0xFF71CB02) else Color(0xFFFF8C00),
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(iconUrl)
            )
        )
    }
}
