/*
 * Replaces the stored active announcements with a freshly fetched list, then records the fetch
 * time in cache metadata under the "active_announcements" key. Failures are logged, not thrown, so
 * callers cannot tell success from failure.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import io.github.aakira.napier.Napier
import kotlinx.datetime.Clock

/**
 * Cache active announcements and record the fetch time
 */
suspend fun AnnouncementCacheManager.cacheActiveAnnouncements(activeAnnouncements: List<ActiveAnnouncements>) {
    try {
        val cachedAnnouncements = activeAnnouncements.map { it.toCachedActiveAnnouncement() }

        // Clearing first keeps announcements missing from the new fetch from lingering. An empty
        // input leaves none cached.
        cachedActiveAnnouncementDao.clearAllActiveAnnouncements()
        cachedActiveAnnouncementDao.insertActiveAnnouncements(cachedAnnouncements)

        // Update metadata
        val currentTime = Clock.System.now().toEpochMilliseconds()
        // The time is stored as epoch milliseconds in string form, and only after the rows are
        // written.
        cacheMetadataDao.insertCacheMetadata(CacheMetadata("active_announcements", currentTime.toString()))

        Napier.i("[AnnouncementCacheManager] Cached ${activeAnnouncements.size} active announcements")
    } catch (e: Exception) {
        Napier.e("[AnnouncementCacheManager] Error caching active announcements: ${e.message}")
    }
}
