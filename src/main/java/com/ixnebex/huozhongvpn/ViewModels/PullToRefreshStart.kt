package com.ixnebex.huozhongvpn.ViewModels

/**
 * Nothing here resets the flag; stopRefreshing clears it after any outcome.
 */
internal fun AnnouncementListViewModel.startRefreshing() {
    _isRefreshing.value = true
}
