/*
 * Resolves one poster, preferring a cached copy younger than one week and otherwise downloading it
 * and storing it in the cache. A found item is passed to the callback and also returned. A failed
 * download or any exception yields null without calling the callback.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.PosterList
import com.ixnebex.huozhongvpn.ui.Share.PosterFilter
import com.ixnebex.huozhongvpn.ui.Share.PosterItem
import io.github.aakira.napier.Napier
import kotlinx.datetime.Clock

/**
 * Loads a single poster from the cache or the network and passes it to the callback
 */
internal suspend fun getPosterWithCallback(
    list: PosterList,
    manager: PosterCacheManager,
    onPosterLoaded: (PosterItem) -> Unit,
    filter: PosterFilter
): PosterItem? {
    return try {
        val posterId = list.posterId
        val posterName = list.posterName
        // The cache key carries the user id as a prefix when one is set, e.g. user 7 and poster p1
        // give 7_p1; otherwise it is the bare poster id.
        val userSpecificPosterId =
            if (manager.currentUserId != null) "${manager.currentUserId}_$posterId" else posterId

        val cachedPoster = manager.cachedPosterDataDao.getCachedPoster(userSpecificPosterId)
        val currentTimeMs = Clock.System.now().toEpochMilliseconds()

        // Cached posters are used for up to one week
        val posterItem = if (cachedPoster != null && (currentTimeMs - cachedPoster.cachedTime) < 604800000L) {
            val item = PosterItem(posterName, cachedPoster.posterData)
            Napier.i("[POSTER_CACHE] Using cached poster: $posterName")
            item
        } else {
            // Entries that are missing or stale reach this point and are fetched over the network
            // by poster name, not by id.
            val posterBytes = manager.apiService.retrievePosterByName(posterName)

            if (posterBytes == null) {
                Napier.w("[POSTER_CACHE] Failed to load poster: $posterName")
                null
            } else {
                // Saves the downloaded bytes, together with the bare poster id and the filter,
                // before the item is built and returned.
                manager.cachePosterData(posterId, posterName, posterBytes, filter)
                val item = PosterItem(posterName, posterBytes)
                Napier.i("[POSTER_CACHE] Downloaded and loaded poster: $posterName (${posterBytes.size} bytes)")
                item
            }
        }

        posterItem?.let { onPosterLoaded(it) }
        posterItem
    } catch (e: Exception) {
        Napier.e("[POSTER_CACHE] Error loading poster ${list.posterName}: ${e.message}")
        null
    }
}
