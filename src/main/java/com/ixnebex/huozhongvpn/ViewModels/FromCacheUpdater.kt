package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Repository.ActiveAnnouncementResult

private class FromCacheUpdater(
    private val viewModel: AnnouncementListViewModel,
    private val result: ActiveAnnouncementResult
) {
    suspend operator fun invoke() {
        // Precondition: result must be Success, otherwise the cast throws ClassCastException.
        viewModel._isFromCache.value = (result as ActiveAnnouncementResult.Success).fromCache
    }
}
