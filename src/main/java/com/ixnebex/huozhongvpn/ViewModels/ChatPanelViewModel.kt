/*
 * Holds the state of one support-ticket chat screen and keeps it in step with the server and a
 * local database cache. Messages are kept newest first. loadMessages first fills the list from the
 * cache, then replaces it with the first server page or appends older pages by cursor, and
 * startPolling fetches again and again to put unseen messages in front and swap in edited ones. A
 * send goes through one pending message: image bytes stored with storeTemporaryImageData are
 * uploaded one by one to presigned URLs, then the text and the uploaded ids are posted, and the
 * reply joins the list and the cache. Reactions and function status are written locally first and
 * rolled back when the server rejects them. setCurrentTicketId must run first, since sending,
 * polling and loading more all read the current ticket id.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageData
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePagination
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessage
import com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfo
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfoDao
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.Network.QuickMessage
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest
import com.ixnebex.huozhongvpn.getLogcatDeviceInfo
import com.ixnebex.huozhongvpn.getLogcatOutput
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.generateImageUuid
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings

import kotlinx.datetime.Clock

import io.github.aakira.napier.Napier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * A message paired with raw image bytes rather than image ids; images is an empty list when none
 * are given. Because images holds ByteArray values, the generated equals compares those arrays by
 * identity, not by content.
 */
data class ChatPanelLocalMessage(
    val messageId: String,
    val content: String?,
    val createdAt: String,
    val images: List<ByteArray> = emptyList()
)

// 快捷功能状态
enum class QuickFunctionStatus {
    /**
     * The view model holds one of these in _currentFunctionStatus, starting at WAITING.
     * requestHumanAgent sends the string "CALLED" to updateFunctionStatus rather than this enum.
     */
    WAITING,    // 等待用户操作
    CALLING,    // 呼叫中
    CALLED,     // 已呼叫
    REJECTED    // 已拒绝
}

/**
 * Each public StateFlow is a read-only view of a MutableStateFlow, so only this class and its
 * helper functions in this package change the state.
 */
