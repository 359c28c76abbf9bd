package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import kotlinx.coroutines.withContext

/**
 * Download and cache image data for offline use
 */
internal suspend fun cacheImageDataForOffline(
    viewModel: TicketViewModel,
    imageId: String,
    ticketId: String,
    url: String
) {
    try {
        // The download runs in applicationScope's context, including its Job, not the caller's.
        val imageDataResult = withContext(viewModel.applicationScope.coroutineContext) {
            downloadImageData(viewModel, url)
        }
        // A null result caches nothing and logs nothing.
        imageDataResult?.let { imageData ->
            viewModel.chatImageCacheManager.cacheImageData(imageId, ticketId, imageData)
            Napier.i("[TicketViewModel] Cached image data for offline use: $imageId")
        }
    } catch (e: Exception) {
        Napier.e("[TicketViewModel] Error caching image data: ${e.message}")
        // Don't fail the main operation if image caching fails
    }
}
