package com.ixnebex.huozhongvpn.ViewModels

/**
 * Clears only the flag; the published state is left untouched.
 */
internal fun AnnouncementListViewModel.stopRefreshing() {
    _isRefreshing.value = false
}
