package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementResult

/**
 * Replaces the list state; the refreshing flag is left to stopRefreshing.
 */
internal fun AnnouncementListViewModel.showRefreshError(result: AnnouncementResult.Error) {
    _announcementState.value = AnnouncementListState.Error(result.message)
}
