package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageData
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock

/**
 * AIViewModel handles AI chat functionality: the chat list, the messages of the
 * current chat, image uploads and the local image cache.
 */
class AIViewModel(
    private val apiService: APIService,
    private val localeManager: LocaleManager,
    private val database: VPNDatabase,
    private val preferencesStorage: PreferencesStorage
) : ViewModel() {

    // MARK: - Preset Prompts State

    private val _presetPromptsState = MutableStateFlow(PresetPromptsState())
    val presetPromptsState: StateFlow<PresetPromptsState> = _presetPromptsState.asStateFlow()

    // ============================================================================
    // MARK: - Individual Chat State
    // ============================================================================
    
    private val _currentChatId = MutableStateFlow<Int?>(null)
    val currentChatId: StateFlow<Int?> = _currentChatId.asStateFlow()

    private val _isSendingMessage = MutableStateFlow(false)
    val isSendingMessage: StateFlow<Boolean> = _isSendingMessage.asStateFlow()

    private val _messages = MutableStateFlow<List<AIChatMessage>>(emptyList())
    val messages: StateFlow<List<AIChatMessage>> = _messages.asStateFlow()

    private val _isLoadingMessages = MutableStateFlow(false)
    val isLoadingMessages: StateFlow<Boolean> = _isLoadingMessages.asStateFlow()
    
    private val _isLoadingMoreMessages = MutableStateFlow(false)
    val isLoadingMoreMessages: StateFlow<Boolean> = _isLoadingMoreMessages.asStateFlow()
    
    /**
     * Paging cursor for the current chat's messages. It is a plain var rather than a flow, so the
     * UI cannot observe it.
     */
    private var nextCursor: String? = null
    private var hasMore = false

    // ============================================================================
    // MARK: - Image Management
    // ============================================================================
    
    private val _uploadingImages = MutableStateFlow<Map<String, Float>>(emptyMap())

    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null)
    val pendingMessage: StateFlow<PendingMessage?> = _pendingMessage.asStateFlow()

    /** Map of imageId -> ByteArray for temporary image data */
    private val temporaryImageData = mutableMapOf<String, ByteArray>()
    
    /** Cache of image data that is already uploaded to the server (imageId -> ByteArray) */
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()
    
    /** Upload progress per imageId */
    val uploadingImages: StateFlow<Map<String, Float>> = _uploadingImages.asStateFlow()

    // ============================================================================
    // MARK: - Polling State
    // ============================================================================
    
    private var pollingJob: Job? = null
    private val pollingInterval = 3000L // 3 seconds
    private val _isPolling = MutableStateFlow(false)
    val isPolling: StateFlow<Boolean> = _isPolling.asStateFlow()

    // ============================================================================
    // MARK: - Chat List State
    // ============================================================================
    
    private val _chatsList = MutableStateFlow<List<AIChat>>(emptyList())
    val chatsList: StateFlow<List<AIChat>> = _chatsList.asStateFlow()

    private val _isLoadingChats = MutableStateFlow(false)
    val isLoadingChats: StateFlow<Boolean> = _isLoadingChats.asStateFlow()
    
    /**
     * Starts true, because no chat is selected when the view model is created.
     */
    private val _isNewChat = MutableStateFlow(true)
    val isNewChat: StateFlow<Boolean> = _isNewChat.asStateFlow()

    /**
     * Chat-list paging state, kept apart from the message cursor above.
     */
    private var hasMoreChats = false
    
    private var chatsCursor: String? = null

    // ============================================================================
    // MARK: - Cache Support
    // ============================================================================
    
    private val cachedAIChatDao = database.cachedAIChatDao()
    private val cachedAIChatPaginationDao = database.cachedAIChatPaginationDao()
    private val _isLoadingFromCache = MutableStateFlow(false)
    val isLoadingFromCache: StateFlow<Boolean> = _isLoadingFromCache.asStateFlow()
    
    private val cachedAIMessageDao = database.cachedAIMessageDao()
    private val cachedAIMessagePaginationDao = database.cachedAIMessagePaginationDao()
    private val cachedAIImageDataDao = database.cachedAIImageDataDao()

    /** Id of the signed-in user, used for the cache; empty until fetched */
    private var currentUserId: String = ""

    init {
        // The preset prompts are requested before any coroutine in this block starts.
        loadPresetPrompts()
        viewModelScope.launch {
            cleanupOldImageCache()
        }
        // This fetch runs on the IO dispatcher, separately from the cleanup above. The two have no
        // ordering between them, and the constructor returns before either finishes.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val userInfo: UserInfo? = apiService.retrieveUserInformation()
                // A null user or a thrown exception leaves the id at its initial value. Until this
                // coroutine completes, readers see that initial value.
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
        // Images are handled one at a time, in message order. An id that appears twice finds the
        // first copy already stored, unless that copy failed to download.
        for (message in messages) {
            for (imageId in message.images) {
                // 检查数据库缓存
                val existing = cachedAIImageDataDao.getImageData(imageId)

                // An image that is already cached is never downloaded again, and its stored row,
                // including cachedAt, is left unchanged.
                if (existing == null) {
                    // 图片不在缓存中，需要下载
                    try {
                        // A null result stores nothing, so the image is tried again the next time
                        // this method sees it.
                        val imageData = downloadAndCacheImage(imageId)
                        if (imageData != null) {
                            // 保存到数据库缓存
                            val currentTime = Clock.System.now().toEpochMilliseconds()
                            // The row takes chatId from the argument, not from the message, so
                            // callers must pass the chat these messages belong to.
                            val cached = CachedAIImageData(
                                imageId = imageId,
                                imageData = imageData,
                                chatId = chatId,
                                chatMessageId = message.chatMessageId,
                                cachedAt = currentTime
                            )
                            cachedAIImageDataDao.insertImageData(cached)
                        }
                    } catch (e: Exception) {
                        // The failure is caught per image, so one bad download does not stop the
                        // rest of the list from being cached.
                        Napier.w("Failed to cache image", tag = "[AIViewModel]")
                    }
                }
            }
        }
    }
}
