package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import kotlinx.coroutines.delay

// Moves to the next page every five seconds, wrapping around to the first one.
suspend fun autoScroll(pagerState: PagerState, unseenAnnouncements: State<List<ActiveAnnouncements>>) {
    // The first move waits five seconds too, so the opening page stays on screen as long as every
    // later page.
    delay(5000)
    while (true) {
        // The list must not be empty, or the modulo throws. With three pages, page 2 wraps to 0.
        val nextPage = (pagerState.currentPage + 1) % unseenAnnouncements.value.size
        pagerState.animateScrollToPage(nextPage)
        delay(5000)
    }
}
