package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessageDao
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.APIService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AIViewModel(
    private val apiService: APIService,
    private val cachedAIMessageDao: CachedAIMessageDao
) : ViewModel() {

    private val _messages = MutableStateFlow<List<AIChatMessage>>(emptyList())
    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null)
    private val temporaryImageData = mutableMapOf<String, ByteArray>()

    fun updateMessageReaction(
        chatId: Int,
        messageId: Int,
        reaction: String
    ) {
        viewModelScope.launch {
            try {
                // The cache is written before the server call, so a cached reaction can be ahead
                // of what the server holds until the response arrives.
                cachedAIMessageDao.updateMessageReaction(messageId, reaction)
                val response = apiService.updateMessageReaction(chatId, messageId, reaction)
                if (response != null) {
                    val updatedMessages = _messages.value.map { message ->
                        if (message.chatMessageId == messageId) {
                            message.copy(userReaction = response.userReaction)
                        } else {
                            message
                        }
                    }
                    _messages.value = updatedMessages
                    cachedAIMessageDao.updateMessageReaction(messageId, response.userReaction)
                } else {
                    // Server rejected the change: restore the cached reaction from the in-memory message
                    val localMessage = _messages.value.find { it.chatMessageId == messageId }
                    // In-memory messages are only changed after server success, so this still
                    // holds the reaction from before the request.
                    if (localMessage != null) {
                        cachedAIMessageDao.updateMessageReaction(messageId, localMessage.userReaction)
                    }
                    Napier.w("Failed to update reaction on server", tag = "[AIViewModel]")
                }
            } catch (e: Exception) {
                Napier.e("Error updating reaction", tag = "[AIViewModel]")
            }
        }
    }

    /**
     * Returns server-assigned UUIDs in input order, not the local ones passed in; failures are
     * tracked by local UUID instead. Empty input returns an empty list and clears any earlier
     * failure flags.
     */
    suspend fun uploadPendingImages(imageUuids: List<String>): List<String> {
        val uploadedUUIDs = mutableListOf<String>()
        val failedUuids = mutableSetOf<String>()

        imageUuids.forEach { uuid ->
            val imageData = temporaryImageData[uuid]
            // A UUID with no bytes held here counts as a failure, not a skip.
            if (imageData == null) {
                failedUuids.add(uuid)
                return@forEach
            }
            try {
                updatePendingMessageProgress(uuid, 0f)
                val uploadInfo = apiService.getAIImageUploadUrl()
                if (uploadInfo == null) {
                    failedUuids.add(uuid)
                    Napier.w("Failed to get image upload URL", tag = "[AIViewModel]")
                    return@forEach
                }

                val finalUUID = uploadInfo.imageUUID
                val uploadSuccess = apiService.uploadAIImageToPresignedUrl(
                    presignedUrl = uploadInfo.uploadUrl,
                    imageData = imageData,
                    progressCallback = { progress -> updatePendingMessageProgress(uuid, progress) }
                )

                if (uploadSuccess) {
                    uploadedUUIDs.add(finalUUID)
                    updatePendingMessageProgress(uuid, 1f)
                    // The image cache is keyed by the server UUID, while progress keeps using the
                    // local one.
                    putImageCache(finalUUID, imageData)
                    // Bytes are dropped only after a successful upload, so failed images can be
                    // retried with the same UUID.
                    temporaryImageData.remove(uuid)
                } else {
                    failedUuids.add(uuid)
                    Napier.w("Image upload failed", tag = "[AIViewModel]")
                }
            } catch (e: Exception) {
                failedUuids.add(uuid)
                Napier.e("Image upload failed", tag = "[AIViewModel]")
            }
        }

        // Has no effect when there is no pending message.
        _pendingMessage.value = _pendingMessage.value?.copy(
            failedImageUuids = failedUuids,
            hasFailedImages = failedUuids.isNotEmpty()
        )

        return uploadedUUIDs
    }
}
