/*
 * Builds pieces of the fan club credits screen. Three plain functions pass their arguments on to
 * the fanClubScreen lambdas. CreditsCard is a composable that reads the view model's three
 * tier-metric flows, picks one by tier number and draws it inside an angled gradient card. The
 * card's gradient depends only on the highlighted flag. The card's content is left empty when the
 * tier has no metrics.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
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

/**
 * Passes the controller straight through, so it navigates exactly as fanClubScreenTopBarLambda
 * does.
 */
fun navigateAction(controller: NavController): Unit = fanClubScreenTopBarLambda(controller)




/**
 * Forwards every argument in the same order but inserts a fixed 100f just before contentWidth. The
 * Composer and changed mask arrive as ordinary parameters and are handed on unchanged.
 */
fun createFanClubScreen(
    model: FanClubViewModel, controller: NavController, isLoading: Boolean, topPadding: Float, showFilters: Boolean,
    tierViewModel: TierViewModel, tierFilterState: State<*>, searchQuery: String, selectedTierState: MutableState<*>,
    tierCountState: State<*>, dropdownExpandedState: MutableState<*>, sortOrderState: MutableState<*>, rangeStartState: MutableState<*>,
    rangeEndState: MutableState<*>, rangeOptionState: MutableState<*>, pullRefreshState: PullRefreshState, refreshing: Boolean,
    coroutineScope: CoroutineScope, listState: LazyListState, expandedTierState: MutableState<*>, dialogVisibleState: MutableState<*>,
    contentWidth: Float, invitationHistory: InvitationHistoryRecordsState, earningsHistory: EarningsHistoryRecordsState,
    filterManager: FilterStateManager, composer: Composer, changed: Int
): Unit = fanClubScreenLambda38(
    model, controller, isLoading, topPadding, showFilters, tierViewModel, tierFilterState, searchQuery, selectedTierState, tierCountState,
    dropdownExpandedState, sortOrderState, rangeStartState, rangeEndState, rangeOptionState, pullRefreshState, refreshing, coroutineScope, listState,
    expandedTierState, dialogVisibleState, 100f, contentWidth, invitationHistory, earningsHistory, filterManager, composer, changed
)

/**
 * The argument order flips here: the lambda takes the controller first and the state second.
 */
fun stateNavigationAction(state: MutableState<*>, controller: NavController): Unit = fanClubScreenNavigateLambda(controller, state)



@Composable
fun CreditsCard(
    fanClubViewModel: FanClubViewModel, modifier: Modifier, highlighted: Boolean, currentLocale: String, progress: Float, tier: Int
) {
    // The stops go from opaque at the top to fully transparent at the midpoint, then to 10% alpha
    // at the bottom, giving a bright top edge over the card.
    val highlightBrush = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color(0xFFAE9385).copy(alpha = 1f),
            0.5f to Color(0xFF483D37).copy(alpha = 0f),
            1f to Color(0xFFAE9385).copy(alpha = 0.1f)
        )
    )
    
    // Uses the same three-stop alpha profile as the highlight brush, in lighter grey tones, for
    // cards that are not highlighted.
    val defaultBrush = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color(0xFFCAC8C8).copy(alpha = 1f),
            0.5f to Color(0xFFF6F6EA).copy(alpha = 0f),
            1f to Color(0xFFCAC8C8).copy(alpha = 0.1f)
        )
    )

    val cardBrush = if (highlighted) highlightBrush else defaultBrush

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

    // All three flows are collected on every composition whatever the tier. Compose needs calls
    // such as collectAsState to run in the same order each time, and collecting only the selected
    // tier would change that order whenever tier changes.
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

    // The gradient and progress are drawn even when metrics is null, so a tier such as 0 still
    // shows an empty card. MetricsCard is padded 12dp from the start and 20dp from the top, and it
    // receives currentLocale as its iconUrl.
    AngledGradientCard(
        modifier = modifier,
        brush = cardBrush,
        highlighted = highlighted,
        progress = progress,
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
