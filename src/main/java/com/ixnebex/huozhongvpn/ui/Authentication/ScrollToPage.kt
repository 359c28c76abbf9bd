/*
 * Animates a PagerState to a given page and suspends until the scroll ends, so it must be called
 * from a coroutine.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState

/**
 * 滚动到指定页面（带动画）
 * @param pagerState 页面滚动状态
 * @param page 目标页索引（从 0 开始）
 */
suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    // A fixed 300 ms FastOutSlowIn tween sets the pace.
    pagerState.animateScrollToPage(
        page = page,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
    )
}
