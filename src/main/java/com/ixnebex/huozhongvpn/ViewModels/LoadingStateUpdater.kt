package com.ixnebex.huozhongvpn.ViewModels

private class LoadingStateUpdater(
    private val viewModel: AnnouncementListViewModel
) {
    suspend operator fun invoke() {
        // Overwrites whatever state was set before, including an earlier Success or Error.
        viewModel._announcementState.value = AnnouncementListState.Loading
    }
}
