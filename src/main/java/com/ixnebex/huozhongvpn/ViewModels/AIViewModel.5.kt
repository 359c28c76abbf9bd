package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageData
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageDataDao
import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.APIService

import kotlinx.datetime.Clock.System as SystemClock

import io.github.aakira.napier.Napier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AIViewModel(
    private val apiService: APIService,
    private val cachedAIChatDataDao: CachedAIChatDataDao,
    private val cachedAIImageDataDao: CachedAIImageDataDao,
) : ViewModel() {

    // Pagination state of the chat list
    private var chatsCursor: String? = null
    private var hasMoreChats = false

    val presetPromptsState: StateFlow<PresetPromptsState> = _presetPromptsState.asStateFlow()
    val currentChatId: StateFlow<Int> = _currentChatId.asStateFlow()
    val isSendingMessage: StateFlow<Boolean> = _isSendingMessage.asStateFlow()
    val messages: StateFlow<List<AIChatMessage>> = _messages.asStateFlow()
    val isLoadingMessages: StateFlow<Boolean> = _isLoadingMessages.asStateFlow()
    val isLoadingMoreMessages: StateFlow<Boolean> = _isLoadingMoreMessages.asStateFlow()
    val uploadingImages: StateFlow<Map<String, Float>> = _uploadingImages.asStateFlow()
    val pendingMessage: StateFlow<PendingMessage?> = _pendingMessage.asStateFlow()
    val temporaryImageData: MutableMap<String, ByteArray> = mutableMapOf()

    // In-memory cache of image bytes by image UUID
    private val uploadedImageCache: MutableMap<String, ByteArray> = mutableMapOf()
    val isPolling: StateFlow<Boolean> = _isPolling.asStateFlow()

    private val _chatsList = MutableStateFlow<List<AIChat>>(emptyList())
    val chatsList: StateFlow<List<AIChat>> = _chatsList.asStateFlow()

    private val _isLoadingChats = MutableStateFlow(false)
    val isLoadingChats: StateFlow<Boolean> = _isLoadingChats.asStateFlow()
    /**
     * Chat id 0 stands for a chat not yet created. The value is true until the first id arrives,
     * and WhileSubscribed(5000) keeps the upstream alive for 5 seconds after the last collector
     * leaves.
     */
    val isNewChat: StateFlow<Boolean> = _currentChatId
        .map { it == 0 }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isLoadingFromCache: StateFlow<Boolean> = _isLoadingFromCache.asStateFlow()

    /**
     * Lookup order is memory, then database, then network. Returns null when no download URL or no
     * bytes come back, or when the download throws. A database read failure is only logged and
     * falls through to the download.
     */
    suspend fun downloadAndCacheImage(imageUuid: String): ByteArray? {
        // Check cache first
        uploadedImageCache[imageUuid]?.let { return it }

        return withContext(Dispatchers.IO) {
            try {
                // Check persistent storage
                cachedAIImageDataDao.getImageData(imageUuid)?.let { cachedImage ->
                    putImageCache(imageUuid, cachedImage.imageData)
                    // Leaves the whole block with the stored bytes, so the download step is
                    // skipped.
                    return@withContext cachedImage.imageData
                }
            } catch (e: Exception) {
                Napier.w("Failed to load cached image", tag = "[AIViewModel]")
            }

            try {
                // Download from server
                val downloadUrl = apiService.getAIImageDownloadUrl(imageUuid)
                    ?: return@withContext null

                val imageData = apiService.downloadImage(downloadUrl)
                    ?: return@withContext null

                // The memory cache is filled before the database write, so the bytes stay usable
                // here even if the insert fails.
                putImageCache(imageUuid, imageData)

                // Cache permanently
                try {
                    // Wrapped in its own try so a failed insert does not discard bytes already
                    // downloaded.
                    cachedAIImageDataDao.insertImageData(
                        CachedAIImageData(
                            imageUuid = imageUuid,
                            imageData = imageData,
                            cachedAt = SystemClock.now().toEpochMilliseconds()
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
        // The flag is checked and set before the first suspension, so a second call made while
        // loading returns at once and is dropped, not queued.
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
                    // The finally block still runs on this early return and clears the loading
                    // flag.
                    return@launch
                }

                val now = SystemClock.now().toEpochMilliseconds()

                // Convert to cached data class
                val cachedChats = response.chats.map { chat ->
                    chat.toCached(now)
                }

                // Cache to disk (background thread)
                withContext(Dispatchers.IO) {
                    // A first-page load empties the table first, so chats gone from the server do
                    // not linger. Load-more pages are added on top.
                    if (!isLoadMore) {
                        // First page load: clear old cache and insert new data
                        cachedAIChatDataDao.clearAllChatData()
                        cachedAIChatDataDao.insertChatsData(cachedChats)
                    } else {
                        // Load more: just insert/update
                        cachedAIChatDataDao.insertChatsData(cachedChats)
                    }
                }

                // Update memory state
                val newChats = response.chats
                    .sortedByDescending { it.toString() }
                // Load-more appends after the chats already shown. A first-page load replaces the
                // list.
                _chatsList.value = if (isLoadMore) {
                    _chatsList.value + newChats
                } else {
                    newChats
                }

                // Update pagination info
                chatsCursor = response.nextCursor
                // A later first-page load passes a null cursor no matter what is stored here.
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
}
