package com.ixnebex.huozhongvpn.ViewModels

private class ExceptionStateUpdater(
    private val viewModel: AnnouncementListViewModel,
    private val e: Exception
) {
    suspend operator fun invoke() {
        // An exception with a null message falls back to a fixed English text.
        viewModel._announcementState.value = AnnouncementListState.Error(
            message = e.message ?: "Failed to fetch announcements"
        )
    }
}
