package com.ixnebex.huozhongvpn.ViewModels

private class SeenAnnouncementIdsLoader(
    private val viewModel: AnnouncementListViewModel
) {
    /**
     * Reads straight from preferences storage on every call; nothing here caches the set.
     */
    suspend operator fun invoke(): Set<Int> = viewModel.preferencesStorage.getSeenAnnouncementIds()
}
