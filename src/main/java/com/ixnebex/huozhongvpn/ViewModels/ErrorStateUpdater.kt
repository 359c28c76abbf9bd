package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementResult

private class ErrorStateUpdater(
    private val viewModel: AnnouncementListViewModel,
    private val result: AnnouncementResult
) {
    suspend operator fun invoke() {
        // Result must be AnnouncementResult.Error; any other subtype makes the cast throw
        // ClassCastException.
        viewModel._announcementState.value = AnnouncementListState.Error(
            message = (result as AnnouncementResult.Error).message
        )
    }
}
