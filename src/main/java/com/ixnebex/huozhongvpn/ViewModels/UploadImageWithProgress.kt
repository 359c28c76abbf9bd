package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

// Helper method to update upload progress for UI
internal fun TicketViewModel.updateUploadProgress(uuid: String, fraction: Float) {
    // A copy is assigned back so observers get a new map; each uuid keeps only its latest
    // fraction.
    val progressMap = _uploadProgress.value.toMutableMap()
    progressMap[uuid] = fraction
    _uploadProgress.value = progressMap
    // Truncates, so 0.999 logs as 99% and 0.5 as 50%.
    Napier.d("[TicketViewModel] Upload progress for $uuid: ${(fraction * 100).toInt()}%")
}

/**
 * Upload an image directly to the presigned URL, reporting progress for the given upload id
 */
internal suspend fun TicketViewModel.uploadImageWithProgress(uploadUrl: String, imageData: ByteArray, uuid: String) =
    apiService.uploadTicketImageToPresignedUrl(
        uploadUrl, 
        imageData,
        onProgress = { fraction ->
            updateUploadProgress(uuid, fraction)
        }
    )
