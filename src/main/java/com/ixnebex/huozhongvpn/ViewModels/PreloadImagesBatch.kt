package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.datetime.Clock

private suspend fun CoroutineScope.preloadBatch(
    batch: List<String>,
    vm: AnnouncementViewModel,
    cacheAnalysis: Map<String, String>,
    successCounter: Ref.IntRef,
    localDataCounter: Ref.IntRef,
    urlCacheCounter: Ref.IntRef,
    networkCounter: Ref.IntRef
): List<Boolean> {
    // All urls in the batch load concurrently, and the results keep the batch order.
    return batch.map { imageUrl ->
        async {
            // Check if image is already cached in memory
            if (vm.memoryImageCache.containsKey(imageUrl)) {
                // A memory hit counts as success in the result but increments no counter.
                return@async true
            }

            // The cache type is used only for logging here.
            val cacheType = cacheAnalysis[imageUrl] ?: "UNKNOWN"
            Napier.i("[AnnouncementVM] Processing $imageUrl (cache: $cacheType)")

            val startTime = Clock.System.now().toEpochMilliseconds()
            val imageBitmap = vm.getImage(imageUrl)
            val endTime = Clock.System.now().toEpochMilliseconds()

            if (imageBitmap != null) {
                successCounter.element++
                val loadTime = endTime - startTime
                // Guess where the image came from by how long it took to load
                when {
                    // For example, 80 ms counts as local data, 300 ms as url cache, and 500 ms or
                    // more as network.
                    loadTime < 100L -> localDataCounter.element++
                    loadTime < 500L -> urlCacheCounter.element++
                    else -> networkCounter.element++
                }
                Napier.i("[AnnouncementVM] Successfully preloaded: $imageUrl ($cacheType, ${loadTime}ms)")
                true
            } else {
                Napier.w("[AnnouncementVM] Failed to preload: $imageUrl ($cacheType)")
                false
            }
        }
    }.awaitAll()
}
