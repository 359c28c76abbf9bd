package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageData
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest
import kotlinx.datetime.Clock as j_2
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

// This excerpt shows one part of the ChatPanelViewModel class. It holds the state
// flows and DAOs it uses, and the retryPendingMessage routine that re-sends a
// pending chat message, uploads its images, stores the result and reports failures.
// It uses the members listed below, which are declared elsewhere in the class:
//   suspend fun uploadPendingImages(imageUuids: List<String>): List<String>
//   val temporaryImageData: MutableMap<String, ByteArray>
class ChatPanelViewModel : ViewModel() {
    private val _currentTicketId = MutableStateFlow<Int?>(null)

    private val _messages = MutableStateFlow<List<ChatPanelMessage>>(emptyList())

    private val _isSendingMessage = MutableStateFlow(false)

    private val _chatPanelPendingMessage = MutableStateFlow<ChatPanelPendingMessage?>(null)

    // Uploaded image cache (UUID -> ByteArray)
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()

    // DAOs for image caching
    private val cachedChatPanelImageDataDao: CachedChatPanelImageDataDao

    // DAO for message caching
    private val cachedChatPanelMessageDao: CachedChatPanelMessageDao

    /**
     * Retry a pending message that failed.
     * Restores it to the chat panel and attempts to send again.
     */
    fun retryPendingMessage() {
        viewModelScope.launch {
            // The state is read once here. The chat-ID failure path restores this snapshot, so it
            // undoes the progress reset made just below. If nothing is pending, the coroutine ends
            // without touching any flag.
            val pendingMessage = _chatPanelPendingMessage.value ?: return@launch
            Napier.i("[ChatPanelVM] Retrying pending message")

            // Restore to pending with upload progress reset
            _chatPanelPendingMessage.value =
                pendingMessage.copy(
                    uploadProgress = pendingMessage.imageUuids.associateWith { 0.0f },
                    isUploadingImages = true,
                    uploadedImageUuids = emptySet(),
                    hasFailed = false,
                )
            // This is set before the try block. The finally block clears it on every exit,
            // including the early returns. Progress restarts at 0.0 for each image, e.g. ["a",
            // "b"] gives {a=0.0, b=0.0}.
            _isSendingMessage.value = true

            try {
                // Get chat ID
                val chatId = _currentTicketId.value
                if (chatId == null) {
                    Napier.e("[ChatPanelVM] Cannot retry - no chat ID")
                    // Restoring the snapshot brings back the progress and upload flags from before
                    // the retry, with hasFailed set.
                    _chatPanelPendingMessage.value =
                        pendingMessage.copy(
                            hasFailed = true,
                        )
                    _isSendingMessage.value = false
                    return@launch
                }

                // Re-upload images
                val imageUuids =
                    if (pendingMessage.imageUuids.isNotEmpty()) {
                        // The returned UUIDs are what gets sent and cached. They can differ from
                        // the pending ones, so the nothing-to-send check below uses this list.
                        uploadPendingImages(pendingMessage.imageUuids)
                    } else {
                        emptyList()
                    }

                // Abort if there is nothing to send
                if (pendingMessage.messageText.isBlank() && imageUuids.isEmpty()) {
                    // The pending message is left in place here and is not marked as failed.
                    Napier.w("[ChatPanelVM] Nothing to send after retry - text is empty and no images uploaded")
                    _isSendingMessage.value = false
                    return@launch
                }

                // Update progress after re-uploading images
                _chatPanelPendingMessage.value =
                    _chatPanelPendingMessage.value?.copy(
                        uploadProgress = pendingMessage.imageUuids.associateWith { 1.0f },
                        isUploadingImages = false,
                    )

                // Send request (no userAction for retry)
                val request =
                    SendChatPanelMessageRequest(
                        messageText = pendingMessage.messageText,
                        images = imageUuids,
                        userAction = false,
                    )

                // The network call runs on the IO dispatcher. A null result is handled as a failed
                // send, not as an exception.
                val response =
                    withContext(Dispatchers.IO) {
                        ApiHelper.sendChatPanelMessageResponse(chatId, request)
                    }

                if (response != null) {
                    Napier.i("[ChatPanelVM] Message sent successfully after retry")
                    // Pending state is cleared before the list is updated, so the message does not
                    // appear as both pending and sent.
                    _chatPanelPendingMessage.value = null

                    // Create message and add to list (check for duplicates)
                    val newMessage =
                        ChatPanelMessage(
                            messageText = response.messageText,
                            images = response.images,
                            senderType = response.senderType,
                            userReaction = response.userReaction,
                            ticketMessageId = response.ticketMessageId,
                            senderId = response.senderId,
                            createdAt = response.createdAt,
                            senderUsername = response.senderUsername,
                            isFunctionCalled = response.isFunctionCalled,
                            functionStatus = response.functionStatus,
                        )
                    val currentMessages = _messages.value
                    // Messages are matched by ticketMessageId. When the list already holds this
                    // ID, the list insert and both database writes are skipped. Temporary image
                    // data is still released.
                    val exists = currentMessages.any { it.ticketMessageId == newMessage.ticketMessageId }

                    if (!exists) {
                        // New messages go to the front of the list.
                        _messages.value = listOf(newMessage) + _messages.value

                        // Save message to database
                        val timestamp = j_2.System.now().toEpochMilliseconds()
                        // Image UUIDs are stored as a JSON string array, e.g. ["a","b"]. An empty
                        // list becomes [].
                        val json = Json
                        val cachedMessage =
                            CachedChatPanelMessage(
                                messageId = newMessage.ticketMessageId,
                                chatId = chatId,
                                senderType = newMessage.senderType,
                                senderId = newMessage.senderId,
                                senderUsername = newMessage.senderUsername,
                                messageText = newMessage.messageText,
                                imageUuids = json.encodeToString(ListSerializer(String.serializer()), newMessage.images),
                                createdAt = newMessage.createdAt,
                                userReaction = newMessage.userReaction,
                                functionCalled = newMessage.isFunctionCalled,
                                functionStatus = newMessage.functionStatus,
                                cachedAt = timestamp,
                            )
                        // The message row and the image rows share the same timestamp and
                        // messageId, which links each cached image to its message.
                        cachedChatPanelMessageDao.insertMessage(cachedMessage)

                        // Save uploaded image data to database
                        imageUuids.forEach { imageUuid ->
                            uploadedImageCache[imageUuid]?.let { imageData ->
                                val cachedImageData =
                                    CachedChatPanelImageData(
                                        uuid = imageUuid,
                                        chatId = chatId,
                                        imageData = imageData,
                                        cachedAt = timestamp,
                                        messageId = newMessage.ticketMessageId,
                                    )
                                // Only UUIDs that are present in uploadedImageCache get a row. The
                                // others are skipped without an error.
                                cachedChatPanelImageDataDao.insertImageData(cachedImageData)
                            }
                        }
                    }

                    // Cleanup temporary image data
                    pendingMessage.imageUuids.forEach { temporaryImageData.remove(it) }
                } else {
                    Napier.e("[ChatPanelVM] Failed to send message after retry")
                    // This copies the current value, not the snapshot, so the reset progress map
                    // is kept. If the pending value is null, it stays null.
                    _chatPanelPendingMessage.value =
                        _chatPanelPendingMessage.value?.copy(
                            isUploadingImages = false,
                            hasFailed = true,
                        )

                    // Show error snackbar for failed retry
                    withContext(Dispatchers.Main) {
                        // The snackbar is shown on the Main dispatcher. Its key differs from the
                        // one in the exception path.
                        LoadingManager.shared.showSnackbar(
                            key = "chat_message_retry_error",
                            message = "Failed to send message. Please try again.",
                            category = LoadingCategory.CHAT,
                            duration = LoadingDuration.LONG,
                        )
                    }
                }
            } catch (e: Exception) {
                // A failure anywhere in the try block, including the upload, marks the pending
                // message as failed. The sending flag is still cleared by the finally block.
                Napier.e("[ChatPanelVM] Exception during retry: ${e.message}")
                _chatPanelPendingMessage.value =
                    _chatPanelPendingMessage.value?.copy(
                        isUploadingImages = false,
                        hasFailed = true,
                    )

                // Show error snackbar for exception during retry
                withContext(Dispatchers.Main) {
                    LoadingManager.shared.showSnackbar(
                        key = "chat_message_retry_exception",
                        message = "Failed to send message. Please try again.",
                        category = LoadingCategory.CHAT,
                        duration = LoadingDuration.LONG,
                    )
                }
            } finally {
                // This runs on every path, so the sending flag never stays set after this
                // coroutine ends.
                _isSendingMessage.value = false
            }
        }
    }
}
