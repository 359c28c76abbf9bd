package com.ixnebex.huozhongvpn.ViewModels

private class ClearSeenAnnouncementsAction(
    private val viewModel: AnnouncementListViewModel
) {
    suspend operator fun invoke() {
        // Only preferences storage is touched here; the repository cache is left alone.
        viewModel.preferencesStorage.clearSeenAnnouncements()
    }
}
