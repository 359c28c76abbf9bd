/*
 * Republishes the current announcements as Success, reusing the stored _isFromCache flag instead
 * of taking a new result.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal fun AnnouncementListViewModel.publishLoadMoreState() {
    _announcementState.value = AnnouncementListState.Success(
        announcements.value,
        _isFromCache.value
    )
}
