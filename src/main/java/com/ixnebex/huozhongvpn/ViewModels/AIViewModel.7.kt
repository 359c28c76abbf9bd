package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageData
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessageDao
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.SendAIMessageRequest
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

class AIViewModel : ViewModel() {
    private val apiService = APIService()
    private val cachedAIMessageDao: CachedAIMessageDao = get(CachedAIMessageDao::class.java)
    private val cachedAIImageDataDao: CachedAIImageDataDao = get(CachedAIImageDataDao::class.java)

    private val _currentChatId = MutableStateFlow<Int?>(null)

    private val _messages = MutableStateFlow<List<AIChatMessage>>(emptyList())
    private val _isLoadingMessages = MutableStateFlow(false)
    private val _isSendingMessage = MutableStateFlow(false)

    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null)

    val temporaryImageData = mutableMapOf<String, ByteArray>()
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()

    @OptIn(ExperimentalTime::class)
    fun retryPendingMessage() {
        viewModelScope.launch {
            val pending = _pendingMessage.value ?: return@launch
            // Reset the pending entry before uploading: every image starts at progress 0 and
            // earlier failures are cleared, so the UI shows a fresh attempt.
            _pendingMessage.value = pending.copy(
                isUploading = true,
                hasError = false,
                uploadProgress = pending.imageUuids.associateWith { 0f },
                failedUuids = emptyList()
            )
            _isSendingMessage.value = true

            try {
                // The early return still runs the finally block, so the sending flag is cleared
                // there as well.
                val chatId = _currentChatId.value ?: run {
                    Napier.e("Cannot retry: no active chat", tag = "[AIViewModel]")
                    _pendingMessage.value = pending.copy(hasError = true)
                    _isSendingMessage.value = false
                    return@launch
                }

                // Re-upload images
                val uploadedUuids = if (pending.imageUuids.isNotEmpty()) {
                    uploadPendingImages(pending.imageUuids)
                } else {
                    emptyList()
                }

                // Allow sending with images only even if message text is blank
                if (pending.messageText.isBlank() && uploadedUuids.isEmpty()) {
                    Napier.w("Nothing to send after retry", tag = "[AIViewModel]")
                    _isSendingMessage.value = false
                    return@launch
                }

                // This copies the current pending value, not the snapshot. If the pending entry
                // was cleared meanwhile, it stays null.
                _pendingMessage.value = _pendingMessage.value?.copy(
                    isUploading = false,
                    uploadProgress = pending.imageUuids.associateWith { 1f }
                )

                // Send message
                val response = apiService.sendAIMessage(
                    chatId = chatId,
                    request = SendAIMessageRequest(
                        messageText = pending.messageText,
                        imageUuids = uploadedUuids,
                        isFunctionCall = false
                    )
                )

                // A null response means the send failed. The pending entry is kept with its error
                // flag so it can be retried again.
                if (response != null) {
                    _pendingMessage.value = null

                    // Add to messages unless already present
                    val message = AIChatMessage(
                        chatMessageId = response.chatMessageId,
                        senderType = response.senderType,
                        senderId = response.senderId,
                        senderUsername = response.senderUsername,
                        messageText = response.messageText,
                        createdAt = response.createdAt,
                        userReaction = response.userReaction,
                        isFunctionCalled = response.isFunctionCalled,
                        functionStatus = response.functionStatus,
                        images = response.images
                    )

                    // Skip a message whose id is already listed. New messages go to the front, so
                    // the list runs newest first.
                    if (_messages.value.none { it.chatMessageId == message.chatMessageId }) {
                        _messages.value = listOf(message) + _messages.value
                        // Cache the received message
                        val timestamp = Clock.System.now().toEpochMilliseconds()
                        cachedAIMessageDao.insertMessage(message.toCached(chatId))
                        // Only images whose bytes are in the upload cache are stored, which can be
                        // fewer than the pending list.
                        uploadedUuids.forEach { uuid ->
                            uploadedImageCache[uuid]?.let { imageData ->
                                cachedAIImageDataDao.insertImageData(
                                    CachedAIImageData(uuid, imageData, timestamp, chatId, message.chatMessageId)
                                )
                            }
                        }
                    }

                    // Temporary bytes are freed only after a successful send, for every pending
                    // image, including any that failed to upload.
                    pending.imageUuids.forEach { temporaryImageData.remove(it) }
                } else {
                    Napier.e("Failed to send message after retry", tag = "[AIViewModel]")
                    _pendingMessage.value = _pendingMessage.value?.copy(isUploading = false, hasError = true)

                    withContext(Dispatchers.Main) {
                        markSendFailed(this@AIViewModel)
                    }
                }
            } catch (e: Exception) {
                Napier.e("Exception during retry", tag = "[AIViewModel]")
                _pendingMessage.value = _pendingMessage.value?.copy(isUploading = false, hasError = true)

                withContext(Dispatchers.Main) {
                    markRetryException(this@AIViewModel)
                }
            } finally {
                // This runs on every exit from the try block, including the early returns.
                _isSendingMessage.value = false
            }
        }
    }
}
