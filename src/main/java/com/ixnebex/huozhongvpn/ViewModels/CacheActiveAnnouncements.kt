/*
 * Stores the active announcements loaded from the SQLite cache in view-model state, then
 * recomputes the unseen list from them and logs how many there are.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements

import io.github.aakira.napier.Napier

private suspend fun AnnouncementViewModel.cacheActiveAnnouncements(
    data: List<ActiveAnnouncements>
) {
    _activeAnnouncements.value = data
    updateUnseenAnnouncements()
    Napier.i("[AnnouncementVM] Updated active announcements from SQLite cache: ${data.size}")
}
