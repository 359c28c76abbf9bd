package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

/**
 * Marks multiple announcements as seen and removes them from the unseen list.
 */
private suspend fun AnnouncementViewModel.markAsSeen(announcementIds: Set<String>) {
    try {
        // The storage write goes first. If it throws, the unseen list stays unchanged.
        preferencesStorage.saveSeenAnnouncementIds(preferencesStorage.getSeenAnnouncementIds() + announcementIds)
        _unseenActiveAnnouncements.value = _unseenActiveAnnouncements.value.toMutableList().filter { it.announcementId !in announcementIds }
        Napier.i("[AnnouncementVM] Marked ${announcementIds.size} announcements as seen: $announcementIds")
    } catch (e: Exception) {
        Napier.e("[AnnouncementVM] Failed to mark multiple announcements as seen: ${e.message}")
    }
}
