/*
 * Records the flags of a successful load-more result, then republishes the current announcement
 * list as Success.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementResult

internal fun AnnouncementListViewModel.handleLoadMoreSuccess(result: AnnouncementResult.Success) {
    _canLoadMore.value = !isLastPage
    // Stored so that a later publishLoadMoreState or updateLoadMoreState reuses this cache flag.
    _isFromCache.value = result.fromCache

    _announcementState.value = AnnouncementListState.Success(
        announcements.value,
        result.fromCache
    )
}
