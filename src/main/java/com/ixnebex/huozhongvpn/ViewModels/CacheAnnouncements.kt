/*
 * Puts the cached announcement list in view-model state and logs its size, without recomputing the
 * unseen list.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Announcements

import io.github.aakira.napier.Napier

private suspend fun AnnouncementViewModel.cacheAnnouncements(
    data: List<Announcements>
) {
    _announcements.value = data
    Napier.i("[AnnouncementVM] Updated announcements from SQLite cache: ${data.size}")
}
