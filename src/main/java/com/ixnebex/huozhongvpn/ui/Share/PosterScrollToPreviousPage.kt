/*
 * Animates the pager back one page; callers must check that currentPage is above zero.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.pager.PagerState

internal suspend fun PagerState.scrollToPreviousPage() {
    animateScrollToPage(currentPage - 1)
}
