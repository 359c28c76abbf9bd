package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementResult

internal fun AnnouncementListViewModel.handleRefreshSuccess(result: AnnouncementResult.Success) {
    _canLoadMore.value = !result.isLastPage
    _isFromCache.value = result.fromCache

    _announcementState.value = AnnouncementListState.Success(
        result.announcements,
        result.fromCache
    )

    // Stored for later load-more handling, which reads isLastPage instead of its own result.
    totalPages = result.totalPages
    isLastPage = result.isLastPage
}
