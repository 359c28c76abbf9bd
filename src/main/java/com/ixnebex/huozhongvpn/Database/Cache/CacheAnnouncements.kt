/*
 * Follows the same replace-then-stamp steps as the active path, but for the full announcement list
 * under the "announcements" metadata key. Errors are only logged.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.Announcements
import io.github.aakira.napier.Napier
import kotlinx.datetime.Clock

/**
 * Cache all announcements and record the fetch time
 */
suspend fun AnnouncementCacheManager.cacheAnnouncements(announcements: List<Announcements>) {
    try {
        val cachedAnnouncements = announcements.map { it.toCachedAnnouncement() }

        // Clearing before inserting drops announcements absent from the new fetch, so an empty
        // list empties the cache.
        cachedAnnouncementDao.clearAllAnnouncements()
        cachedAnnouncementDao.insertAnnouncements(cachedAnnouncements)

        // Update metadata
        val currentTime = Clock.System.now().toEpochMilliseconds()
        // The timestamp is written last, so if the insert throws, the previous fetch time stays in
        // place.
        cacheMetadataDao.insertCacheMetadata(CacheMetadata("announcements", currentTime.toString()))

        Napier.i("[AnnouncementCacheManager] Cached ${announcements.size} announcements")
    } catch (e: Exception) {
        Napier.e("[AnnouncementCacheManager] Error caching announcements: ${e.message}")
    }
}
