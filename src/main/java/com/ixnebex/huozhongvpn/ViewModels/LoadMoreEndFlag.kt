package com.ixnebex.huozhongvpn.ViewModels

/**
 * Only clears the flag; the published state stays as it was.
 */
internal fun AnnouncementListViewModel.clearLoadingMore() {
    _isLoadingMore.value = false
}
