/*
 * Stores one image URL record for an image id and leaves the cached time to the entity's default.
 * Ordinary errors are logged, not thrown.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import io.github.aakira.napier.Napier
import kotlin.coroutines.cancellation.CancellationException

/**
 * Cache an image URL; the cached timestamp keeps its default value
 */
suspend fun AnnouncementCacheManager.cacheImageUrl(imageId: String, url: String) {
    try {
        val cachedImageUrl = CachedImageUrl(
            imageId = imageId,
            url = url
        )

        cachedImageUrlDao.insertCachedImageUrl(cachedImageUrl)
        Napier.i("[AnnouncementCacheManager] Cached URL for $imageId")
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of being logged as a
        // caching error.
        throw e
    } catch (e: Exception) {
        Napier.e("[AnnouncementCacheManager] Error caching image URL: ${e.message}")
    }
}
