package com.ixnebex.huozhongvpn.ViewModels

internal fun AnnouncementListViewModel.showRefreshException(e: Exception) {
    // Exceptions with a null message fall back to a fixed text.
    _announcementState.value = AnnouncementListState.Error(e.message ?: "Failed to refresh")
}
