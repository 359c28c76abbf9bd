package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageData
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessageDao
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.SendAIMessageRequest
import com.ixnebex.huozhongvpn.ui.generateImageUuid
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

class AIViewModel(
    private val cachedAIMessageDao: CachedAIMessageDao,
    private val cachedAIImageDataDao: CachedAIImageDataDao
) : ViewModel() {

    private val apiService = APIService()

    private val _messages = MutableStateFlow<List<AIChatMessage>>(emptyList())

    private val _isSendingMessage = MutableStateFlow(false)

    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null)

    private val _currentChatId = MutableStateFlow<Int?>(null)

    // 缓存上传后的图片数据: Map<imageUuid, ByteArray>
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()

    // 是否是新建聊天（第一条消息）
    private val _isNewChat = MutableStateFlow(false)

    /**
     * Needs an active chat id; without one it only reports and returns, leaving polling untouched.
     * Polling is paused before any upload or send and resumed on every later path.
     */
    fun sendMessage(messageText: String, imageUuids: List<String> = emptyList()) {
        viewModelScope.launch {
            val chatId = _currentChatId.value
            if (chatId == null) {
                Napier.e("Cannot send message: no active chat", tag = "[AIViewModel]")
                withContext(Dispatchers.Main) {
                    handleNoActiveChat()
                }
                return@launch
            }

            _isSendingMessage.value = true
            _isNewChat.value = false  // 现在有消息了，不再是新聊天

            // 暂停轮询
            stopPolling()

            // 创建临时待发送消息
            val tempId = "temp_" + generateImageUuid()
            // Each selected image starts at zero progress, e.g. ["a", "b"] gives {a=0.0, b=0.0}.
            val initialProgress = imageUuids.associateWith { 0f }

            _pendingMessage.value = PendingMessage(
                tempId = tempId,
                messageText = messageText,
                imageUuids = imageUuids,
                uploadProgress = initialProgress,
                isSending = true
            )

            try {
                // 阶段 1: 上传图片
                val uploadedUuids = if (imageUuids.isNotEmpty()) {
                    uploadPendingImages(imageUuids)
                } else {
                    emptyList()
                }

                // 没有可发送的内容时直接返回
                if (messageText.isBlank() && uploadedUuids.isEmpty()) {
                    Napier.w("Nothing to send: empty text and no uploaded images", tag = "[AIViewModel]")
                    _isSendingMessage.value = false
                    startPolling()
                    return@launch
                }

                // 所有图片上传完成，更新进度为 1.0
                val finalProgress = imageUuids.associateWith { 1f }
                _pendingMessage.value = _pendingMessage.value?.copy(
                    uploadProgress = finalProgress,
                    isSending = false
                )

                // 发送到 API
                val response = apiService.sendAIMessage(
                    chatId = chatId,
                    request = SendAIMessageRequest(
                        messageText = messageText,
                        imageUuids = uploadedUuids,
                        forcingToIgnoreContext = false
                    )
                )

                // A null response counts as a failure. The pending message is kept with
                // `hasError`, so it stays visible instead of vanishing.
                if (response != null) {
                    // 清除待发送消息
                    _pendingMessage.value = null

                    // 构造消息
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

                    // 立刻渲染消息（去重）
                    if (_messages.value.none { it.chatMessageId == message.chatMessageId }) {
                        val updatedMessages = listOf(message) + _messages.value
                        _messages.value = updatedMessages

                        // Every image of this message shares one cache timestamp.
                        val cachedAt = Clock.System.now().toEpochMilliseconds()

                        // 立刻缓存到数据库
                        cachedAIMessageDao.insertMessage(message.toCached(chatId))

                        // 缓存图片数据
                        uploadedUuids.forEach { imageUuid ->
                            uploadedImageCache[imageUuid]?.let { imageData ->
                                cachedAIImageDataDao.insertImageData(
                                    CachedAIImageData(
                                        imageUuid = imageUuid,
                                        imageData = imageData,
                                        cachedAt = cachedAt,
                                        chatId = chatId,
                                        chatMessageId = message.chatMessageId
                                    )
                                )
                            }
                        }
                    }

                    // Waits a moment after a successful send before polling resumes.
                    delay(500) // 稍微延迟
                } else {
                    Napier.e("Failed to send message", tag = "[AIViewModel]")
                    _pendingMessage.value = _pendingMessage.value?.copy(
                        isSending = false,
                        hasError = true
                    )
                    withContext(Dispatchers.Main) {
                        notifySendFailed()
                    }
                }

                // 恢复轮询
                startPolling()

            } catch (e: Exception) {
                Napier.e("Error sending message", tag = "[AIViewModel]")
                _pendingMessage.value = _pendingMessage.value?.copy(
                    isSending = false,
                    hasError = true
                )
                withContext(Dispatchers.Main) {
                    notifySendError()
                }
                // 恢复轮询
                startPolling()
            } finally {
                // Also runs after the early return inside `try`, so the sending flag is always
                // cleared.
                _isSendingMessage.value = false
            }
        }
    }

}
