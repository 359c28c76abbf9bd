/*
 * Runs the AI chat screen: it holds the chat list, the messages of the selected chat, an outgoing
 * pending message with per-image upload progress, and the preset prompts, each exposed as a
 * StateFlow. The server, reached through APIService, is the main source of data, and the DAOs are
 * used as a local cache. A first load shows cached rows before the server page replaces them, and
 * the cache is also the fallback when a request fails. To send, the caller stores raw image bytes
 * with storeTemporaryImageData and then calls sendMessage, which stops polling, uploads the
 * images, posts the message, adds it to the front of the list and starts polling again. A polling
 * loop then merges new and edited messages every few seconds. Message paging (nextCursor, hasMore)
 * and chat-list paging (chatsCursor, hasMoreChats) are plain fields that the load, select and
 * reset methods share.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChat
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPagination
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageData
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessage
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessagePagination
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ConfirmImageGenResult
import com.ixnebex.huozhongvpn.Network.SendAIMessageRequest
import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ui.generateImageUuid
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Upper bound on uploadedImageCache entries. When 20 entries are held, putImageCache evicts one
 * before it adds the next.
 */
private const val MAX_IMAGE_CACHE_SIZE = 20

/**
 * 将缓存实体转换为网络模型
 */
internal fun CachedAIChat.toAIChat(): AIChat {
    // The cached cacheTimestamp is not copied here, so it is lost when converting back to the
    // network model.
    return AIChat(
        chatId = chatId,
        userId = userId,
        chatTitle = chatTitle,
        createdAt = createdAt,
        updatedAt = updatedAt,
        isDeleted = isDeleted,
        jsonVersion = jsonVersion,
        membershipLevel = membershipLevel,
        deviceIp = deviceIp,
        deviceModel = deviceModel,
        deviceType = deviceType,
        appVersion = appVersion,
        osVersion = osVersion,
        deviceOS = deviceOS,
        username = username,
        email = email
    )
}

private const val TAG = "[AIViewModel]"

/**
 * 将CachedAIMessage缓存实体转换为AIChatMessage网络模型
 */
internal fun CachedAIMessage.toAIChatMessage(): AIChatMessage {
    // 从JSON字符串反序列化images字段
    val imagesList = try {
        // images is stored as a JSON array string, in the form that the member toCached(chatId)
        // writes with Json.encodeToString.
        Json.decodeFromString<List<String>>(this.images)
    } catch (e: Exception) {
        // If the text can't be parsed, the message loads with no images instead of failing the
        // whole conversion.
        emptyList()
    }

    return AIChatMessage(
        chatMessageId = this.chatMessageId,
        senderType = this.senderType,
        senderId = this.senderId,
        senderUsername = this.senderUsername,
        messageText = this.messageText,
        createdAt = this.createdAt,
        userReaction = this.userReaction,
        isFunctionCalled = this.isFunctionCalled,
        functionStatus = this.functionStatus,
        images = imagesList
    )
}

/**
 * 将网络模型转换为缓存实体
 */
internal fun AIChat.toCached(timestamp: Long): CachedAIChat {
    // cacheTimestamp comes from the caller's timestamp, not from the network model.
    return CachedAIChat(
        chatId = chatId,
        userId = userId,
        chatTitle = chatTitle,
        createdAt = createdAt,
        updatedAt = updatedAt,
        isDeleted = isDeleted,
        jsonVersion = jsonVersion,
        membershipLevel = membershipLevel,
        deviceIp = deviceIp,
        deviceModel = deviceModel,
        deviceType = deviceType,
        appVersion = appVersion,
        osVersion = osVersion,
        deviceOS = deviceOS,
        username = username,
        email = email,
        cacheTimestamp = timestamp
    )
}

private const val MAX_MESSAGES_IN_MEMORY = 100 // 内存中最多保存100条消息

/**
 * AIViewModel handles AI chat functionality: the chat list, the messages of the
 * current chat, image uploads and the local image cache.
 */
