package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

/**
 * Marks multiple announcements as seen and removes them from the unseen list.
 */
private suspend fun AnnouncementViewModel.markAsSeen(announcementIds: Set<String>) {
    try {
        // Storage writes go first. If one throws, the unseen list stays unchanged, though ids
        // already written stay seen.
        announcementIds.forEach { preferencesStorage.setAnnouncementSeen(it) }
        _unseenActiveAnnouncements.value = _unseenActiveAnnouncements.value.toMutableList().filter { it.announcementId !in announcementIds }
        Napier.i("[AnnouncementVM] Marked ${announcementIds.size} announcements as seen: $announcementIds")
    } catch (e: Exception) {
        Napier.e("[AnnouncementVM] Failed to mark multiple announcements as seen: ${e.message}")
    }
}
