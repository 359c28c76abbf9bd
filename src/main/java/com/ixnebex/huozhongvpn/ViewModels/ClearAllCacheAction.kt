package com.ixnebex.huozhongvpn.ViewModels

private class ClearAllCacheAction(
    private val viewModel: AnnouncementListViewModel
) {
    suspend operator fun invoke() {
        // Delegates entirely to the repository; this class holds no state of its own.
        viewModel.repository.clearAllCache()
    }
}
