package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementResult

private class SuccessStateUpdater(
    private val viewModel: AnnouncementListViewModel,
    private val result: AnnouncementResult
) {
    suspend operator fun invoke() {
        // Result must be Success, otherwise the cast throws ClassCastException.
        val success = result as AnnouncementResult.Success
        viewModel.totalPages = success.totalPages
        viewModel.isLastPage = success.isLastPage
        // Reads isLastPage as set just above, so it must follow that assignment.
        viewModel._canLoadMore.value = !viewModel.isLastPage
        viewModel._isFromCache.value = success.fromCache

        viewModel._announcementState.value = AnnouncementListState.Success(
            announcements = success.announcements,
            fromCache = success.fromCache
        )
    }
}
