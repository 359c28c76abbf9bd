package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageData
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest
import com.ixnebex.huozhongvpn.ui.generateImageUuid
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlin.time.Clock

@OptIn(kotlin.time.ExperimentalTime::class)
class ChatPanelViewModel(
    private val cachedChatPanelMessageDao: CachedChatPanelMessageDao,
    private val cachedChatPanelImageDataDao: CachedChatPanelImageDataDao
) : ViewModel() {
    // MARK: - StateFlows for UI Observation

    private val _currentTicketId = MutableStateFlow<Int?>(null)

    /** Indicates if a message is currently being sent, prevents duplicate sends and provides UI feedback */
    private val _isSendingMessage = MutableStateFlow(false)

    /**
     * Index 0 holds the newest message.
     */
    private val _messages = MutableStateFlow<List<ChatPanelMessage>>(emptyList())

    /**
     * Null when no send is in flight and no failed send is being shown.
     */
    private val _chatPanelPendingMessage = MutableStateFlow<ChatPanelPendingMessage?>(null)

    // Raw data of uploaded images, keyed by image UUID
    private val uploadedImageCache: Map<String, ByteArray> = mutableMapOf()

    /**
     * Shows the message at once as a pending entry, uploads its images, then sends it. On success
     * the pending entry is replaced by the server's message. On failure it stays, flagged with an
     * error.
     */
    fun sendMessage(messageText: String, imageUuids: List<String>) {
        viewModelScope.launch {
            // Validate chat ID exists
            val chatId = _currentTicketId.value
            // This return is outside the try, so the finally block does not run and the sending
            // flag is reset here. Polling has not been stopped yet, so it is not restarted.
            if (chatId == null) {
                Napier.e("[ChatPanelVM] Cannot send message - no chat ID")
                withContext(Dispatchers.Main) {
                    Napier.d("[MVI BATCH] resetPendingForMissingChat -> CLEAR (chat ID missing)")
                    _chatPanelPendingMessage.value = null
                    _isSendingMessage.value = false
                }
                return@launch
            }

            Napier.i("[ChatPanelVM] Sending message to chat")
            _isSendingMessage.value = true

            // Stop polling during send
            stopPolling()

            // The "temp_" id is local only; the real ticketMessageId comes from the server
            // response. Every picked image starts at progress 0.
            val pendingMessage = ChatPanelPendingMessage(
                ticketId = "temp_${generateImageUuid()}",
                messageText = messageText,
                imageIds = imageUuids,
                uploadProgress = imageUuids.associateWith { 0f },
                isUploading = true
            )

            _chatPanelPendingMessage.value = pendingMessage

            try {
                // The uploaded list can be shorter than imageUuids, or empty, when some uploads
                // fail.
                val uploaded = if (imageUuids.isNotEmpty()) uploadPendingImages(imageUuids) else emptyList()

                // Nothing usable to send. Polling was stopped above, so it must be restarted
                // before returning.
                if (messageText.isBlank() && uploaded.isEmpty()) {
                    Napier.w("[ChatPanelVM] Nothing to send - text is empty and no images uploaded successfully")
                    _isSendingMessage.value = false
                    startPolling()
                    return@launch
                }

                // Marks every picked image as complete, e.g. two uuids give {a: 1.0, b: 1.0},
                // whichever of them uploaded.
                _chatPanelPendingMessage.value = _chatPanelPendingMessage.value?.copy(
                    uploadProgress = imageUuids.associateWith { 1f },
                    isUploading = false
                )

                val request = SendChatPanelMessageRequest(messageText = messageText, images = uploaded, isFunctionCalled = false)
                // The network call runs on the IO dispatcher. A null response means the send
                // failed.
                val response = withContext(Dispatchers.IO) { requestMessageSend(chatId, request) }

                if (response != null) {
                    Napier.i("[ChatPanelVM] Message sent successfully")
                    _chatPanelPendingMessage.value = null

                    // Add sent message to local cache and update UI
                    val newMessage = ChatPanelMessage(
                        messageText = response.messageText,
                        images = response.images,
                        senderType = response.senderType,
                        userReaction = response.userReaction,
                        ticketMessageId = response.ticketMessageId,
                        senderId = response.senderId,
                        createdAt = response.createdAt,
                        senderUsername = response.senderUsername,
                        functionCalled = response.isFunctionCalled,
                        functionStatus = response.functionStatus,
                    )

                    // Only add if message doesn't already exist to prevent duplicates
                    val messageExists = _messages.value.any { it.ticketMessageId == newMessage.ticketMessageId }
                    // The list is kept newest first. A message already listed under this
                    // ticketMessageId is neither added again nor written to the cache a second
                    // time.
                    if (!messageExists) {
                        // Place the new message at the beginning
                        _messages.value = listOf(newMessage) + _messages.value

                        // Persist sent message to the local cache
                        val currentUnixMs = Clock.System.now().toEpochMilliseconds()
                        // Cache sent message
                        cachedChatPanelMessageDao.insertMessage(
                            CachedChatPanelMessage(
                                ticketMessageId = newMessage.ticketMessageId,
                                ticketId = chatId,
                                senderType = newMessage.senderType,
                                senderId = newMessage.senderId,
                                senderUsername = newMessage.senderUsername,
                                messageText = newMessage.messageText,
                                createdAt = newMessage.createdAt,
                                userReaction = newMessage.userReaction,
                                functionCalled = newMessage.functionCalled,
                                functionStatus = newMessage.functionStatus,
                                imagesJson = Json.encodeToString(newMessage.images),
                                cachedTimestamp = currentUnixMs
                            )
                        )
                        // Cache images for sent message
                        uploaded.forEach { uuid ->
                            val data = uploadedImageCache[uuid] ?: return@forEach
                            // Images with no bytes in uploadedImageCache are skipped. Stored
                            // images are linked to both the chat and the server's message id.
                            cachedChatPanelImageDataDao.insertImageData(
                                CachedChatPanelImageData(
                                    imageUuid = uuid,
                                    imageData = data,
                                    cachedTimestamp = currentUnixMs,
                                    ticketId = chatId,
                                    ticketMessageId = newMessage.ticketMessageId
                                )
                            )
                        }
                    }

                    // Resume polling after a short delay
                    delay(500)
                    // Every path inside the try restarts polling, because polling was stopped
                    // before the send.
                    startPolling()

                } else {
                    Napier.e("[ChatPanelVM] Failed to send message - response is null")
                    // The pending entry is kept rather than cleared, so the unsent text and images
                    // stay visible with the error flag.
                    _chatPanelPendingMessage.value = _chatPanelPendingMessage.value?.copy(isUploading = false, hasError = true)
                    withContext(Dispatchers.Main) {
                        Napier.d("[MVI BATCH] markPendingFailed -> hasError=true")
                    }
                    startPolling()
                }
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception sending message: ${e.message}")
                // Any exception from upload, send or cache writes is handled the same way as a
                // null response.
                _chatPanelPendingMessage.value = _chatPanelPendingMessage.value?.copy(isUploading = false, hasError = true)
                withContext(Dispatchers.Main) {
                    Napier.d("[MVI BATCH] markPendingException -> hasError=true")
                }
                startPolling()
            } finally {
                // Always reset the sending state, even on exception
                _isSendingMessage.value = false
            }
        }
    }
}
