/*
 * Cycles the pager through its posters every five seconds until the coroutine is cancelled; an
 * empty list returns at once.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.delay

internal suspend fun autoScrollPosters(
    posterBitmaps: List<ImageBitmap>,
    pagerState: PagerState
) {
    if (posterBitmaps.isEmpty()) return
    while (true) {
        delay(5_000L) // 5 seconds
        // With 3 posters on page 2, (2 + 1) % 3 wraps back to page 0.
        val nextPage = (pagerState.currentPage + 1) % posterBitmaps.size
        pagerState.animateScrollToPage(nextPage)
    }
}
