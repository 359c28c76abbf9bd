package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageData
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfo
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfoDao
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.Network.QuickMessage
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager

import kotlinx.datetime.Clock as j_2

import io.github.aakira.napier.Napier

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Each public StateFlow is a read-only view of a private MutableStateFlow, so only this class
 * changes the state.
 */
class ChatPanelViewModel(
    private val apiService: APIService,
    private val localeManager: LocaleManager,
    private val database: VPNDatabase
) : ViewModel() {
    
    // Ticket ID
    private val _currentTicketId = MutableStateFlow<Int?>(null)
    val currentTicketId: StateFlow<Int?> = _currentTicketId.asStateFlow()
    
    // 发送状态
    private val _isSendingMessage = MutableStateFlow(false)
    val isSendingMessage: StateFlow<Boolean> = _isSendingMessage.asStateFlow()
    
    // 消息列表
    private val _messages = MutableStateFlow<List<ChatPanelMessage>>(emptyList())
    val messages: StateFlow<List<ChatPanelMessage>> = _messages.asStateFlow()
    
    // 加载状态
    private val _isLoadingMessages = MutableStateFlow(false)
    val isLoadingMessages: StateFlow<Boolean> = _isLoadingMessages.asStateFlow()
    
    // 加载更多状态
    private val _isLoadingMoreMessages = MutableStateFlow(false)
    val isLoadingMoreMessages: StateFlow<Boolean> = _isLoadingMoreMessages.asStateFlow()
    
    // 图片上传进度
    private val _uploadingImages = MutableStateFlow<Map<String, Float>>(emptyMap())
    val uploadingImages: StateFlow<Map<String, Float>> = _uploadingImages.asStateFlow()

    // 待发送消息
    private val _chatPanelPendingMessage = MutableStateFlow<ChatPanelPendingMessage?>(null)
    val chatPanelPendingMessage: StateFlow<ChatPanelPendingMessage?> = _chatPanelPendingMessage.asStateFlow()

    // 存储临时图片数据
    private val temporaryImageData = mutableMapOf<String, ByteArray>()

    // 存储已上传图片的缓存数据
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()

    // 轮询相关
    private var pollingJob: Job? = null
    /**
     * Time between polls, in milliseconds (3000 ms is 3 s).
     */
    private val pollingInterval = 3000L
    private val _isPolling = MutableStateFlow(false)
    private val isPolling: StateFlow<Boolean> = _isPolling.asStateFlow()

    // 分页相关
    private var nextCursor: String? = null
    /**
     * Starts false with a null cursor, so no older page is assumed until a response sets them.
     */
    private var hasMore = false
    private val _isLoadingFromCache = MutableStateFlow(false)
    private val isLoadingFromCache: StateFlow<Boolean> = _isLoadingFromCache.asStateFlow()

    // 数据库缓存相关
    private val cachedChatPanelMessageDao: CachedChatPanelMessageDao = database.cachedChatPanelMessageDao()
    private val cachedChatPanelMessagePaginationDao: CachedChatPanelMessagePaginationDao = database.cachedChatPanelMessagePaginationDao()
    private val cachedChatPanelImageDataDao: CachedChatPanelImageDataDao = database.cachedChatPanelImageDataDao()
    private val cachedTicketInfoDao: CachedTicketInfoDao = database.cachedTicketInfoDao()
    private val cachedQuickMessageDao: CachedQuickMessageDao = database.cachedQuickMessageDao()

    // 快捷消息列表
    private val _quickMessages = MutableStateFlow<List<QuickMessage>>(emptyList())
    val quickMessages: StateFlow<List<QuickMessage>> = _quickMessages.asStateFlow()

    // 缓存的 ticket 信息
    private val _cachedTicketInfo = MutableStateFlow<CachedTicketInfo?>(null)
    val cachedTicketInfo: StateFlow<CachedTicketInfo?> = _cachedTicketInfo.asStateFlow()

    init {
        // 初始化时清理旧图片缓存和预加载 quick messages
        viewModelScope.launch {
            // Both steps run in one coroutine, so cleanup finishes before quick messages load.
            // Both stop if the ViewModel is cleared.
            cleanupOldImageCache()
            loadCachedQuickMessages()
        }
    }

    /**
     * 从注入的 LocaleManager 获取当前语言环境
     */
    private fun getCurrentLocale(): String {
        // This reads the value once. Later locale changes are not picked up until it is called
        // again.
        return localeManager.currentLocale.value
    }

    /**
     * 缓存消息中的图片数据
     */
    private suspend fun cacheImagesFromMessages(messages: List<ChatPanelMessage>, ticketId: Int) {
        // Images are fetched one at a time and awaited in order, so a long list delays the caller
        // until every missing image is handled. An empty list does nothing.
        for (message in messages) {
            for (imageUuid in message.images) {
                // 检查是否已缓存该图片
                val cached = cachedChatPanelImageDataDao.getImageData(imageUuid)
                // Only images with no stored row are downloaded, so calling this again for the
                // same messages costs one lookup per image.
                if (cached == null) {
                    try {
                        val imageData = downloadAndCacheImage(imageUuid)
                        // A null download stores nothing, so the image is tried again on the next
                        // call.
                        if (imageData != null) {
                            // 缓存图片数据
                            val cachedImage = CachedChatPanelImageData(
                                imageUuid = imageUuid,
                                imageData = imageData,
                                timestamp = j_2.System.now().toEpochMilliseconds(),
                                ticketId = ticketId,
                                messageId = message.ticketMessageId
                            )
                            cachedChatPanelImageDataDao.insertImageData(cachedImage)
                            Napier.d("[ChatPanelVM] Cached image")
                        }
                    } catch (e: Exception) {
                        // A failure is logged and the loop goes on, so one bad image does not stop
                        // the others from being cached.
                        Napier.e("[ChatPanelVM] Error caching image: ${e.message}")
                    }
                }
            }
        }
    }

}