class AIViewModel(
    internal val apiService: APIService,
    private val localeManager: LocaleManager,
    private val database: VPNDatabase,
    private val preferencesStorage: PreferencesStorage
) : ViewModel() {

    // MARK: - Preset Prompts State

    private val _presetPromptsState = MutableStateFlow(PresetPromptsState())
    /**
     * loadPresetPrompts replaces this whole state, both on success and on failure.
     */
    val presetPromptsState: StateFlow<PresetPromptsState> = _presetPromptsState.asStateFlow()

    // ============================================================================
    // MARK: - Individual Chat State
    // ============================================================================
    
    private val _currentChatId = MutableStateFlow<Int?>(null)
    /**
     * Null means no chat is selected. While it is null, sendMessage shows a failure toast,
     * startPolling refuses to start and loadMoreMessages does nothing.
     */
    val currentChatId: StateFlow<Int?> = _currentChatId.asStateFlow()

    /**
     * Set to true for the duration of createNewChat, sendMessage and retryPendingMessage. Each of
     * them resets it in its finally block.
     */
    private val _isSendingMessage = MutableStateFlow(false)
    val isSendingMessage: StateFlow<Boolean> = _isSendingMessage.asStateFlow()

    /**
     * Holds the newest message first: sends and polled messages are added at the front, and
     * load-more pages are added at the back. The load-more and polling paths cap the list at 100
     * entries.
     */
    internal val _messages = MutableStateFlow<List<AIChatMessage>>(emptyList())
    val messages: StateFlow<List<AIChatMessage>> = _messages.asStateFlow()

    /**
     * Also works as a guard. loadMessages returns early while it is set, and the polling loop
     * skips merging so that it doesn't overwrite a load in progress.
     */
    private val _isLoadingMessages = MutableStateFlow(false)
    val isLoadingMessages: StateFlow<Boolean> = _isLoadingMessages.asStateFlow()
    
    /**
     * Set only by load-more calls, so the UI can show a separate indicator from the first load.
     */
    private val _isLoadingMoreMessages = MutableStateFlow(false)
    val isLoadingMoreMessages: StateFlow<Boolean> = _isLoadingMoreMessages.asStateFlow()
    
    /**
     * Paging state for the current chat's messages. selectChat, resetChat and clearChatMemory
     * reset it, and loadCachedMessages restores it from the cache.
     */
    private var nextCursor: String? = null
    /**
     * loadMoreMessages does nothing while this is false.
     */
    private var hasMore = false

    // ============================================================================
    // MARK: - Image Management
    // ============================================================================
    
    private val _uploadingImages = MutableStateFlow<Map<String, Float>>(emptyMap())

    /**
     * The outgoing message shown while its images upload and it is sent. It is set to null on
     * success. On failure it is kept with hasPermanentError so that retryPendingMessage can send
     * it again.
     */
    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null)
    val pendingMessage: StateFlow<PendingMessage?> = _pendingMessage.asStateFlow()

    /** Map of imageId -> ByteArray for temporary image data */
    val temporaryImageData = mutableMapOf<String, ByteArray>()
    
    /** Cache of image data that is already uploaded to the server (imageId -> ByteArray) */
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()
    
    /** Upload progress per imageId */
    val uploadingImages: StateFlow<Map<String, Float>> = _uploadingImages.asStateFlow()

    // ============================================================================
    // MARK: - Polling State
    // ============================================================================
    
    private var pollingJob: Job? = null
    /**
     * Pause in milliseconds after each poll, not a fixed period.
     */
    private val pollingInterval = 3000L // 3 seconds
    /**
     * Serves both as the condition of the polling loop and as the guard that stops startPolling
     * from launching a second loop.
     */
    private val _isPolling = MutableStateFlow(false)
    val isPolling: StateFlow<Boolean> = _isPolling.asStateFlow()

    // ============================================================================
    // MARK: - Chat List State
    // ============================================================================
    
    internal val _chatsList = MutableStateFlow<List<AIChat>>(emptyList())
    val chatsList: StateFlow<List<AIChat>> = _chatsList.asStateFlow()

    /**
     * loadChatsList returns early while this is true, so concurrent list loads don't interleave
     * their cursors.
     */
    private val _isLoadingChats = MutableStateFlow(false)
    val isLoadingChats: StateFlow<Boolean> = _isLoadingChats.asStateFlow()
    
    /**
     * True at start-up and after createNewChat or resetChat. It becomes false after selectChat or
     * the first sendMessage.
     */
    internal val _isNewChat = MutableStateFlow(true)
    val isNewChat: StateFlow<Boolean> = _isNewChat.asStateFlow()

    /**
     * loadMoreChats does nothing while this is false.
     */
    private var hasMoreChats = false
    
    /**
     * Cursor for the next chat-list page. It is passed only on load-more and is restored from the
     * cache by loadCachedChats.
     */
    private var chatsCursor: String? = null

    // ============================================================================
    // MARK: - Cache Support
    // ============================================================================
    
    internal val cachedAIChatDao = database.cachedAIChatDao()
    internal val cachedAIChatPaginationDao = database.cachedAIChatPaginationDao()
    private val _isLoadingFromCache = MutableStateFlow(false)
    val isLoadingFromCache: StateFlow<Boolean> = _isLoadingFromCache.asStateFlow()
    
    internal val cachedAIMessageDao = database.cachedAIMessageDao()
    internal val cachedAIMessagePaginationDao = database.cachedAIMessagePaginationDao()
    internal val cachedAIImageDataDao = database.cachedAIImageDataDao()

    /** Id of the signed-in user, used for the cache; empty until fetched */
    internal var currentUserId: String = ""

    /**
     * Read from localeManager on each access, so it follows locale changes without being cached
     * here.
     */
    internal val currentLocale: String
        get() = localeManager.currentLocale.value

    /**
     * The three start-up tasks run independently with no order between them. Anything that runs
     * before the user id arrives sees currentUserId empty and skips the cache steps tied to the
     * user.
     */
    init {
        loadPresetPrompts()
        viewModelScope.launch {
            cleanupOldImageCache()
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // If the call returns null or throws, currentUserId stays empty. clearChatCache,
                // the chat-list pagination writes and the clearing of the first-page chat cache
                // are then skipped.
                val userInfo: UserInfo? = apiService.retrieveUserInformation()
                currentUserId = userInfo?.id ?: ""
            } catch (e: Exception) {
                Napier.e("Failed to fetch userId for cache", tag = "[AIViewModel]")
            }
        }
    }

    // ============================================================================
    // MARK: - Image Caching Helper
    // ============================================================================
    
    /**
     * 下载并缓存消息中的图片数据
     * 先检查数据库缓存，缓存中没有时才下载
     */
    private suspend fun cacheImagesFromMessages(messages: List<AIChatMessage>, chatId: Int) {
        // Images are handled one after another. Each image costs one database lookup, and a
        // download if the lookup finds nothing.
        for (message in messages) {
            for (imageId in message.images) {
                // 检查数据库缓存
                val existing = cachedAIImageDataDao.getImageData(imageId)

                // Images that already have a cached row are skipped, so reloading a chat doesn't
                // download them again.
                if (existing == null) {
                    // 图片不在缓存中，需要下载
                    try {
                        // downloadAndCacheImage checks the in-memory cache before the server. For
                        // a fresh download it also writes its own row, which has no chat or
                        // message ids.
                        val imageData = downloadAndCacheImage(imageId)
                        if (imageData != null) {
                            // 保存到数据库缓存
                            val currentTime = Clock.System.now().toEpochMilliseconds()
                            // This row adds chatId and chatMessageId, which tie the image to its
                            // chat and message.
                            val cached = CachedAIImageData(
                                imageUuid = imageId,
                                imageData = imageData,
                                chatId = chatId,
                                chatMessageId = message.chatMessageId,
                                cachedAt = currentTime
                            )
                            cachedAIImageDataDao.insertImageData(cached)
                        }
                    } catch (e: Exception) {
                        // A failure on one image is logged, and the loop goes on with the
                        // remaining images.
                        Napier.w("Failed to cache image", tag = "[AIViewModel]")
                    }
                }
            }
        }
    }

    /**
     * Fallback loader for the chat list. Cached chats are looked up by the stored username, but
     * their paging state is looked up by currentUserId. Without a username nothing is loaded.
     */
    private suspend fun loadCachedChats() {
        val username = preferencesStorage.getUsername()
        if (username == null || username.isBlank()) {
            return
        }

        withContext(Dispatchers.IO) {
            try {
                val cachedChats = cachedAIChatDao.getChatsByUsername(username)
                if (cachedChats.isNotEmpty()) {
                    // Queries run on IO, and the flow is written on Main.
                    withContext(Dispatchers.Main) {
                        // Uses the order in which the DAO returns the rows. Only the server path
                        // sorts by updatedAt.
                        _chatsList.value = cachedChats.map { it.toAIChat() }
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
                Napier.e("Error loading cached chats", tag = "[AIViewModel]")
            }
        }
    }

    /**
     * Shows the cached messages of a chat. An empty cache leaves the current list and cursors
     * untouched, so a message list already on screen is never blanked.
     */
    private suspend fun loadCachedMessages(chatId: Int) {
        withContext(Dispatchers.IO) {
            try {
                val cachedMessages = cachedAIMessageDao.getMessagesByChatId(chatId)
                if (cachedMessages.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        // This replaces all displayed messages with the cached ones.
                        _messages.value = cachedMessages.map { it.toAIChatMessage() }
                    }

                    // Load pagination state
                    val pagination = cachedAIMessagePaginationDao.getPaginationState(chatId)
                    // If no paging row exists, the previous cursor and hasMore are kept.
                    if (pagination != null) {
                        nextCursor = pagination.nextCursor
                        hasMore = pagination.hasMore
                    }
                }
            } catch (e: Exception) {
                Napier.e("Failed to load cached messages", tag = "[AIViewModel]")
            }
        }
    }

    /**
     * Removes cached images older than [daysToKeep] days.
     */
    fun cleanupOldImageCache(daysToKeep: Int = 7) {
        // Launches its own coroutine, so the call returns at once, including the call made from
        // init.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Example: with the default of 7 days, the cutoff is 7 × 86,400,000 = 604,800,000
                // ms before now.
                val cutoffTime = Clock.System.now().toEpochMilliseconds() - (daysToKeep * 24 * 60 * 60 * 1000L)
                cachedAIImageDataDao.deleteOldImages(cutoffTime)
            } catch (e: Exception) {
                Napier.e("Error cleaning up image cache", null, "[AIViewModel]")
            }
        }
    }

    /**
     * mutableMapOf keeps insertion order, so keys.first() is the earliest inserted entry. For
     * example, with 20 entries held, adding a 21st removes the first one and the size stays at 20.
     */
    private fun putImageCache(storageKey: String, data: ByteArray) {
        // Limit cache size to 20 images, evicting the oldest
        if (uploadedImageCache.size >= MAX_IMAGE_CACHE_SIZE) {
            val oldestKey = uploadedImageCache.keys.first()
            uploadedImageCache.remove(oldestKey)
        }

        uploadedImageCache[storageKey] = data
    }

    /**
     * Clears only the disk cache. The in-memory list is cleared separately by clearChatListMemory.
     * Nothing happens while the user id is unknown.
     */
    fun clearChatCache() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (currentUserId.isNotEmpty()) {
                    cachedAIChatDao.clearAllChats(currentUserId)
                    cachedAIChatPaginationDao.clearPaginationState(currentUserId)
                }
            } catch (e: Exception) {
                Napier.e("Error clearing chat cache", tag = "[AIViewModel]")
            }
        }
    }

    /**
     * Clears the list and the paging state in memory, and leaves the disk cache as it is.
     */
    fun clearChatListMemory() {
        _chatsList.value = emptyList()
        chatsCursor = null
        hasMoreChats = false
    }

    /**
     * Each call stamps cacheTimestamp with the current time, so all messages converted in one
     * batch get nearly equal timestamps.
     */
    internal fun AIChatMessage.toCached(chatId: Int): CachedAIMessage {
        return CachedAIMessage(
            chatMessageId = this.chatMessageId,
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
            cacheTimestamp = Clock.System.now().toEpochMilliseconds()
        )
    }

    /**
     * Does nothing when no message is pending. A new map and a copied PendingMessage are assigned,
     * so the flow gets a changed value instead of an in-place edit.
     */
    private fun updatePendingMessageProgress(key: String, progress: Float) {
        _pendingMessage.value?.let { msg ->
            _pendingMessage.value = msg.copy(
                uploadProgress = msg.uploadProgress.toMutableMap().apply {
                    put(key, progress)
                }
            )
        }
    }

    /** Clears the in-memory chat state: messages, image data, pending message and paging. */
    fun clearChatMemory() {
        // Unlike resetChat, this keeps the chat id and polling as they are, and also drops the
        // temporary image bytes.
        _messages.value = emptyList()
        temporaryImageData.clear()
        uploadedImageCache.clear()
        _pendingMessage.value = null
        nextCursor = null
        hasMore = false
    }

    
    
    
    /**
     * Clear message cache for a specific chat
     */
    fun clearMessageCache(chatId: Int?) {
        // A null chatId clears the messages and paging of all chats. Image rows are removed only
        // in the branch for a single chat.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (chatId != null) {
                    cachedAIMessageDao.deleteMessagesByChatId(chatId)
                    cachedAIMessagePaginationDao.clearPaginationState(chatId)
                    cachedAIImageDataDao.deleteImagesByChatId(chatId)
                } else {
                    cachedAIMessageDao.clearAllMessages()
                    cachedAIMessagePaginationDao.clearAllPaginationStates()
                }
            } catch (e: Exception) {
                Napier.e("Error clearing message cache", null, "[AIViewModel]")
            }
        }
    }
    
    
    /**
     * Confirm image generation with server.
     * Returns the server's ConfirmImageGenResult, or ERROR on failure.
     * Marks the function as called when the server reports READY.
     */
    suspend fun confirmImageGen(chatId: Int, messageId: Int): ConfirmImageGenResult {
        // Returns whatever the server reports. On READY it calls updateFunctionStatus, which
        // launches its own coroutine, so this method may return before the status is stored.
        return try {
            val result = withContext(Dispatchers.IO) {
                apiService.confirmImageGen(messageId.toString())
            }
            
            // Update function status based on server response
            if (result == ConfirmImageGenResult.READY) {
                updateFunctionStatus(chatId, messageId, "CALLED")
            }
            
            result
        } catch (e: Exception) {
            Napier.e("Failed to confirm image gen", tag = "[AIViewModel]")
            // Any exception, from the network call or elsewhere, maps to ERROR, so callers only
            // have to handle the enum.
            ConfirmImageGenResult.ERROR
        }
    }
    
    
