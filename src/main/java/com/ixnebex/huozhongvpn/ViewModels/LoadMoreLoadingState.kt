/*
 * Replaces the published announcement state with LoadingMore and leaves the announcement list
 * itself unchanged.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal fun AnnouncementListViewModel.setLoadingMoreState() {
    _announcementState.value = AnnouncementListState.LoadingMore
}
