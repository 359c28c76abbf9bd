package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessage
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessagePaginationDao
import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

class AIViewModel(
    private val preferencesStorage: PreferencesStorage,
    private val localeManager: LocaleManager,
    private val cachedAIChatDao: CachedAIChatDao,
    private val cachedAIMessageDao: CachedAIMessageDao,
    private val cachedAIChatPaginationDao: CachedAIChatPaginationDao,
    private val cachedAIMessagePaginationDao: CachedAIMessagePaginationDao
) : ViewModel() {
    /**
     * Read on every access, so it always reflects the locale manager's current value.
     */
    private val currentLocale: String
        get() = localeManager.currentLocale.value

    private val _chatsList = MutableStateFlow<List<AIChat>>(emptyList())
    private var chatsCursor: String? = null
    private var hasMoreChats = false

    private var nextCursor: String? = null
    private var hasMore = false

    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null)

    private lateinit var currentUserId: String

    private val uploadedImageCache = mutableMapOf<String, ByteArray>()

    private suspend fun loadCachedChats() {
        val username = preferencesStorage.getUsername()
        // With no username there is nothing to look up, so the in-memory list keeps its current
        // value.
        if (username == null || username.isBlank()) {
            return
        }

        withContext(Dispatchers.IO) {
            try {
                val cachedChats = cachedAIChatDao.getChatsByUsername(username)
                if (cachedChats.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        // Writes to the StateFlow happen on Main. If any cached entry fails to
                        // decode, the exception skips to the catch and the current list stays as
                        // it was.
                        _chatsList.value = cachedChats.map { cached ->
                            Json.decodeFromString<AIChat>(cached.jsonData)
                        }
                    }

                    // Load pagination state
                    if (currentUserId.isNotEmpty()) {
                        val pagination = cachedAIChatPaginationDao.getPaginationState(currentUserId)
                        if (pagination != null) {
                            chatsCursor = pagination.nextCursor
                            hasMoreChats = pagination.hasMore
                        }
                    }
                }
            } catch (e: Exception) {
                io.github.aakira.napier.Napier.e("Error loading cached chats", tag = "[AIViewModel]")
            }
        }
    }

    private suspend fun loadCachedMessages(chatId: Int) {
        withContext(Dispatchers.IO) {
            try {
                val cachedMessages = cachedAIMessageDao.getMessagesByChatId(chatId)
                // An empty cache leaves both the messages and nextCursor/hasMore unchanged.
                if (cachedMessages.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        applyCachedMessages(cachedMessages)
                    }

                    // Load pagination state
                    val pagination = cachedAIMessagePaginationDao.getPaginationState(chatId)
                    if (pagination != null) {
                        nextCursor = pagination.nextCursor
                        hasMore = pagination.hasMore
                    }
                }
            } catch (e: Exception) {
                io.github.aakira.napier.Napier.e("Failed to load cached messages", tag = "[AIViewModel]")
            }
        }
    }

    /**
     * Removes cached images older than [daysToKeep] days.
     */
    fun cleanupOldImageCache(daysToKeep: Int = 7) {
        // Runs on IO so the cleanup never blocks the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            removeOldImageCache(daysToKeep)
        }
    }

    private fun putImageCache(storageKey: String, data: ByteArray) {
        // Limit cache size to 20 images, evicting the oldest
        if (uploadedImageCache.size >= 20) {
            // mutableMapOf keeps insertion order, so the first key is the earliest inserted.
            // Storing an existing key again keeps its original position.
            val oldestKey = uploadedImageCache.keys.first()
            uploadedImageCache.remove(oldestKey)
        }

        uploadedImageCache[storageKey] = data
    }

    fun clearChatCache() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Chats and their pagination state are cleared together so a saved cursor never
                // outlives its chats.
                if (currentUserId.isNotEmpty()) {
                    cachedAIChatDao.clearAllChats(currentUserId)
                    cachedAIChatPaginationDao.clearPaginationState(currentUserId)
                }
            } catch (e: Exception) {
                io.github.aakira.napier.Napier.e("Error clearing chat cache", tag = "[AIViewModel]")
            }
        }
    }

    /**
     * Resets only in-memory state. The database cache stays; clearChatCache removes that.
     */
    fun clearChatListMemory() {
        _chatsList.value = emptyList()
        chatsCursor = null
        hasMoreChats = false
    }

    @OptIn(ExperimentalTime::class)
    private fun AIChatMessage.toCached(chatId: Int): CachedAIMessage {
        return CachedAIMessage(
            id = this.chatMessageId,
            chatId = chatId,
            senderType = this.senderType,
            senderId = this.senderId,
            senderUsername = this.senderUsername,
            messageText = this.messageText,
            createdAt = this.createdAt,
            userReaction = this.userReaction,
            isFunctionCalled = this.isFunctionCalled,
            functionStatus = this.functionStatus,
            images = Json.encodeToString(this.images),
            cachedAt = Clock.System.now().toEpochMilliseconds()
        )
    }

    private fun updatePendingMessageProgress(key: String, progress: Float) {
        // Does nothing when no message is pending. The progress map is copied rather than edited
        // in place so the StateFlow receives a new, unequal value and emits it.
        _pendingMessage.value?.let { msg ->
            _pendingMessage.value = msg.copy(
                uploadProgress = msg.uploadProgress.toMutableMap().apply {
                    put(key, progress)
                }
            )
        }
    }
}
