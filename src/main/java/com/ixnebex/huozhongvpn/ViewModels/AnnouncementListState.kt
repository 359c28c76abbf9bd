package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Announcement

/**
 * State of the announcement list requests; the list itself is also observed from the repository.
 */
sealed class AnnouncementListState {
    data object Idle : AnnouncementListState()
    data object Loading : AnnouncementListState()
    data object LoadingMore : AnnouncementListState()
    data class Success(val announcements: List<Announcement>, val fromCache: Boolean) : AnnouncementListState()
    data class Error(val message: String) : AnnouncementListState()
}
