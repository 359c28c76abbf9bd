/*
 * Animates the given pager to the page at the index, suspending until the scroll ends.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
