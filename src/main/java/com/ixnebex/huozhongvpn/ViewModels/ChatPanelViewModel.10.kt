package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import com.ixnebex.huozhongvpn.Network.APIService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class ChatPanelViewModel(
    private val apiService: APIService
) : ViewModel() {

    private val _chatPanelPendingMessage = MutableStateFlow<ChatPanelPendingMessage?>(null)
    private val temporaryImageData = mutableMapOf<String, ByteArray>()

    fun getEndPoint(): String {
        return apiService.getEndPoint()
    }

    suspend fun uploadPendingImages(imageUuids: List<String>): List<String> {
        val toAddToFailed = mutableSetOf<String>()

        // Upload each pending image sequentially
        val uploadedUuids = mutableListOf<String>()

        for (pendingImageUuid in imageUuids) {
            val imageData = temporaryImageData[pendingImageUuid]
            // Data that is absent counts as a failure without any request. A UUID listed twice
            // fails the second time if the first upload succeeded and removed the data.
            if (imageData == null) {
                toAddToFailed.add(pendingImageUuid)
                continue
            }

            try {
                updatePendingMessageProgress(pendingImageUuid, 0.0f)
                // Get upload URL for this image
                val urlInfo = withContext(Dispatchers.IO) { apiService.getChatPanelImageUploadUrl() }

                if (urlInfo == null) {
                    Napier.e("[ChatPanelVM] Failed to get upload URL")
                    toAddToFailed.add(pendingImageUuid)
                    continue
                }

                // The server assigns a new UUID. The returned list holds these server UUIDs, not
                // the pending ones, and leaves out failures, so it can be shorter than imageUuids.
                val uploadedImageUuid = urlInfo.imageUUID

                // Upload the image
                val uploadSuccess = withContext(Dispatchers.IO) {
                    uploadSuccess(
                        apiService,
                        urlInfo,
                        imageData,
                        imageUuid = pendingImageUuid
                    )
                }

                if (uploadSuccess) {
                    uploadedUuids.add(uploadedImageUuid)
                    updatePendingMessageProgress(pendingImageUuid, 1.0f)
                    // Store uploaded image in cache
                    putImageCache(uploadedImageUuid, imageData)
                    Napier.i("[ChatPanelVM] Successfully uploaded image")

                    // Remove from temporary storage after successful upload
                    temporaryImageData.remove(pendingImageUuid)
                } else {
                    Napier.e("[ChatPanelVM] Failed to upload image")
                    toAddToFailed.add(pendingImageUuid)
                }
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception uploading image: ${e.message}")
                toAddToFailed.add(pendingImageUuid)
            }
        }

        // Update state for failed uploads
        val state = _chatPanelPendingMessage.value
        if (state != null) {
            // This replaces failedImages with only this call's failures rather than adding to
            // earlier ones. When there is no pending message, the failures are not recorded
            // anywhere.
            _chatPanelPendingMessage.value = state.copy(
                failedImages = toAddToFailed,
                hasFailedImages = toAddToFailed.isNotEmpty()
            )
        }

        return uploadedUuids
    }
}
