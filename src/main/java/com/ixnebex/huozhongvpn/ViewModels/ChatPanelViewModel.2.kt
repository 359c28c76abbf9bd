package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessage
import com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessageDao
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.QuickMessage
import kotlinx.datetime.Clock as j_2
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.char
import org.koin.java.KoinJavaComponent

class ChatPanelViewModel : ViewModel() {
    private val apiService = APIService.getInstance()
    // Database DAOs for caching
    private val cachedChatPanelMessageDao: CachedChatPanelMessageDao =
        KoinJavaComponent.get(CachedChatPanelMessageDao::class.java)
    private val cachedChatPanelMessagePaginationDao: CachedChatPanelMessagePaginationDao =
        KoinJavaComponent.get(CachedChatPanelMessagePaginationDao::class.java)
    private val cachedQuickMessageDao: CachedQuickMessageDao =
        KoinJavaComponent.get(CachedQuickMessageDao::class.java)

    private val _chatPanelPendingMessage = MutableStateFlow<ChatPanelPendingMessage?>(null)

    // Pagination state
    private var nextCursor = ""
    private var hasMore = false

    private val _quickMessages = MutableStateFlow<List<QuickMessage>>(emptyList())

    // Image data of the pending message, by UUID
    private val temporaryImageData = mutableMapOf<String, ByteArray>()

    // Uploaded image data by UUID
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()

    private companion object {
        const val MAX_CACHE_SIZE = 20
        val logDateTimeFormat = LocalDateTime.Format {
            year()
            char('-')
            monthNumber()
            char('-')
            day()
            char(' ')
            hour()
            char(':')
            minute()
            char(':')
            second()
        }
    }

    private fun QuickMessage.toCachedQuickMessage(): CachedQuickMessage {
        return CachedQuickMessage(
            quickMessageId = quickMessageId,
            quickMessageOrder = quickMessageOrder,
            chineseMessage = chineseMessage,
            englishMessage = englishMessage,
            updatedAt = j_2.System.now().toEpochMilliseconds()
        )
    }

    /**
     * Load cached messages from database
     */
    private suspend fun loadCachedMessages(ticketId: Int) {
        withContext(Dispatchers.IO) {
            try {
                val cached = cachedChatPanelMessageDao.getMessagesByTicketId(ticketId)
                if (cached.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        val fetchedMessages = cached.map { entity ->
                            ChatMessage(
                                id = entity.messageId,
                                ticketId = entity.ticketId,
                                senderId = entity.senderId,
                                senderDisplayName = entity.senderDisplayName,
                                senderPictureUrl = entity.senderPictureUrl,
                                senderProfileId = entity.senderProfileId,
                                messageContent = entity.messageContent,
                                messageImagesJson = entity.messageImagesJson,
                                messageSticker = entity.messageSticker,
                                createdAt = entity.createdAt,
                            )
                        }.reversed()
                    }

                    Napier.d("[ChatPanelVM] Loaded ${cached.size} messages from cache for chat")

                    // Load pagination state if available
                    val pagination = cachedChatPanelMessagePaginationDao.getPaginationState(ticketId)
                    if (pagination != null) {
                        this@ChatPanelViewModel.nextCursor = pagination.nextCursor
                        this@ChatPanelViewModel.hasMore = pagination.hasMore
                    }
                }
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Error loading cached messages: ${e.message}")
            }
        }
    }

    private fun loadCachedQuickMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            val cached = cachedQuickMessageDao.getAllQuickMessages()
            if (cached.isNotEmpty()) {
                _quickMessages.value = cached.map { it.toQuickMessage() }
                Napier.d("[ChatPanelVM] Loaded ${cached.size} quick messages from cache")
            }
        }
    }

    private fun CachedQuickMessage.toQuickMessage(): QuickMessage {
        return QuickMessage(
            quickMessageId = quickMessageId,
            quickMessageOrder = quickMessageOrder,
            chineseMessage = chineseMessage,
            englishMessage = englishMessage
        )
    }

    /**
     * Put image in cache (evict oldest if at capacity)
     */
    private fun putImageCache(uuid: String, data: ByteArray) {
        if (uploadedImageCache.size >= MAX_CACHE_SIZE) {
            val firstKey = uploadedImageCache.keys.first()
            uploadedImageCache.remove(firstKey)
        }
        uploadedImageCache[uuid] = data
    }


    private fun updatePendingMessageProgress(uuid: String, progress: Float) {
        _chatPanelPendingMessage.value?.let { current ->
            val updatedProgress = current.uploadProgress.toMutableMap()
            updatedProgress[uuid] = progress
            _chatPanelPendingMessage.value = current.copy(uploadProgress = updatedProgress)
        }
    }

    /**
     * Cache ticket basic info to database
     */
    fun cacheTicketInfo(
        ticketId: Long,
        ticketTitle: String,
        replyStatus: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {

            } catch (e: Exception) {
                Napier.e("Failed to cache ticket info: ${e.message}")
            }
        }
    }

    /**
     * Clean up old cached images (older than X days)
     */
    fun cleanupOldImageCache(daysToKeep: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val cutoffTime =
                j_2.System.now().toEpochMilliseconds() - (daysToKeep * 24 * 60 * 60 * 1000L)

        }
    }

    fun clearMessageCache(ticketId: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (ticketId != null) {
                    // Clear for specific ticket
                    cachedChatPanelMessagePaginationDao.deletePaginationState(ticketId)
                }
            } catch (e: Exception) {
                Napier.e("Failed to clear message cache: ${e.message}")
            }
        }
    }

    /**
     * Clear unread ticket message alert
     */
    fun clearUnreadTicketAlert(ticketId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                apiService.deleteUnreadTicketMessageAlert()
                Napier.i("[ChatPanelVM] Cleared unread ticket message alert for ticket $ticketId")
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Failed to clear alert: ${e.message}")
            }
        }
    }

    fun dismissPendingMessage() {
        _chatPanelPendingMessage.value?.let { pending ->
            pending.imageUuids.forEach { uuid ->
                temporaryImageData.remove(uuid)
            }
        }
        _chatPanelPendingMessage.value = null
    }
}
