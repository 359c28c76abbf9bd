/*
 * Reads a just-written poster back from the cache after a short pause, logs whether it was found,
 * and then logs the cache's total poster count.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay

internal suspend fun verifyCachedPoster(
    manager: PosterCacheManager,
    userSpecificPosterId: String,
    posterName: String
) {
    // Suspends for 100 ms before the read-back.
    delay(100)
    val verification = manager.cachedPosterDataDao.getCachedPoster(userSpecificPosterId)
    if (verification != null) {
        Napier.i("[POSTER_CACHE] Verified poster saved: $posterName")
    } else {
        Napier.e("[POSTER_CACHE] FAILED to verify poster: $posterName")
    }
    val count = manager.cachedPosterDataDao.getCachedPostersCount()
    Napier.i("[POSTER_CACHE] Total posters after insert: $count")
}
