/*
 * Republishes the current announcements as Success with the stored cache flag, exactly as
 * publishLoadMoreState does.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal fun AnnouncementListViewModel.updateLoadMoreState() {
    _announcementState.value = AnnouncementListState.Success(
        announcements.value,
        _isFromCache.value
    )
}
