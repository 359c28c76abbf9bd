/*
 * Animates the pager one page forward from its current page, without wrapping.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToNextPoster(pagerState: PagerState) {
    val nextPage = pagerState.currentPage + 1
    pagerState.animateScrollToPage(nextPage)
}
