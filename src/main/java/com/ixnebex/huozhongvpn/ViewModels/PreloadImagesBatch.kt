/*
 * Preloads a batch of image URLs concurrently: each URL gets its own async call to getImage,
 * awaitAll waits for every one, and the returned flags follow the batch order. Callers pass
 * Ref.IntRef counters, which the async blocks increment as running tallies.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.datetime.Clock

/**
 * Runs in the caller's scope. A URL already in memoryImageCache yields true without calling
 * getImage or touching any counter, so successCounter can end up lower than the number of true
 * results.
 */
private suspend fun CoroutineScope.preloadBatch(
    batch: List<String>,
    vm: AnnouncementViewModel,
    cacheAnalysis: Map<String, String>,
    successCounter: Ref.IntRef,
    localDataCounter: Ref.IntRef,
    urlCacheCounter: Ref.IntRef,
    networkCounter: Ref.IntRef
): List<Boolean> {
    return batch.map { imageUrl ->
        async {
            // Check if image is already cached in memory
            if (vm.memoryImageCache.containsKey(imageUrl)) {
                return@async true
            }

            // The cache type only labels log lines, and a URL with no entry in the map logs as
            // UNKNOWN.
            val cacheType = cacheAnalysis[imageUrl] ?: "UNKNOWN"
            Napier.i("[AnnouncementVM] Processing $imageUrl (cache: $cacheType)")

            // Only the getImage call is timed.
            val startTime = Clock.System.now().toEpochMilliseconds()
            val imageBitmap = vm.getImage(imageUrl)
            val endTime = Clock.System.now().toEpochMilliseconds()

            if (imageBitmap != null) {
                successCounter.element++
                val loadTime = endTime - startTime
                // Guess where the image came from by how long it took to load
                when {
                    // For example, a load of 80 ms counts as local data, 300 ms counts as URL
                    // cache, and 500 ms or more counts as network.
                    loadTime < 100L -> localDataCounter.element++
                    loadTime < 500L -> urlCacheCounter.element++
                    else -> networkCounter.element++
                }
                Napier.i("[AnnouncementVM] Successfully preloaded: $imageUrl ($cacheType, ${loadTime}ms)")
                true
            } else {
                // A null bitmap increments no counter and returns false.
                Napier.w("[AnnouncementVM] Failed to preload: $imageUrl ($cacheType)")
                false
            }
        }
    }.awaitAll()
}

/**
 * Unlike preloadBatch, this skips no cached URLs and counts every outcome as a success or a
 * failure. Its own coroutineScope returns only after every child finishes.
 */
private suspend fun AnnouncementViewModel.preloadImagesBatch(
    batch: List<String>,
    successCount: Ref.IntRef,
    failureCount: Ref.IntRef
): List<Boolean> = coroutineScope {
    batch.map { imageData ->
        async {
            try {
                val result = getImage(imageData)
                if (result != null) {
                    successCount.element++
                    Napier.i("[AnnouncementVM] Successfully preloaded image: $imageData")
                    true
                } else {
                    failureCount.element++
                    Napier.w("[AnnouncementVM] Failed to preload image (null bitmap): $imageData")
                    false
                }
            } catch (e: Exception) {
                // A thrown exception counts as a failure for that URL instead of failing the whole
                // batch.
                failureCount.element++
                Napier.e("[AnnouncementVM] Exception preloading image $imageData: ${e.message}")
                false
            }
        }
    }.awaitAll()
}