/**
     * Create a new chat
     */
    fun createNewChat(shouldLoadMessages: Boolean) {
        // Only the chat id and the flags change here. The old messages stay on screen unless
        // shouldLoadMessages loads the new chat.
        viewModelScope.launch {
            _isSendingMessage.value = true
            try {
                val response = apiService.createAIChat()
                if (response != null) {
                    _currentChatId.value = response.chatId
                    _isNewChat.value = true
                    Napier.i("New chat created", tag = "[AIViewModel]")
                    
                    if (shouldLoadMessages) {
                        // loadMessages launches its own coroutine, so polling starts without
                        // waiting for it.
                        loadMessages(response.chatId)
                    }
                    startPolling()
                } else {
                    Napier.e("Failed to create new chat", tag = "[AIViewModel]")
                }
            } catch (e: Exception) {
                Napier.e("Error creating new chat", tag = "[AIViewModel]")
            } finally {
                _isSendingMessage.value = false
            }
        }
    }
    
    /**
     * Delete a chat and drop it from the local chat list
     */
    fun deleteChat(chatId: Int, onComplete: () -> Unit = {}) {
        // The server is asked first, and local data is removed only when it confirms. onComplete
        // runs in finally, so it fires on success, on refusal and on exceptions.
        viewModelScope.launch {
            try {
                val ok = withContext(Dispatchers.IO) {
                    apiService.deleteAIChat(chatId)
                }

                if (ok) {
                    // Remove from local chat list
                    _chatsList.value = _chatsList.value.filter { it.chatId != chatId }
                    
                    // Clean up local data for the deleted chat
                    withContext(Dispatchers.IO) {
                        // The four cache steps run one after another on IO: the chat row is marked
                        // and its messages, paging and images are removed.
                        cachedAIChatDao.markChatAsDeleted(chatId)
                        // 同时删除该对话的所有消息
                        cachedAIMessageDao.deleteMessagesByChatId(chatId)
                        cachedAIMessagePaginationDao.clearPaginationState(chatId)
                        cachedAIImageDataDao.deleteImagesByChatId(chatId)
                    }

                    // If current chat was deleted, reset to new chat
                    if (_currentChatId.value == chatId) {
                        // resetChat also stops polling, which would otherwise keep querying the
                        // deleted chat.
                        resetChat()
                    }
                } else {
                    Napier.w("Failed to delete chat", tag = "[AIViewModel]")
                }
            } catch (e: Exception) {
                Napier.e("Error deleting chat", tag = "[AIViewModel]")
            } finally {
                onComplete()
            }
        }
    }
    
    /**
     * Dismiss pending message
     */
    fun dismissPendingMessage() {
        // Only clean up if there's actually a pending message
        _pendingMessage.value?.let { pending ->
            // Clean up pending image data
            pending.imageUuids.forEach { uuid ->
                temporaryImageData.remove(uuid)
            }
        }
        
        _pendingMessage.value = null
    }

    /**
     * Looks in three places: the in-memory map, then the database, then the server, which takes
     * one call for a download URL and one for the bytes. A hit in the database or on the server is
     * also put into the in-memory map. The result is null when no URL or no bytes are returned, or
     * when the download throws.
     */
    suspend fun downloadAndCacheImage(imageUuid: String): ByteArray? {
        // Check cache first
        uploadedImageCache[imageUuid]?.let { return it }

        return withContext(Dispatchers.IO) {
            try {
                // Check persistent storage
                cachedAIImageDataDao.getImageData(imageUuid)?.let { cachedImage ->
                    withContext(Dispatchers.Main) { putImageCache(imageUuid, cachedImage.imageData) }
                    // Returns from the withContext block, so no download is attempted.
                    return@withContext cachedImage.imageData
                }
            } catch (e: Exception) {
                // A failed database read doesn't stop the method, which goes on to try the server.
                Napier.w("Failed to load cached image", tag = "[AIViewModel]")
            }

            try {
                // Download from server
                val downloadUrl = apiService.getAIImageDownloadUrl(imageUuid)
                    ?: return@withContext null

                val imageData = apiService.downloadImage(downloadUrl)
                    ?: return@withContext null

                // putImageCache is run on Main so the non-synchronized map isn't changed from IO
                // threads.
                withContext(Dispatchers.Main) { putImageCache(imageUuid, imageData) }

                // Cache permanently
                try {
                    // A failed disk write is only logged, and the downloaded bytes are still
                    // returned.
                    cachedAIImageDataDao.insertImageData(
                        CachedAIImageData(
                            imageUuid = imageUuid,
                            imageData = imageData,
                            cachedAt = Clock.System.now().toEpochMilliseconds()
                        )
                    )
                } catch (e: Exception) {
                    Napier.w("Failed to cache downloaded image", tag = "[AIViewModel]")
                }

                imageData
            } catch (e: Exception) {
                Napier.e("Failed to download image", tag = "[AIViewModel]")
                null
            }
        }
    }

    /**
     * Load list of chats
     * @param isLoadMore Whether to load more chats (pagination)
     */
    fun loadChatsList(isLoadMore: Boolean = false) {
        // A null response and an exception are both treated as failures. In both cases the cache
        // is used only for a first-page load while no chats are in memory.
        viewModelScope.launch {
            // Prevent duplicate concurrent loads
            if (_isLoadingChats.value) return@launch

            _isLoadingChats.value = true

            try {
                // Fetch from server
                val response = apiService.getAIChats(
                    cursor = if (isLoadMore) chatsCursor else null
                ) ?: run {
                    // First load with no chats in memory: try cache as fallback
                    if (!isLoadMore && _chatsList.value.isEmpty()) {
                        loadCachedChats()
                    }
                    // Leaves the coroutine from inside try, so finally still resets the loading
                    // flag.
                    return@launch
                }

                // A single timestamp shared by every chat row and the paging row written in this
                // call.
                val now = Clock.System.now().toEpochMilliseconds()

                // Convert to cached data class
                val cachedChats = response.chats.map { chat ->
                    chat.toCached(now)
                }

                // Cache to disk (background thread)
                withContext(Dispatchers.IO) {
                    // A first-page load empties this user's cached chats first, so chats gone
                    // from the server do not linger. Load-more pages are added on top. Without a
                    // user id, old rows are kept.
                    if (!isLoadMore && currentUserId.isNotEmpty()) {
                        // First page load: clear old cache and insert new data
                        cachedAIChatDao.clearAllChats(currentUserId)
                    }
                    // Runs even when the user id is unknown. In that case the rows are added
                    // without the earlier ones being cleared.
                    cachedAIChatDao.insertChats(cachedChats)
                    if (currentUserId.isNotEmpty()) {
                        // Paging state is kept per user id, so it is not saved while the id is
                        // unknown.
                        cachedAIChatPaginationDao.savePaginationState(
                            CachedAIChatPagination(currentUserId, response.nextCursor, response.hasMore, now)
                        )
                    }
                }

                // Update memory state
                val newChats = response.chats
                    .sortedByDescending { it.updatedAt }
                // Only the new page is sorted by updatedAt. A load-more page is appended after the
                // existing ones: for example, [A, B] plus page [C] gives [A, B, C].
                _chatsList.value = if (isLoadMore) {
                    _chatsList.value + newChats
                } else {
                    newChats
                }

                // Update pagination info
                chatsCursor = response.nextCursor
                hasMoreChats = response.hasMore

            } catch (e: Exception) {
                Napier.e("Failed to load chats", tag = "[AIViewModel]")
                // Server failed: If first load and no memory cache, try loading from cache
                if (!isLoadMore && _chatsList.value.isEmpty()) {
                    loadCachedChats()
                }
            } finally {
                _isLoadingChats.value = false
            }
        }
    }

    /**
     * 加载消息，支持缓存优先策略
     * @param chatId 对话ID
     * @param isLoadMore 是否是加载更多（true=加载更多，false=首次加载）
     */
    fun loadMessages(chatId: Int, isLoadMore: Boolean = false) {
        // A first load shows the cached messages, then replaces both the cache and the screen with
        // the server's first page. A load-more call adds an older page. The loading flag keeps
        // calls from overlapping and pauses the polling merge.
        viewModelScope.launch {
            // 防止重复加载
            if (_isLoadingMessages.value) return@launch

            _isLoadingMessages.value = true
            // The flag is set only for load-more, but finally clears it in every case.
            if (isLoadMore) _isLoadingMoreMessages.value = true

            // 1. 首次加载时，先显示缓存数据
            if (!isLoadMore) {
                // This also restores the cached cursor, but a first load still requests the first
                // page with a null cursor.
                loadCachedMessages(chatId)
            }

            try {
                // 2. 加载更多传递cursor，首次加载不传
                val cursor = if (isLoadMore) nextCursor else null
                // A null response ends the load. The cached messages stay on screen and finally
                // clears the flags.
                val response = apiService.getAIChatMessages(chatId, cursor) ?: return@launch

                // 3. 缓存API返回的消息
                val timestamp = Clock.System.now().toEpochMilliseconds()
                val cachedMessages = response.messages.map { it.toCached(chatId) }

                if (isLoadMore) {
                    // 加载更多：只追加新消息，不删除已有的
                    cachedAIMessageDao.insertMessages(cachedMessages)
                    // Older messages go after the existing ones, and the list is capped at 100 by
                    // dropping the oldest. For example, 80 existing plus 50 new gives 130, so the
                    // last 30 are dropped.
                    val mergedMessages = (_messages.value + response.messages).take(100)
                    // The list holds 100 entries at most, and the oldest beyond that are dropped.
                    _messages.value = mergedMessages
                } else {
                    // 首次加载：替换缓存数据（因为是最新100条）
                    cachedAIMessageDao.deleteMessagesByChatId(chatId)
                    cachedAIMessageDao.insertMessages(cachedMessages)
                    // The server page replaces the whole list, including entries that only the
                    // cache had shown.
                    _messages.value = response.messages
                }

                // 保存分页状态
                nextCursor = response.nextCursor
                hasMore = response.hasMore
                // Paging is saved per chat, so selecting the chat again can continue load-more
                // from the cache.
                cachedAIMessagePaginationDao.savePaginationState(
                    CachedAIMessagePagination(
                        chatId = chatId,
                        nextCursor = response.nextCursor,
                        hasMore = response.hasMore,
                        lastUpdated = timestamp
                    )
                )

                // 缓存图片
                cacheImagesFromMessages(response.messages, chatId)

            } catch (e: Exception) {
                // If the DAO writes or the image caching throw, the messages already set on screen
                // stay.
                Napier.e("Failed to load messages", tag = "[AIViewModel]")
                // 网络失败时，如果是首次加载且无数据，加载缓存
                if (!isLoadMore && _messages.value.isEmpty()) {
                    loadCachedMessages(chatId)
                }
            } finally {
                // This runs only after the images have been cached, so polling merges stay paused
                // until every image download ends.
                _isLoadingMessages.value = false
                _isLoadingMoreMessages.value = false
            }
        }
    }

    // ==================== 公开方法 ====================

    /**
     * 加载更多聊天列表
     */
    fun loadMoreChats() {
        // The checks are repeated here, so callers can call this freely, for example when the list
        // scrolls to its end.
        if (hasMoreChats && !_isLoadingChats.value) {
            loadChatsList(isLoadMore = true)
        }
    }

    /**
     * 加载更多消息（上拉加载）
     */
    fun loadMoreMessages() {
        // Does nothing without a selected chat, without more pages, or while a load is running.
        val chatId = _currentChatId.value ?: return
        if (hasMore && !_isLoadingMessages.value) {
            loadMessages(chatId, isLoadMore = true)
        }
    }

    /**
     * 加载预设提示词列表
     */
    fun loadPresetPrompts() {
        // While loading, the old prompts stay visible through copy. Both outcomes replace the
        // whole state, so a failure clears the prompts shown before.
        viewModelScope.launch {
            _presetPromptsState.value = _presetPromptsState.value.copy(
                isLoading = true,
                error = null
            )
            try {
                val prompts = withContext(Dispatchers.IO) {
                    // A null result is treated like an exception and shows the same error text.
                    fetchPresetPrompts()
                }

                if (prompts != null) {
                    // Prompts are ordered by displayOrder, whatever order the server sends them
                    // in.
                    val sorted = prompts.sortedBy { it.displayOrder }
                    _presetPromptsState.value = PresetPromptsState(
                        prompts = sorted,
                        isLoading = false
                    )
                } else {
                    _presetPromptsState.value = PresetPromptsState(
                        isLoading = false,
                        error = "Failed to load prompts"
                    )
                }

            } catch (e: Exception) {
                Napier.e("Failed to load preset prompts", tag = "[AIViewModel]")
                _presetPromptsState.value = PresetPromptsState(
                    isLoading = false,
                    error = "Failed to load prompts"
                )
            }
        }
    }

    /**
     * 重试加载预设提示词
     */
    fun retry() {
        // Retrying starts a new load in place of the earlier one.
        loadPresetPrompts()
    }

    override fun onCleared() {
        // viewModelScope is cancelled when the ViewModel is cleared. Stopping polling also sets
        // the flag to false.
        super.onCleared()
        // 清理轮询
        stopPolling()
    }

    /**
     * 清理临时图片数据（发送消息后调用）
     */
    fun removeTemporaryImageData(uuid: String) {
        // Called after a send, so the raw bytes of a sent image aren't kept in memory.
        temporaryImageData.remove(uuid)
    }

    // 重置聊天
    fun resetChat() {
        // Unlike clearChatMemory, this also clears the chat id and stops polling, but keeps
        // temporaryImageData.
        stopPolling()
        _currentChatId.value = null
        _messages.value = emptyList()
        _pendingMessage.value = null
        _isNewChat.value = true
        uploadedImageCache.clear()  // 清除上传图片缓存
        nextCursor = null
        hasMore = false
    }

    /**
     * Sends the failed pending message again with the same text and image keys. Image bytes are
     * read again from temporaryImageData, and the same flow as sendMessage follows, except that
     * polling is not stopped or started here.
     */
    fun retryPendingMessage() {
        viewModelScope.launch {
            val pending = _pendingMessage.value ?: return@launch
            // Progress is reset to 0 for every image, and earlier failures are cleared before the
            // new attempt.
            _pendingMessage.value = pending.copy(
                isUploading = true,
                hasPermanentError = false,
                uploadProgress = pending.imageUuids.associateWith { 0f },
                failedUploads = emptySet()
            )
            _isSendingMessage.value = true

            try {
                // A retry without a selected chat fails permanently and leaves the pending message
                // visible.
                val chatId = _currentChatId.value ?: run {
                    Napier.e("Cannot retry: no active chat", tag = "[AIViewModel]")
                    _pendingMessage.value = pending.copy(hasPermanentError = true)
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
                    // Sending images alone is allowed, but blank text with no images uploaded is
                    // not, and the pending message is marked as failed.
                    Napier.w("Nothing to send after retry", tag = "[AIViewModel]")
                    _pendingMessage.value = _pendingMessage.value?.copy(isUploading = false, hasPermanentError = true)
                    _isSendingMessage.value = false
                    return@launch
                }

                // Progress is set to 1 for every image key, including keys that failed to upload.
                _pendingMessage.value = _pendingMessage.value?.copy(
                    isUploading = false,
                    uploadProgress = pending.imageUuids.associateWith { 1f }
                )

                // Send message
                val response = apiService.sendAIMessage(
                    chatId = chatId,
                    request = SendAIMessageRequest(
                        messageText = pending.messageText,
                        images = uploadedUuids,
                        isFunctionCalled = false
                    )
                )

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

                    // Polling may already have added the message, so it is skipped when its id is
                    // in the list.
                    if (_messages.value.none { it.chatMessageId == message.chatMessageId }) {
                        _messages.value = listOf(message) + _messages.value
                        // Cache the received message
                        val timestamp = Clock.System.now().toEpochMilliseconds()
                        // The message is saved at once, so the cache holds it even before the next
                        // load.
                        cachedAIMessageDao.insertMessage(message.toCached(chatId))
                        // Only images still in uploadedImageCache are written. An entry evicted in
                        // the meantime is left out.
                        uploadedUuids.forEach { uuid ->
                            uploadedImageCache[uuid]?.let { imageData ->
                                cachedAIImageDataDao.insertImageData(
                                    CachedAIImageData(uuid, imageData, timestamp, chatId, message.chatMessageId)
                                )
                            }
                        }
                    }

                    // Temporary bytes are dropped only after a successful send. After a failure
                    // they are kept for another retry.
                    pending.imageUuids.forEach { temporaryImageData.remove(it) }
                } else {
                    Napier.e("Failed to send message after retry", tag = "[AIViewModel]")
                    _pendingMessage.value = _pendingMessage.value?.copy(isUploading = false, hasPermanentError = true)

                    withContext(Dispatchers.Main) {
                        // The toast helpers are always called on Main.
                        retryPendingMessageNullResponseFailToast()
                    }
                }
            } catch (e: Exception) {
                Napier.e("Exception during retry", tag = "[AIViewModel]")
                _pendingMessage.value = _pendingMessage.value?.copy(isUploading = false, hasPermanentError = true)

                withContext(Dispatchers.Main) {
                    retryPendingMessageExceptionFailToast()
                }
            } finally {
                // Also runs after the early returns inside try, so the flag never stays set.
                _isSendingMessage.value = false
            }
        }
    }

    /**
     * The state reset is synchronous, so a screen reading the flows sees an empty chat at once.
     * Loading and polling follow in separate coroutines.
     */
    fun selectChat(chatId: Int, loadMessagesImmediately: Boolean = true) {
        // 选择新聊天时，清空状态
        stopPolling()
        _messages.value = emptyList()
        _pendingMessage.value = null

        _currentChatId.value = chatId
        _isNewChat.value = false
        // 重置分页
        nextCursor = null
        hasMore = false
        viewModelScope.launch {
            // Shows the cached messages at once. loadMessages loads the cache again and then
            // replaces it with the server page.
            loadCachedMessages(chatId)
            //是否立即加载消息
            if (loadMessagesImmediately) {
                loadMessages(chatId)
            }
        }
        // 延迟一秒后开始轮询
        viewModelScope.launch {
            // Polling starts one second later in a separate coroutine, which usually lets the
            // first loadMessages set its flag before the first poll.
            delay(1000)
            startPolling()
        }
    }

    /**
     * Polling is stopped during the send, so it doesn't merge in a half-finished state, and it is
     * started again on every path that follows. The pending message shows progress until the
     * server's copy replaces it.
     */
    fun sendMessage(messageText: String, imageUuids: List<String> = emptyList()) {
        viewModelScope.launch {
            val chatId = _currentChatId.value
            if (chatId == null) {
                Napier.e("Cannot send message: no active chat", tag = "[AIViewModel]")
                withContext(Dispatchers.Main) {
                    sendMessageNoChatFailToast()
                }
                return@launch
            }

            _isSendingMessage.value = true
            // Set before the send succeeds, so a failed first send still marks the chat as not
            // new.
            _isNewChat.value = false  // 现在有消息了，不再是新聊天

            // 暂停轮询
            stopPolling()

            // 创建临时待发送消息
            val tempId = "temp_" + generateImageUuid()
            // Progress is keyed by the local image keys, which uploadPendingImages keeps updating.
            val initialProgress = imageUuids.associateWith { 0f }

            _pendingMessage.value = PendingMessage(
                tempId = tempId,
                messageText = messageText,
                imageUuids = imageUuids,
                uploadProgress = initialProgress,
                isUploading = true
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
                    // Reached when there is no text and every upload failed. The pending message
                    // is left as it is, with its failedUploads set.
                    Napier.w("Nothing to send: empty text and no uploaded images", tag = "[AIViewModel]")
                    _isSendingMessage.value = false
                    // Polling must be started here because return skips the startPolling call
                    // further down.
                    startPolling()
                    return@launch
                }

                // 所有图片上传完成，更新进度为 1.0
                val finalProgress = imageUuids.associateWith { 1f }
                // Marks the uploads as finished before the API call, so the UI can move from
                // uploading to sending.
                _pendingMessage.value = _pendingMessage.value?.copy(
                    uploadProgress = finalProgress,
                    isUploading = false
                )

                // 发送到 API
                val response = apiService.sendAIMessage(
                    chatId = chatId,
                    request = SendAIMessageRequest(
                        messageText = messageText,
                        images = uploadedUuids,
                        isFunctionCalled = false
                    )
                )

                // A null response counts as a failure. The pending message is kept with
                // `hasPermanentError`, so it stays visible instead of vanishing.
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
                        // The message is added at the front because the list is ordered newest
                        // first.
                        val updatedMessages = listOf(message) + _messages.value
                        _messages.value = updatedMessages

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

                    // A short pause before polling starts again.
                    delay(500) // 稍微延迟
                } else {
                    Napier.e("Failed to send message", tag = "[AIViewModel]")
                    // hasPermanentError keeps polling from clearing this pending message and
                    // enables retryPendingMessage.
                    _pendingMessage.value = _pendingMessage.value?.copy(
                        isUploading = false,
                        hasPermanentError = true
                    )
                    withContext(Dispatchers.Main) {
                        sendMessageNullResponseFailToast()
                    }
                }

                // 恢复轮询
                startPolling()

            } catch (e: Exception) {
                Napier.e("Error sending message", tag = "[AIViewModel]")
                _pendingMessage.value = _pendingMessage.value?.copy(
                    isUploading = false,
                    hasPermanentError = true
                )
                withContext(Dispatchers.Main) {
                    sendMessageExceptionFailToast()
                }
                // 恢复轮询
                startPolling()
            } finally {
                // Clears the sending flag on every path, including the early return.
                _isSendingMessage.value = false
            }
        }
    }

    /**
     * chatId is captured once. The loop keeps polling that chat until stopPolling runs, which is
     * why selectChat and resetChat stop it first.
     */
    fun startPolling() {
        if (_isPolling.value) return

        val chatId = _currentChatId.value
        if (chatId == null) {
            Napier.w("Cannot start polling: no active chat", tag = "[AIViewModel]")
            return
        }

        _isPolling.value = true
        pollingJob = viewModelScope.launch {
            // Checked at the top of each cycle. stopPolling also cancels the job, which ends the
            // current delay.
            while (_isPolling.value) {
                try {
                    val historyResponse =
                        withContext(Dispatchers.IO) {
                            // A null response is skipped, and the loop goes on after the usual
                            // pause.
                            fetchPollingResponse(chatId)
                        }

                    // The merge is skipped while loadMessages runs, so the page it loads isn't
                    // overwritten by a poll.
                    if (historyResponse != null && !_isLoadingMessages.value) {
                        val currentMessages = _messages.value
                        val newMessages = historyResponse.messages

                        // With nothing on screen, the whole response is taken as is.
                        if (currentMessages.isEmpty()) {
                            // 首次加载，直接使用新消息
                            _messages.value = newMessages
                            withContext(Dispatchers.IO) {
                                saveFetchedMessages(newMessages, chatId)
                            }
                        } else {
                            // New messages are those whose ids are not yet shown. Each new message
                            // is compared with every shown one.
                            val actuallyNewMessages = newMessages.filter { newMsg ->
                                currentMessages.none { existingMsg ->
                                    existingMsg.chatMessageId == newMsg.chatMessageId
                                }
                            }

                            if (actuallyNewMessages.isNotEmpty()) {
                                // Example: 2 new messages and 99 shown ones give 101, and
                                // take(100) drops the last, oldest one.
                                _messages.value = (actuallyNewMessages + currentMessages).take(100)

                                withContext(Dispatchers.IO) {
                                    saveNewMessages(actuallyNewMessages, chatId)
                                }

                                // When new messages arrive, a pending message is assumed delivered
                                // and cleared, unless it failed permanently.
                                _pendingMessage.value.let { pending ->
                                    if (pending != null && !pending.hasPermanentError) {
                                        _pendingMessage.value = null
                                    }
                                }
                            } else {
                                // Edits are searched only in cycles that bring no new ids. A
                                // message counts as edited when its id is shown and equals reports
                                // a difference.
                                val updatedMessages = newMessages.filter { newMsg ->
                                    val existingMsg = currentMessages.firstOrNull {
                                        it.chatMessageId == newMsg.chatMessageId
                                    }
                                    existingMsg != null && existingMsg != newMsg
                                }

                                if (updatedMessages.isNotEmpty()) {
                                    // Keeps the order and length of the list and swaps in the
                                    // server version of each matching message. Messages missing
                                    // from the response are kept.
                                    val updatedMessagesMap = currentMessages.map { existingMsg ->
                                        val matchingNewMsg = newMessages.firstOrNull { newMsg ->
                                            newMsg.chatMessageId == existingMsg.chatMessageId
                                        }
                                        matchingNewMsg ?: existingMsg
                                    }

                                    _messages.value = updatedMessagesMap

                                    withContext(Dispatchers.IO) {
                                        saveUpdatedMessages(updatedMessages, chatId)
                                    }
                                }
                            }
                        }

                    }
                } catch (e: Exception) {
                    // Errors are only logged, and polling continues after the pause.
                    Napier.e("Error during message polling", tag = "[AIViewModel]")
                }

                // The wait starts after the request finishes, so each cycle is the request time
                // plus pollingInterval.
                delay(pollingInterval)
            }
        }
    }

    /**
     * Setting the flag stops the loop even if the job is not cancelled in time, and cancelling
     * interrupts the current delay or request.
     */
    fun stopPolling() {
        _isPolling.value = false
        pollingJob?.cancel()
        pollingJob = null
    }


    /**
     * Bytes wait here under a local key until uploadPendingImages reads them.
     */
    fun storeTemporaryImageData(uuid: String, data: ByteArray) {
        temporaryImageData[uuid] = data
    }


    /**
     * Writes the database first, then the in-memory list, then the server. A failure at one step
     * skips the steps after it.
     */
    fun updateFunctionStatus(chatId: Int,messageId: Int, functionStatus: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    updateFunctionStatusInDb(messageId, functionStatus)
                }

                _messages.value = _messages.value.map { msg ->
                    if (msg.chatMessageId == messageId) {
                        msg.copy(functionStatus = functionStatus)
                    } else msg
                }

                withContext(Dispatchers.IO) {
                    // Goes through the helper, which uses the ViewModel's internal apiService.
                    updateFunctionStatusCall(this@AIViewModel, chatId, messageId, functionStatus)
                }
            } catch (e: Exception) {
                Napier.e("Failed to update function status", tag = "[AIViewModel]")
            }
        }
    }

    /**
     * Writes the requested reaction to the cache at once. The in-memory list is updated only from
     * the server's reply, which can differ from the request.
     */
    fun updateMessageReaction(
        chatId: Int,
        messageId: Int,
        reaction: String
    ) {
        viewModelScope.launch {
            try {
                cachedAIMessageDao.updateMessageReaction(messageId, reaction)
                // A null reply is treated as the server rejecting the change.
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
                    // The in-memory message still holds its old reaction, so it is used to undo
                    // the early cache write.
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
     * Uploads the images one after another. Each one needs its bytes from temporaryImageData, a
     * presigned upload URL and a successful upload. The returned list holds the server-issued
     * UUIDs of successful uploads in input order, and failed local keys are recorded in the
     * pending message.
     */
    suspend fun uploadPendingImages(imageUuids: List<String>): List<String> {
        val uploadedUUIDs = mutableListOf<String>()
        val failedUuids = mutableSetOf<String>()

        imageUuids.forEach { uuid ->
            val imageData = temporaryImageData[uuid]
            // Bytes that were never stored, or were already removed, count as a failed upload.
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

                // The server issues a new UUID, which differs from the local key still used for
                // progress.
                val finalUUID = uploadInfo.imageUUID
                val uploadSuccess = apiService.uploadAIImageToPresignedUrl(
                    presignedUrl = uploadInfo.uploadUrl,
                    imageData = imageData,
                    progressCallback = { progress -> updatePendingMessageProgress(uuid, progress) }
                )

                if (uploadSuccess) {
                    uploadedUUIDs.add(finalUUID)
                    updatePendingMessageProgress(uuid, 1f)
                    // The cache is keyed by the server UUID, so a later sendMessage or
                    // downloadAndCacheImage finds these bytes without a download.
                    putImageCache(finalUUID, imageData)
                    // Removed only after a successful upload. Failed images keep their bytes for a
                    // retry.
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

        // Replaces failedUploads as a whole, and does nothing if no message is pending.
        _pendingMessage.value = _pendingMessage.value?.copy(
            failedUploads = failedUuids
        )

        return uploadedUUIDs
    }
}
