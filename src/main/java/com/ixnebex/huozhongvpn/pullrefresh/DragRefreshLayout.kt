package com.ixnebex.huozhongvpn.pullrefresh

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.pullrefresh.PullRefreshDefaults
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * 下拉刷新布局
 */
@Composable
fun DragRefreshLayout(
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    isRefreshing: Boolean = false,
    backgroundColor: Color = Color.Black.copy(0.3f),
    indicator: @Composable BoxScope.() -> Unit = {
        PullRefreshIndicator(isRefreshing, state, contentColor = Color.White)
    },
    content: @Composable () -> Unit
) {
    // This overload does not attach pullRefresh, so the state's position only changes through
    // input handled outside this layout.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Strip height follows the indicator position in dp, so 120 px at density 3 gives 40 dp.
        Box(
            modifier = Modifier
                .background(backgroundColor)
                .height(with(LocalDensity.current) { indicatorPosition(state, isRefreshing).toDp() })
                .fillMaxWidth()
                .clip(RectangleShape)
                .align(if (isRefreshing) Alignment.BottomCenter else Alignment.TopCenter)
        ) {
            indicator()
        }
        Box(modifier = Modifier.graphicsLayer {
            // While pulling, content moves down by the indicator position to sit below the strip;
            // while refreshing, the sign flips and it moves up by the same amount.
            val position = indicatorPosition(state, isRefreshing)
            translationY = (if (isRefreshing) -position else position)
            // Clipping to a rectangle keeps the shifted content from drawing outside its own
            // bounds.
            clip = true
            shape = RectangleShape
        }, contentAlignment = alignment) {
            content()
        }
    }
}

/**
 * 下拉刷新布局
 *
 * @param content 内容区域
 * @param modifier 修饰符
 */
@Composable
fun DragRefreshLayout(
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = false,
    enabled: Boolean = true,
    // 进度
    indicator: @Composable () -> Unit = {
        PullRefreshIndicator(
            isRefreshing,
            state
        )
    },
    backgroundColor: Color = Color.Black.copy(0.3f),
    // 内容
    content: @Composable () -> Unit,
) {
    // pullRefresh is applied first and the caller's modifier is chained after it, so it cannot
    // replace the pull handling.
    Box(modifier = Modifier
        .pullRefresh(state, enabled)
        .then(modifier)
    ) {
        val alignment = if (isRefreshing) {
            Alignment.BottomCenter
        } else {
            Alignment.TopCenter
        }

        // 监听位置
        val density = LocalDensity.current
        // Keyed on density and isRefreshing, so a change of either builds a new derived value
        // over the indicator position.
        val indicatorHeight = remember(density, isRefreshing) {
            derivedStateOf {
                with(density) {
                    indicatorPosition(state, isRefreshing).toDp()
                }
            }
        }

        // 进度条背景
        Box(
            modifier = Modifier
                .background(backgroundColor)
                .height(indicatorHeight.value)
                .fillMaxWidth()
                .align(alignment),
            contentAlignment = Alignment.Center,
        ) {
            indicator()
        }

        Box(modifier = Modifier.graphicsLayer {
            val position = indicatorPosition(state, isRefreshing)
            translationY = (if (isRefreshing) -position else position)
            clip = true
            shape = RectangleShape
        }) {
            content()
        }
    }
}

/**
 * The indicator's distance from the top in px. androidx keeps PullRefreshState.position internal,
 * so it is taken from the public progress: the pulled share of the refresh threshold, or the
 * refreshing offset while a refresh runs.
 */
private fun Density.indicatorPosition(state: PullRefreshState, isRefreshing: Boolean): Float =
    if (isRefreshing) PullRefreshDefaults.RefreshingOffset.toPx()
    else state.progress * PullRefreshDefaults.RefreshThreshold.toPx()