class ChatPanelViewModel(
    internal val apiService: APIService,
    private val localeManager: LocaleManager,
    private val database: VPNDatabase
) : ViewModel() {
    
    // Ticket ID
    private val _currentTicketId = MutableStateFlow<Int?>(null)
    /**
     * Null until setCurrentTicketId runs, and null again after resetChat. While it is null,
     * sendMessage clears the pending message, retryPendingMessage marks it failed, sendStackTrace
     * calls onComplete at once, startPolling returns and loadMoreMessages only logs.
     */
    val currentTicketId: StateFlow<Int?> = _currentTicketId.asStateFlow()
    
    // 发送状态
    internal val _isSendingMessage = MutableStateFlow(false)
    /**
     * True from the start of a send or retry until its finally block. sendMessage also sets it
     * false early when there is nothing to post.
     */
    val isSendingMessage: StateFlow<Boolean> = _isSendingMessage.asStateFlow()
    
    // 消息列表
    internal val _messages = MutableStateFlow<List<ChatPanelMessage>>(emptyList())
    /**
     * Ordered newest first: sent and polled messages are put at the front, and older pages from
     * loadMessages are appended at the end.
     */
    val messages: StateFlow<List<ChatPanelMessage>> = _messages.asStateFlow()
    
    // 加载状态
    private val _isLoadingMessages = MutableStateFlow(false)
    /**
     * Acts as a lock for loadMessages, because a second call while it is true returns at once. The
     * polling loop also drops its result while it is set.
     */
    val isLoadingMessages: StateFlow<Boolean> = _isLoadingMessages.asStateFlow()
    
    // 加载更多状态
    private val _isLoadingMoreMessages = MutableStateFlow(false)
    /**
     * Set only for cursor page loads, and cleared together with _isLoadingMessages in the same
     * finally block.
     */
    val isLoadingMoreMessages: StateFlow<Boolean> = _isLoadingMoreMessages.asStateFlow()
    
    // 图片上传进度
    private val _uploadingImages = MutableStateFlow<Map<String, Float>>(emptyMap())
    val uploadingImages: StateFlow<Map<String, Float>> = _uploadingImages.asStateFlow()

    // 待发送消息
    private val _chatPanelPendingMessage = MutableStateFlow<ChatPanelPendingMessage?>(null)
    /**
     * The one message being sent, or one that failed to send; null when nothing is pending. It
     * keeps the original text and local image ids, so retryPendingMessage can upload and post it
     * again.
     */
    val chatPanelPendingMessage: StateFlow<ChatPanelPendingMessage?> = _chatPanelPendingMessage.asStateFlow()

    // 存储临时图片数据
    private val temporaryImageData = mutableMapOf<String, ByteArray>()

    // 存储已上传图片的缓存数据
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()

    // 轮询相关
    private var pollingJob: Job? = null
    /**
     * Milliseconds the polling loop waits after each fetch before the next one.
     */
    private val pollingInterval = 3000L
    /**
     * Serves as the loop condition of the polling job and as the guard that stops a second
     * startPolling call from starting another loop.
     */
    private val _isPolling = MutableStateFlow(false)
    private val isPolling: StateFlow<Boolean> = _isPolling.asStateFlow()

    // 分页相关
    private var nextCursor: String? = null
    /**
     * Set from the last server page or from the cached pagination row. loadMoreMessages fetches
     * only while it is true, and resetChat sets it false and clears nextCursor with it.
     */
    private var hasMore = false
    private val _isLoadingFromCache = MutableStateFlow(false)
    private val isLoadingFromCache: StateFlow<Boolean> = _isLoadingFromCache.asStateFlow()

    // 数据库缓存相关
    internal val cachedChatPanelMessageDao: CachedChatPanelMessageDao = database.cachedChatPanelMessageDao()
    internal val cachedChatPanelMessagePaginationDao: CachedChatPanelMessagePaginationDao = database.cachedChatPanelMessagePaginationDao()
    internal val cachedChatPanelImageDataDao: CachedChatPanelImageDataDao = database.cachedChatPanelImageDataDao()
    internal val cachedTicketInfoDao: CachedTicketInfoDao = database.cachedTicketInfoDao()
    internal val cachedQuickMessageDao: CachedQuickMessageDao = database.cachedQuickMessageDao()

    // 快捷消息列表
    private val _quickMessages = MutableStateFlow<List<QuickMessage>>(emptyList())
    /**
     * Filled from the cache at startup, then replaced by fetchQuickMessages with the server list
     * sorted by quickMessageOrder.
     */
    val quickMessages: StateFlow<List<QuickMessage>> = _quickMessages.asStateFlow()

    // 缓存的 ticket 信息
    internal val _cachedTicketInfo = MutableStateFlow<CachedTicketInfo?>(null)
    /**
     * Set by cacheTicketInfo after a successful write and by setCurrentTicketId after a read.
     * resetChat does not clear it.
     */
    val cachedTicketInfo: StateFlow<CachedTicketInfo?> = _cachedTicketInfo.asStateFlow()

    // 当前快捷功能的全局状态
    private val _currentFunctionStatus = MutableStateFlow(QuickFunctionStatus.WAITING)

    /**
     * MAX_CACHE_SIZE caps the in-memory uploadedImageCache, and logDateTimeFormat formats a
     * LocalDateTime as year-month-day hour:minute:second.
     */
    private companion object {
        // Once the in-memory image map holds this many entries, putImageCache removes one before
        // adding, so the map stays at 20 or fewer.
        const val MAX_CACHE_SIZE = 20
        // sendStackTrace does not use this format; it builds its own day/month/year pattern
        // inline.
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

    /**
     * Neither launched job waits for the other, so cached quick messages can appear before or
     * after the old images are deleted.
     */
    init {
        // 初始化时清理旧图片缓存和预加载 quick messages
        viewModelScope.launch {
            // Each step starts its own coroutine on the IO dispatcher. Both stop if the ViewModel
            // is cleared.
            cleanupOldImageCache()
            loadCachedQuickMessages()
        }
    }

    /**
     * The value is read again on each access, so it follows locale changes made through the
     * LocaleManager.
     */
    internal val currentLocale: String
        get() = localeManager.currentLocale.value

    /**
     * 从注入的 LocaleManager 获取当前语言环境
     */
    private fun getCurrentLocale(): String {
        return localeManager.currentLocale.value
    }

    /**
     * 缓存消息中的图片数据
     */
    private suspend fun cacheImagesFromMessages(messages: List<ChatPanelMessage>, ticketId: Int) {
        // Goes through every image id of every message in order and downloads only the ones with
        // no database row. Each image has its own try, so a failure is logged and the loop moves
        // on to the next id.
        for (message in messages) {
            for (imageUuid in message.images) {
                // 检查是否已缓存该图片
                val cached = cachedChatPanelImageDataDao.getImageData(imageUuid)
                if (cached == null) {
                    try {
                        // downloadAndCacheImage can return bytes from memory without writing them
                        // to the database. The insert below then stores a record for the same id
                        // that also carries the ticket and message id.
                        val imageData = downloadAndCacheImage(imageUuid)
                        if (imageData != null) {
                            // 缓存图片数据
                            val cachedImage = CachedChatPanelImageData(
                                imageUuid = imageUuid,
                                imageData = imageData,
                                cacheTimestamp = Clock.System.now().toEpochMilliseconds(),
                                ticketId = ticketId,
                                messageId = message.ticketMessageId
                            )
                            cachedChatPanelImageDataDao.insertImageData(cachedImage)
                            Napier.d("[ChatPanelVM] Cached image")
                        }
                    } catch (e: Exception) {
                        Napier.e("[ChatPanelVM] Error caching image: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Copies every field of the QuickMessage and adds the current time as the cache timestamp.
     */
    internal fun QuickMessage.toCachedQuickMessage(): CachedQuickMessage {
        return CachedQuickMessage(
            quickMessageId = quickMessageId,
            quickMessageOrder = quickMessageOrder,
            chineseMessage = chineseMessage,
            englishMessage = englishMessage,
            cacheTimestamp = Clock.System.now().toEpochMilliseconds()
        )
    }

    /**
     * Load cached messages from database
     */
    private suspend fun loadCachedMessages(ticketId: Int) {
        // The database reads run on the IO dispatcher. The rows are handed to the
        // loadCachedMessages overload that takes a list on the Main dispatcher, because that
        // overload updates UI state.
        withContext(Dispatchers.IO) {
            try {
                val cached = cachedChatPanelMessageDao.getMessagesByTicketId(ticketId)
                // An empty cache leaves the message list untouched and skips the pagination read,
                // so nextCursor and hasMore keep whatever values they held.
                if (cached.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        // The cache is read oldest first; the list is kept newest first.
                        loadCachedMessages(cached.reversed())
                    }

                    Napier.d("[ChatPanelVM] Loaded ${cached.size} messages from cache for chat")

                    // Load pagination state if available
                    val pagination = cachedChatPanelMessagePaginationDao.getPaginationState(ticketId)
                    // When no pagination row was saved for this ticket, nextCursor and hasMore
                    // keep their earlier values.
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

    /**
     * Returns at once. The read and the StateFlow write both run on the IO dispatcher, which
     * StateFlow allows from any thread. An empty cache leaves the current list as it is.
     */
    private fun loadCachedQuickMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            val cached = cachedQuickMessageDao.getAllQuickMessages()
            if (cached.isNotEmpty()) {
                _quickMessages.value = cached.map { it.toQuickMessage() }
                Napier.d("[ChatPanelVM] Loaded ${cached.size} quick messages from cache")
            }
        }
    }

    /**
     * The reverse of toCachedQuickMessage; the cache timestamp is dropped.
     */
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
        // The map is locked because downloads, uploads and sends read and write it from different
        // dispatchers.
        synchronized(uploadedImageCache) {
            // keys.first() is the oldest insertion, since mutableMapOf keeps insertion order. The
            // size check runs even when uuid is already a key. For example, in a full map of 20,
            // putting an existing key other than the first one removes the first and replaces the
            // existing entry, which leaves 19.
            if (uploadedImageCache.size >= MAX_CACHE_SIZE) {
                val firstKey = uploadedImageCache.keys.first()
                uploadedImageCache.remove(firstKey)
            }
            uploadedImageCache[uuid] = data
        }
    }


    /**
     * Builds a new progress map and a new copy of the pending message instead of editing them, so
     * the StateFlow sees a new value and emits. When nothing is pending the call does nothing.
     */
    internal fun updatePendingMessageProgress(uuid: String, progress: Float) {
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
        // The StateFlow is updated only after the insert succeeds, so a failed write leaves the
        // earlier ticket info in place.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val ticketInfo = CachedTicketInfo(ticketId, ticketTitle, replyStatus, Clock.System.now().toEpochMilliseconds())
                cachedTicketInfoDao.insertTicketInfo(ticketInfo)
                _cachedTicketInfo.value = ticketInfo
            } catch (e: Exception) {
                Napier.e("Failed to cache ticket info: ${e.message}")
            }
        }
    }

    /**
     * Clean up old cached images (older than X days)
     */
    fun cleanupOldImageCache(daysToKeep: Int = 7) {
        // The cutoff is now minus daysToKeep days in milliseconds. With the default of 7 that is 7
        // × 24 × 60 × 60 × 1000 = 604,800,000 ms before now, and images cached before that are
        // deleted.
        viewModelScope.launch(Dispatchers.IO) {
            val cutoffTime =
                Clock.System.now().toEpochMilliseconds() - (daysToKeep * 24 * 60 * 60 * 1000L)
            cachedChatPanelImageDataDao.deleteOldImages(cutoffTime)
        }
    }

    /**
     * With a ticket id, the messages, pagination row and images of that ticket are deleted. With
     * null, all messages and pagination rows are deleted but cached images stay. The in-memory
     * list is not touched in either case.
     */
    fun clearMessageCache(ticketId: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (ticketId != null) {
                    // Clear for specific ticket
                    cachedChatPanelMessageDao.deleteMessagesByTicketId(ticketId)
                    cachedChatPanelMessagePaginationDao.clearPaginationState(ticketId)
                    cachedChatPanelImageDataDao.deleteImagesByTicketId(ticketId)
                } else {
                    cachedChatPanelMessageDao.clearAllMessages()
                    cachedChatPanelMessagePaginationDao.clearAllPaginationStates()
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
        // The request itself takes no ticket id; ticketId appears only in the log line.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                apiService.deleteUnreadTicketMessageAlert()
                Napier.i("[ChatPanelVM] Cleared unread ticket message alert for ticket $ticketId")
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Failed to clear alert: ${e.message}")
            }
        }
    }

    /**
     * Drops the local image bytes of the pending message before clearing it. Copies already stored
     * in uploadedImageCache stay there.
     */
    fun dismissPendingMessage() {
        _chatPanelPendingMessage.value?.let { pending ->
            pending.imageUuids.forEach { uuid ->
                temporaryImageData.remove(uuid)
            }
        }
        _chatPanelPendingMessage.value = null
    }

    /**
     * Looks in three places in order: the in-memory map, the database, then the server through a
     * download URL. A database hit or a download is also put into the in-memory map, and a
     * download is saved to the database without ticket or message id. It returns null when there
     * is no URL, no data or an error.
     */
    suspend fun downloadAndCacheImage(imageUuid: String): ByteArray? {
        // The lock is held only for the map read and is released before the suspending work below.
        synchronized(uploadedImageCache) { uploadedImageCache[imageUuid] }?.let {
            Napier.d(message = "[ChatPanelVM] Image found in upload cache")
            return it
        }
        return withContext(Dispatchers.IO) {
            try {
                // The inner try turns a failed database read into a logged error, so the call
                // falls through to the network download instead of ending.
                try {
                    cachedChatPanelImageDataDao.getImageData(imageUuid)?.let { cachedImageData ->
                        Napier.d(message = "[ChatPanelVM] Image found in database cache")
                        putImageCache(uuid = imageUuid, data = cachedImageData.imageData)
                        return@withContext cachedImageData.imageData
                    }
                } catch (error: Exception) {
                    Napier.e(message = "[ChatPanelVM] Error loading cached image: ${error.message}")
                }
                val imageUrl = apiService.getChatPanelImageDownloadUrl(imageUuid)
                if (imageUrl == null) {
                    return@withContext null
                }
                val imageData = apiService.downloadImage(imageUrl)
                if (imageData == null) {
                    return@withContext null
                }
                // The in-memory copy is stored before the database write, so the image is still
                // served from memory if that write fails.
                putImageCache(uuid = imageUuid, data = imageData)
                try {
                    cachedChatPanelImageDataDao.insertImageData(
                        CachedChatPanelImageData(
                            imageUuid = imageUuid,
                            imageData = imageData,
                            cacheTimestamp = Clock.System.now().toEpochMilliseconds()
                        )
                    )
                } catch (error: Exception) {
                    Napier.e(message = "[ChatPanelVM] Error saving image to cache: ${error.message}")
                }
                imageData
            } catch (error: Exception) {
                Napier.e(message = "[ChatPanelVM] Error downloading image: ${error.message}")
                null
            }
        }
    }

    /**
     * Fetch quick messages from API and cache them.
     */
    fun fetchQuickMessages() {
        // A null response or an exception keeps the current list, whether it came from the cache
        // or from an earlier fetch.
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    requestQuickMessages()
                }

                if (response == null) {
                    Napier.w(message = "[ChatPanelVM] Quick messages fetch returned null")
                    return@launch
                }

                // Sort messages by sortOrder
                val sorted = response.sortedBy { it.quickMessageOrder }
                // sortedBy is stable, so messages with the same order keep the order the API
                // sent. The list is published before the cache write, so the UI does not wait on
                // storage.
                _quickMessages.value = sorted

                Napier.i(message = "[ChatPanelVM] Quick messages loaded - Count: ${response.size}")

                // Save to cache
                withContext(Dispatchers.IO) {
                    saveQuickMessages(sorted)
                }
            } catch (error: Exception) {
                Napier.e(message = "[ChatPanelVM] Quick messages fetch failed - Error: ${error.message}")
            }
        }
    }

    /**
     * Loads messages with pagination support
     * @param ticketId The ticket ID to load messages for
     * @param isLoadMore If true, appends to existing messages. If false, replaces/refreshes
     */
    fun loadMessages(ticketId: Int, isLoadMore: Boolean = false) {
        viewModelScope.launch {
            // The check and the set below run in the same main-thread coroutine with no suspension
            // between them, so two calls cannot both get past this point.
            if (_isLoadingMessages.value) {
                return@launch
            }

            Napier.d("[ChatPanelVM] Loading messages for chat")
            _isLoadingMessages.value = true
            if (isLoadMore) {
                _isLoadingMoreMessages.value = true
            }

            // For initial load, load from cache first
            if (!isLoadMore) {
                // The cached page appears before the network call finishes, and a successful
                // server reply then replaces it.
                loadCachedMessages(ticketId)
            }

            try {
                // A first load always asks with a null cursor. A load-more sends nextCursor, which
                // is null when no page has set it yet.
                val cursor = if (isLoadMore) nextCursor else null
                val response = withContext(Dispatchers.IO) {
                    requestChatPanelMessages(ticketId, cursor)
                }

                if (response != null) {
					Napier.d("[ChatPanelVM] Successfully loaded ${response.messages.size} messages, nextCursor: ${response.nextCursor}, hasMore: ${response.hasMore}")
                    
                    // Cache the messages
                    val timestampMillis = Clock.System.now().toEpochMilliseconds()
                    // The image ids are stored as a JSON array string, and every row of one
                    // response gets the same cache timestamp.
                    val cachedMessages = response.messages.map { message ->
                        CachedChatPanelMessage(
                            ticketMessageId = message.ticketMessageId,
                            ticketId = ticketId,
                            senderType = message.senderType,
                            senderId = message.senderId,
                            senderUsername = message.senderUsername,
                            messageText = message.messageText,
                            createdAt = message.createdAt,
                            userReaction = message.userReaction,
                            isFunctionCalled = message.isFunctionCalled,
                            functionStatus = message.functionStatus,
                            images = Json.encodeToString(message.images),
                            cacheTimestamp = timestampMillis
                        )
                    }
                    
                    // For a load-more, rows are added and none are removed. For a refresh, the
                    // ticket's rows are deleted first, so the cache then holds just the first
                    // page. For example, with 80 messages held and a 40-message older page, the
                    // list grows to 120 and take keeps the first 100, which drops the 20 oldest.
                    if (isLoadMore) {
                        // Append new messages to cache
                        cachedChatPanelMessageDao.insertMessages(cachedMessages)
                        // Update UI: append older messages to existing ones, keeping only the newest 100
                        _messages.value = (_messages.value + response.messages).take(100)
                    } else {
                        // Replace cache for this ticket (refresh behavior)
                        cachedChatPanelMessageDao.deleteMessagesByTicketId(ticketId)
                        cachedChatPanelMessageDao.insertMessages(cachedMessages)
                        // Update UI
                        _messages.value = response.messages
                    }
                    
                    // Update pagination state
                    nextCursor = response.nextCursor
                    hasMore = response.hasMore
                    
                    // Persist pagination state
                    cachedChatPanelMessagePaginationDao.savePaginationState(
                        CachedChatPanelMessagePagination(
                            ticketId = ticketId,
                            nextCursor = response.nextCursor,
                            hasMore = response.hasMore,
                            lastUpdated = timestampMillis
                        )
                    )
                    
                    // Cache images referenced by the messages
                    cacheImagesFromMessages(response.messages, ticketId)
                    
                    Napier.d("[ChatPanelVM] Cached ${cachedMessages.size} messages")
					Napier.d("[ChatPanelVM] Pagination state updated - nextCursor: $nextCursor, hasMore: $hasMore")
                } else {
                    Napier.e("[ChatPanelVM] Failed to load messages")
                }
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception loading messages: ${e.message}")
                // On error, try to show cached messages if we have no messages yet
                if (!isLoadMore && _messages.value.isEmpty()) {
                    // This happens only for a first load that has nothing on screen. A failed
                    // load-more keeps the list as it is.
                    loadCachedMessages(ticketId)
                }
            } finally {
                // Both flags are cleared on every path, including a null response and an
                // exception.
                _isLoadingMessages.value = false
                _isLoadingMoreMessages.value = false
            }
        }
    }

    /**
     * Loads the next page of messages
     */
    fun loadMoreMessages() {
        // All three conditions must hold. With no ticket, with hasMore false or with a load in
        // flight, the call only logs.
        val currentTicketId = _currentTicketId.value
		Napier.d("[ChatPanelVM] loadMoreMessages called - ticketId: $currentTicketId, hasMore: $hasMore, isLoading: ${_isLoadingMessages.value}, nextCursor: $nextCursor")
        
        if (currentTicketId != null && hasMore && !_isLoadingMessages.value) {
            loadMessages(currentTicketId, isLoadMore = true)
        } else {
			Napier.d("[ChatPanelVM] Skipping loadMore - hasMore: $hasMore, isLoading: ${_isLoadingMessages.value}, cursor: $nextCursor")
        }
    }

    /**
     * viewModelScope is cancelled when the view model is cleared, and stopPolling also sets
     * _isPolling to false, so the flag matches the cancelled job.
     */
    override fun onCleared() {
        super.onCleared()
        stopPolling()
        Napier.d("[ChatPanelVM] ViewModel cleared, polling stopped")
    }

    /**
     * Removes temporary image data for the given uuid
     */
    fun removeTemporaryImageData(uuid: String) {
        // Removing an id that was never stored does nothing.
        temporaryImageData.remove(uuid)
        Napier.d("[ChatPanelVM] Removed temporary image data")
    }

    /**
     * Clears the session state but not the database cache, the temporary image bytes or the cached
     * ticket info, so a later load of the same ticket can still start from the cache.
     */
    fun resetChat() {
        stopPolling()
        _currentTicketId.value = null
        _messages.value = emptyList()
        _chatPanelPendingMessage.value = null
        synchronized(uploadedImageCache) { uploadedImageCache.clear() }
        nextCursor = null
        hasMore = false
        Napier.d("[ChatPanelVM] Chat session reset")
    }

    /**
     * The server call runs first. updateFunctionStatus is then launched in its own coroutine, so
     * onSuccess can run before the new status reaches the server. An exception skips the status
     * update and calls onError. Both callbacks run on the Main dispatcher.
     */
    fun requestHumanAgent(
        ticketId: Int,
        messageId: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Napier.i("[ChatPanelVM] Requesting human agent for ticket")
                withContext(Dispatchers.IO) { apiService.requestChatPanelHumanInteraction(ticketId) }

                updateFunctionStatus(ticketId, messageId, "CALLED")
                Napier.i("[ChatPanelVM] Human agent request successful")
                withContext(Dispatchers.Main) { onSuccess() }
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Error requesting human agent: ${e.message}")
                withContext(Dispatchers.Main) { onError() }
            }
        }
    }

    /**
     * Retry a pending message that failed.
     * Restores it to the chat panel and attempts to send again.
     */
    fun retryPendingMessage() {
        // Works from the snapshot taken here: its text and local image ids are what get uploaded
        // and posted, even if the pending state changes during the retry.
        viewModelScope.launch {
            val pendingMessage = _chatPanelPendingMessage.value ?: return@launch
            Napier.i("[ChatPanelVM] Retrying pending message")

            // Restore to pending with upload progress reset
            _chatPanelPendingMessage.value =
                pendingMessage.copy(
                    uploadProgress = pendingMessage.imageUuids.associateWith { 0.0f },
                    isUploading = true,
                    failedUploads = emptySet(),
                    hasPermanentError = false,
                )
            _isSendingMessage.value = true

            try {
                // Get chat ID
                val chatId = _currentTicketId.value
                if (chatId == null) {
                    Napier.e("[ChatPanelVM] Cannot retry - no chat ID")
                    // Restoring the snapshot brings back the progress and upload flags from before
                    // the retry, with hasPermanentError set.
                    _chatPanelPendingMessage.value =
                        pendingMessage.copy(
                            hasPermanentError = true,
                        )
                    _isSendingMessage.value = false
                    return@launch
                }

                // Re-upload images
                val imageUuids =
                    if (pendingMessage.imageUuids.isNotEmpty()) {
                        // Each image that still has its bytes is uploaded again and gets a new
                        // server id, and those new ids are what the request sends.
                        uploadPendingImages(pendingMessage.imageUuids)
                    } else {
                        emptyList()
                    }

                // Abort if there is nothing to send
                if (pendingMessage.messageText.isBlank() && imageUuids.isEmpty()) {
                    // The pending message is left in place here and is marked as failed.
                    Napier.w("[ChatPanelVM] Nothing to send after retry - text is empty and no images uploaded")
                    _chatPanelPendingMessage.value =
                        _chatPanelPendingMessage.value?.copy(
                            isUploading = false,
                            hasPermanentError = true,
                        )
                    _isSendingMessage.value = false
                    return@launch
                }

                // Update progress after re-uploading images
                _chatPanelPendingMessage.value =
                    _chatPanelPendingMessage.value?.copy(
                        uploadProgress = pendingMessage.imageUuids.associateWith { 1.0f },
                        isUploading = false,
                    )

                // Send request (no function call for retry)
                val request =
                    SendChatPanelMessageRequest(
                        messageText = pendingMessage.messageText,
                        images = imageUuids,
                        isFunctionCalled = false,
                    )

                // The message is posted to the ticket read above; isFunctionCalled is false, as in
                // sendMessage.
                val response =
                    withContext(Dispatchers.IO) {
                        apiService.sendChatPanelMessage(chatId, request)
                    }

                // A non-null reply means the server stored the message, so the pending entry is
                // cleared and the reply becomes an ordinary list item.
                if (response != null) {
                    Napier.i("[ChatPanelVM] Message sent successfully after retry")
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
                    // Polling may already have added this message by id. In that case it is
                    // neither added to the list nor cached again, and its images are not written
                    // either.
                    val exists = currentMessages.any { it.ticketMessageId == newMessage.ticketMessageId }

                    if (!exists) {
                        _messages.value = listOf(newMessage) + _messages.value

                        // Save message to database
                        val timestamp = Clock.System.now().toEpochMilliseconds()
                        val json = Json
                        val cachedMessage =
                            CachedChatPanelMessage(
                                ticketMessageId = newMessage.ticketMessageId,
                                ticketId = chatId,
                                senderType = newMessage.senderType,
                                senderId = newMessage.senderId,
                                senderUsername = newMessage.senderUsername,
                                messageText = newMessage.messageText,
                                images = json.encodeToString(ListSerializer(String.serializer()), newMessage.images),
                                createdAt = newMessage.createdAt,
                                userReaction = newMessage.userReaction,
                                isFunctionCalled = newMessage.isFunctionCalled,
                                functionStatus = newMessage.functionStatus,
                                cacheTimestamp = timestamp,
                            )
                        cachedChatPanelMessageDao.insertMessage(cachedMessage)

                        // Save uploaded image data to database
                        imageUuids.forEach { imageUuid ->
                            synchronized(uploadedImageCache) { uploadedImageCache[imageUuid] }?.let { imageData ->
                                val cachedImageData =
                                    CachedChatPanelImageData(
                                        imageUuid = imageUuid,
                                        ticketId = chatId,
                                        imageData = imageData,
                                        cacheTimestamp = timestamp,
                                        messageId = newMessage.ticketMessageId,
                                    )
                                // Each record ties the image to this ticket and message. Ids whose
                                // bytes are no longer in the 20-entry memory map are skipped.
                                cachedChatPanelImageDataDao.insertImageData(cachedImageData)
                            }
                        }
                    }

                    // Cleanup temporary image data
                    pendingMessage.imageUuids.forEach { temporaryImageData.remove(it) }
                } else {
                    // The pending message is kept with hasPermanentError set, so the user can
                    // retry or dismiss it.
                    Napier.e("[ChatPanelVM] Failed to send message after retry")
                    _chatPanelPendingMessage.value =
                        _chatPanelPendingMessage.value?.copy(
                            isUploading = false,
                            hasPermanentError = true,
                        )

                    // Show error toast for failed retry
                    withContext(Dispatchers.Main) {
                        // The toast is shown on the Main dispatcher.
                        showToastMessage(Strings.removeDeviceFailContent2(getCurrentLocale()))
                    }
                }
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception during retry: ${e.message}")
                _chatPanelPendingMessage.value =
                    _chatPanelPendingMessage.value?.copy(
                        isUploading = false,
                        hasPermanentError = true,
                    )

                // Show error toast for exception during retry
                withContext(Dispatchers.Main) {
                    showToastMessage(Strings.removeDeviceFailContent2(getCurrentLocale()))
                }
            } finally {
                // This also runs after the early returns above, because those returns happen
                // inside the try.
                _isSendingMessage.value = false
            }
        }
    }

    /**
     * Polling is stopped for the whole send. It is started again on every path that gets past the
     * missing-ticket check, including an empty send, a null reply and an exception.
     */
    fun sendMessage(messageText: String, imageUuids: List<String>) {
        viewModelScope.launch {
            // Validate chat ID exists
            val chatId = _currentTicketId.value
            if (chatId == null) {
                Napier.e("[ChatPanelVM] Cannot send message - no chat ID")
                // viewModelScope already runs on the main thread, so this switch only groups the
                // two writes.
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

            // tempId gets a fresh suffix on each send. Every image starts at progress 0, and
            // isUploading stays true until the uploads finish.
            val pendingMessage = ChatPanelPendingMessage(
                tempId = "temp_${generateImageUuid()}",
                messageText = messageText,
                imageUuids = imageUuids,
                uploadProgress = imageUuids.associateWith { 0f },
                isUploading = true
            )

            _chatPanelPendingMessage.value = pendingMessage

            try {
                // The result holds only the server ids of images that uploaded; the failures are
                // recorded on the pending message.
                val uploaded = if (imageUuids.isNotEmpty()) uploadPendingImages(imageUuids) else emptyList()

                // With blank text and no successful upload, nothing is posted and polling resumes.
                // The pending message is not cleared here.
                if (messageText.isBlank() && uploaded.isEmpty()) {
                    Napier.w("[ChatPanelVM] Nothing to send - text is empty and no images uploaded successfully")
                    _isSendingMessage.value = false
                    startPolling()
                    return@launch
                }

                _chatPanelPendingMessage.value = _chatPanelPendingMessage.value?.copy(
                    uploadProgress = imageUuids.associateWith { 1f },
                    isUploading = false
                )

                // Only the server image ids from the upload step go into the request, never the
                // local ids.
                val request = SendChatPanelMessageRequest(messageText = messageText, images = uploaded, isFunctionCalled = false)
                val response = withContext(Dispatchers.IO) { apiService.sendChatPanelMessage(chatId, request) }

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
                        isFunctionCalled = response.isFunctionCalled,
                        functionStatus = response.functionStatus,
                    )

                    // Only add if message doesn't already exist to prevent duplicates
                    val messageExists = _messages.value.any { it.ticketMessageId == newMessage.ticketMessageId }
                    // The message is cached only when it is new to the list, so a copy that
                    // polling has already received is not written a second time here.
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
                                isFunctionCalled = newMessage.isFunctionCalled,
                                functionStatus = newMessage.functionStatus,
                                images = Json.encodeToString(newMessage.images),
                                cacheTimestamp = currentUnixMs
                            )
                        )
                        // Cache images for sent message
                        uploaded.forEach { uuid ->
                            val data = synchronized(uploadedImageCache) { uploadedImageCache[uuid] } ?: return@forEach
                            cachedChatPanelImageDataDao.insertImageData(
                                CachedChatPanelImageData(
                                    imageUuid = uuid,
                                    imageData = data,
                                    cacheTimestamp = currentUnixMs,
                                    ticketId = chatId,
                                    messageId = newMessage.ticketMessageId
                                )
                            )
                        }
                    }

                    // Resume polling after a short delay
                    delay(500)
                    // The 500 ms wait comes before polling restarts, so the first poll after a
                    // send starts half a second after the reply.
                    startPolling()

                } else {
                    Napier.e("[ChatPanelVM] Failed to send message - response is null")
                    // The pending message is kept and marked failed, so retryPendingMessage can
                    // send it again; polling resumes either way.
                    _chatPanelPendingMessage.value = _chatPanelPendingMessage.value?.copy(isUploading = false, hasPermanentError = true)
                    withContext(Dispatchers.Main) {
                        Napier.d("[MVI BATCH] markPendingFailed -> hasPermanentError=true")
                    }
                    startPolling()
                }
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception sending message: ${e.message}")
                _chatPanelPendingMessage.value = _chatPanelPendingMessage.value?.copy(isUploading = false, hasPermanentError = true)
                withContext(Dispatchers.Main) {
                    Napier.d("[MVI BATCH] markPendingException -> hasPermanentError=true")
                }
                startPolling()
            } finally {
                // Always reset the sending state, even on exception
                _isSendingMessage.value = false
            }
        }
    }

    /**
     * The report text, including both log reads, is built on the calling thread before any
     * coroutine starts. With no ticket, onComplete is called directly and nothing is sent.
     */
    fun sendStackTrace(onComplete: () -> Unit) {
        val chatId = _currentTicketId.value
        if (chatId == null) {
            Napier.e("[ChatPanelVM] Cannot send stack trace - no ticket ID")
            onComplete()
            return
        }

        // Formats the current time as day/month/year hour:minute:second in the device's time zone.
        val timestamp = Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .format(LocalDateTime.Format {
                dayOfMonth(); char('/'); monthNumber(); char('/'); year()
                char(' ')
                hour(); char(':'); minute(); char(':'); second()
            })

        val logcatOutput = getLogcatOutput()
        val deviceInfo = getLogcatDeviceInfo()
        // trimIndent drops the last line because it is blank. The other lines start at column
        // zero, so nothing else is trimmed and the layout stays as written.
        val stackTrace = """Stack Trace Report
Time: $timestamp
Ticket ID: $chatId

=== DEVICE INFO ===
$deviceInfo

=== LOGCAT OUTPUT ===
$logcatOutput
=== LOGCAT ENDED ===

    """.trimIndent()

        // Posting is left to sendStackTraceCoroutine, which also receives the onComplete callback.
        viewModelScope.launch {
            sendStackTraceCoroutine(
                stackTraceMessage = stackTrace,
                ticketId = chatId,
                onComplete = onComplete
            )
        }
    }

    /**
     * Setting the id does not load messages or start polling. It clears the unread alert and loads
     * any cached ticket info in the background.
     */
    fun setCurrentTicketId(ticketId: Int) {
        _currentTicketId.value = ticketId
        Napier.d("[ChatPanelVM] Set current ticket ID")

        clearUnreadTicketAlert(ticketId)

        // When this ticket has no cached info, cachedTicketInfo keeps whatever ticket info it held
        // before.
        viewModelScope.launch(Dispatchers.IO) {
            cachedTicketInfoDao.getTicketInfo(ticketId.toLong())?.let { cached ->
                _cachedTicketInfo.value = cached
                Napier.d("[ChatPanelVM] Loaded cached ticket info for $ticketId")
            }
        }
    }

    /**
     * Start polling for new messages
     */
    fun startPolling() {
        // Guarded by _isPolling, so a call while a loop is running is ignored, even if the current
        // ticket id has changed since that loop started.
        if (_isPolling.value) {
            Napier.d("[ChatPanelVM] Polling already active")
            return
        }

        // The ticket id is read once, and the loop keeps polling that ticket until it is stopped.
        val chatId = _currentTicketId.value
        if (chatId == null) {
            Napier.e("[ChatPanelVM] Cannot start polling - no chat ID")
            return
        }

        Napier.i("[ChatPanelVM] Starting message polling for chat")
        _isPolling.value = true

        pollingJob = viewModelScope.launch {
            while (_isPolling.value) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        fetchChatPanelMessages(chatId)
                    }

                    if (response != null) {
                        // While a page load runs, the poll result is dropped rather than merged,
                        // so a load and a poll do not both write the list.
                        if (!_isLoadingMessages.value) {
                            val currentMessages = _messages.value
                            val newMessages = response.messages

                            // An empty list takes the polled messages as they came, without a
                            // cache write.
                            if (currentMessages.isEmpty()) {
                                _messages.value = newMessages
                            } else {
                                val lastMessageId = currentMessages.lastOrNull()?.ticketMessageId

                                // Keeps each polled message whose id is not already held. For
                                // example, held ids 5, 4, 3 and polled ids 7, 6, 5 give 7, 6,
                                // which go in front to make 7, 6, 5, 4, 3.
                                val messagesBeforeCurrent = newMessages.filter { msg ->
                                    currentMessages.none { it.ticketMessageId == msg.ticketMessageId }
                                }

                                if (messagesBeforeCurrent.isNotEmpty()) {
                                    Napier.d("[ChatPanelVM] Found ${messagesBeforeCurrent.size} new messages from polling")
                                    // New messages go in front of the held ones and take trims
                                    // from the end, so with 30 new and 90 held (120 in all) the
                                    // 20 oldest held messages are dropped.
                                    _messages.value = (messagesBeforeCurrent + currentMessages).take(NEW_MESSAGES_BUFFER)

                                    // Clear pending message unless it has a permanent error
                                    val pending = _chatPanelPendingMessage.value
                                    // A failed pending message stays so it can still be retried.
                                    // Any other pending message is cleared once new messages
                                    // arrive.
                                    if (pending != null && !pending.hasPermanentError) {
                                        _chatPanelPendingMessage.value = null
                                    }

                                    // Cache the new messages
                                    val cacheTimestamp = Clock.System.now().toEpochMilliseconds()
                                    val chatPanelMessageEntities = messagesBeforeCurrent.map { msg ->
                                        CachedChatPanelMessage(
                                            ticketMessageId = msg.ticketMessageId,
                                            ticketId = chatId,
                                            senderType = msg.senderType,
                                            senderId = msg.senderId,
                                            senderUsername = msg.senderUsername,
                                            messageText = msg.messageText,
                                            createdAt = msg.createdAt,
                                            userReaction = msg.userReaction,
                                            isFunctionCalled = msg.isFunctionCalled,
                                            functionStatus = msg.functionStatus,
                                            images = Json.encodeToString(msg.images),
                                            cacheTimestamp = cacheTimestamp
                                        )
                                    }
                                    withContext(Dispatchers.IO) {
                                        insertNewCachedMessages(chatPanelMessageEntities)
                                    }
                                    // Persist any new images found in newly received messages
                                    cacheImagesFromMessages(messagesBeforeCurrent, chatId)
                                } else {
                                    // No new messages — only update if the content of existing ones changed
                                    val contentChanged = newMessages.filter { newMsg ->
                                        val curMsg = currentMessages.find { it.ticketMessageId == newMsg.ticketMessageId }
                                        // A message counts as changed when the same id is held
                                        // with a different value. Equality compares every field,
                                        // so a new reaction or function status is enough.
                                        curMsg != null && curMsg != newMsg
                                    }
                                    if (contentChanged.isNotEmpty()) {
                                        Napier.d("[ChatPanelVM] Messages updated from polling")
                                        // Each held message is swapped for its polled copy when
                                        // one exists, so the order and length of the list stay the
                                        // same.
                                        _messages.value = currentMessages.map { curMsg ->
                                            newMessages.find { it.ticketMessageId == curMsg.ticketMessageId } ?: curMsg
                                        }
                                        // Update only the changed rows in cache
                                        val cacheTimestamp = Clock.System.now().toEpochMilliseconds()
                                        val updatedEntities = contentChanged.map { msg ->
                                            CachedChatPanelMessage(
                                                ticketMessageId = msg.ticketMessageId,
                                                ticketId = chatId,
                                                senderType = msg.senderType,
                                                senderId = msg.senderId,
                                                senderUsername = msg.senderUsername,
                                                messageText = msg.messageText,
                                                createdAt = msg.createdAt,
                                                userReaction = msg.userReaction,
                                                isFunctionCalled = msg.isFunctionCalled,
                                                functionStatus = msg.functionStatus,
                                                images = Json.encodeToString(msg.images),
                                                cacheTimestamp = cacheTimestamp
                                            )
                                        }
                                        withContext(Dispatchers.IO) {
                                            insertChangedCachedMessages(updatedEntities)
                                        }
                                    }
                                }
                            }
                        } else {
                            Napier.d("[ChatPanelVM] Skipping polling update - loading more messages in progress")
                        }
                    }
                } catch (e: Exception) {
                    // An error ends only this round; the loop still waits and then fetches again.
                    Napier.e("[ChatPanelVM] Error during polling: ${e.message}")
                }
                // The wait follows each fetch, so the first poll runs at once and polls are spaced
                // pollingInterval plus the fetch time.
                delay(pollingInterval)
            }
        }
    }

    /**
     * Stop background polling
     */
    fun stopPolling() {
        // When no job is running, this only resets the flag.
        Napier.i("[ChatPanelVM] Stopping message polling")
        _isPolling.value = false
        // Cancelling stops the loop at its next suspension, such as the delay or the fetch. The
        // cleared flag also ends it at the next loop check.
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * Store temporary image data for upload
     */
    fun storeTemporaryImageData(uuid: String, data: ByteArray) {
        // Storing under an existing id replaces the earlier bytes, and these bytes are what
        // uploadPendingImages sends.
        temporaryImageData[uuid] = data
        Napier.d("[ChatPanelVM] Stored temporary image data")
    }

    /**
     * The ticket id is used only in the server call. The local database and list rows are matched
     * by message id alone.
     */
    fun updateFunctionStatus(ticketId: Int, ticketMessageId: Int, functionStatus: String) {
        viewModelScope.launch {
            try {
                // Read before the optimistic write, so a failed sync can put the earlier status
                // back.
                val previousStatus = _messages.value.find { it.ticketMessageId == ticketMessageId }?.functionStatus

                // 1. Update local database immediately (optimistic update)
                cachedChatPanelMessageDao.updateFunctionStatus(
                    messageId = ticketMessageId,
                    functionStatus = functionStatus
                )

                // 2. Update in-memory messages to show updated status
                _messages.value = _messages.value.map { msg ->
                    if (msg.ticketMessageId == ticketMessageId) {
                        msg.copy(functionStatus = functionStatus)
                    } else {
                        msg
                    }
                }

                // 3. Sync to server in background
                val synced = withContext(Dispatchers.IO) {
                    // This runs inside the IO block, so on failure the rollback database write and
                    // list update also run on the IO dispatcher.
                    val response = apiService.updateChatPanelFunctionStatus(ticketId, ticketMessageId, functionStatus)

                    // On a server error the database and the in-memory list are reset, to the
                    // earlier status when the message was listed.
                    if (response == null) {
                        Napier.e("[ChatPanelVM] Failed to update function status")
                        // Rollback local change if failed
                        if (previousStatus != null) {
                            // A message that is not in the list has no earlier status, so nothing
                            // is rolled back for it, although its database row was already
                            // changed.
                            cachedChatPanelMessageDao.updateFunctionStatus(
                                messageId = ticketMessageId,
                                functionStatus = previousStatus
                            )
                            _messages.value = _messages.value.map { msg ->
                                if (msg.ticketMessageId == ticketMessageId) {
                                    msg.copy(functionStatus = previousStatus)
                                } else {
                                    msg
                                }
                            }
                        }
                    }
                    response != null
                }

                // This is logged only when the server accepted the update.
                if (synced) {
                    Napier.i("[ChatPanelVM] Successfully updated function status")
                }

            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception updating function status: ${e.message}")
            }
        }
    }

    /**
     * Update message reaction
     * Optimistically applies change locally, then notifies server.
     */
    fun updateMessageReaction(ticketId: Int, messageId: Int, reaction: String) {
        // Follows the same steps as updateFunctionStatus, except that an exception from the server
        // call counts as a failure and triggers the rollback. When the earlier reaction was null
        // there is nothing to restore, so the new reaction stays.
        viewModelScope.launch {
            try {
                // Get current reaction before updating (for potential rollback)
                val currentReaction = _messages.value
                    .find { it.ticketMessageId == messageId }
                    ?.userReaction

                // 1. Update local database immediately (optimistic update)
                cachedChatPanelMessageDao.updateMessageReaction(
                    messageId = messageId,
                    reaction = reaction
                )

                // 2. Update in-memory messages to show updated reaction
                _messages.value = _messages.value.map { msg ->
                    if (msg.ticketMessageId == messageId) {
                        msg.copy(userReaction = reaction)
                    } else {
                        msg
                    }
                }

                // 3. Sync to server in background
                val success = withContext(Dispatchers.IO) {
                    try {
                        val response = updateMessageReactionRequest(ticketId, messageId, reaction)

                        if (response == null) {
                            Napier.e("[ChatPanelVM] Failed to update reaction")
                            false
                        } else {
                            true
                        }
                    } catch (e: Exception) {
                        Napier.e("[ChatPanelVM] Exception updating reaction: ${e.message}")
                        false
                    }
                }

                if (success) {
                    Napier.i("[ChatPanelVM] Successfully updated reaction")
                } else {
                    // Rollback if server sync failed
                    Napier.e("[ChatPanelVM] Failed to update reaction, reverting")
                    if (currentReaction != null) {
                        cachedChatPanelMessageDao.updateMessageReaction(
                            messageId = messageId,
                            reaction = currentReaction
                        )
                        _messages.value = _messages.value.map { msg ->
                            if (msg.ticketMessageId == messageId) {
                                msg.copy(userReaction = currentReaction)
                            } else {
                                msg
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception updating reaction: ${e.message}")
            }
        }
    }

    /**
     * Returns the backend URL that UrlManager gives at the time of the call.
     */
    fun getEndPoint(): String {
        return UrlManager.getBackendUrl()
    }

    /**
     * Uploads one image at a time, each through a fresh presigned URL, and returns the server ids
     * in upload order. Missing bytes, a null URL, a failed upload or an exception each add the
     * local id to the failed set and move on to the next image.
     */
    suspend fun uploadPendingImages(imageUuids: List<String>): List<String> {
        val toAddToFailed = mutableSetOf<String>()

        // Upload each pending image sequentially
        val uploadedUuids = mutableListOf<String>()

        for (pendingImageUuid in imageUuids) {
            // The bytes must have been stored with storeTemporaryImageData; a missing entry fails
            // that image without any network call.
            val imageData = temporaryImageData[pendingImageUuid]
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

                // The server's id, not the local one, is what the message will reference and what
                // goes into the in-memory image map.
                val uploadedImageUuid = urlInfo.imageUUID

                // Upload the image
                val uploadSuccess = withContext(Dispatchers.IO) {
                    // Progress is reported against the local id, because the pending message's
                    // progress map is keyed by local ids.
                    apiService.uploadChatPanelImageToPresignedUrl(urlInfo.uploadUrl, imageData) { progress ->
                        updatePendingMessageProgress(pendingImageUuid, progress)
                    }
                }

                // For example, with local ids a, b and c where b fails, the result holds the
                // server ids for a and c, and failedUploads becomes {b}. The bytes of a and c are
                // then removed from temporary storage.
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
            // This replaces failedUploads with only this call's failures rather than adding to
            // earlier ones. When there is no pending message, the failures are not recorded
            // anywhere.
            _chatPanelPendingMessage.value = state.copy(
                failedUploads = toAddToFailed
            )
        }

        return uploadedUuids
    }
}
