package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

private suspend fun AnnouncementViewModel.preloadImagesBatch(
    batch: List<String>,
    successCount: Ref.IntRef,
    failureCount: Ref.IntRef
): List<Boolean> = coroutineScope {
    // One result per entry, in batch order; an empty batch gives an empty list.
    batch.map { imageData ->
        async {
            // Each image catches its own exception, so one failure never cancels the other loads
            // in this coroutineScope.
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
                failureCount.element++
                Napier.e("[AnnouncementVM] Exception preloading image $imageData: ${e.message}")
                false
            }
        }
    }.awaitAll()
}
