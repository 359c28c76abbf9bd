package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageData
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfo
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.Network.QuickMessage
import kotlinx.datetime.Clock.System as SystemClock
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatPanelViewModel(
    private val cachedChatPanelImageDataDao: CachedChatPanelImageDataDao
) : ViewModel() {
    private val _currentTicketId = MutableStateFlow<Int?>(value = null)
    val currentTicketId: StateFlow<Int?> = _currentTicketId
    private val _isSendingMessage = MutableStateFlow(value = false)
    val isSendingMessage: StateFlow<Boolean> = _isSendingMessage
    private val _messages = MutableStateFlow<List<ChatPanelMessage>>(value = emptyList())
    val messages: StateFlow<List<ChatPanelMessage>> = _messages
    private val _isLoadingMessages = MutableStateFlow(value = false)
    val isLoadingMessages: StateFlow<Boolean> = _isLoadingMessages
    private val _isLoadingMoreMessages = MutableStateFlow(value = false)
    val isLoadingMoreMessages: StateFlow<Boolean> = _isLoadingMoreMessages
    private val _uploadingImages = MutableStateFlow<Map<String, Float>>(value = mapOf())
    val uploadingImages: StateFlow<Map<String, Float>> = _uploadingImages
    private val _chatPanelPendingMessage = MutableStateFlow(ChatPanelPendingMessage(ticketId = -1))
    val chatPanelPendingMessage: StateFlow<ChatPanelPendingMessage> = _chatPanelPendingMessage
    val temporaryImageData = mutableMapOf<String, ByteArray>()
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()
    private val _isPolling = MutableStateFlow(value = false)
    val isPolling: StateFlow<Boolean> = _isPolling

    private val _isLoadingFromCache = MutableStateFlow(value = false)
    val isLoadingFromCache: StateFlow<Boolean> = _isLoadingFromCache
    private val apiService = APIService()
    
    // Quick Messages
    private val _quickMessages = MutableStateFlow<List<QuickMessage>>(emptyList())
    val quickMessages: StateFlow<List<QuickMessage>> = _quickMessages
    
    // Cached TicketInfo
    private val _cachedTicketInfo = MutableStateFlow<CachedTicketInfo?>(null)
    val cachedTicketInfo: StateFlow<CachedTicketInfo?> = _cachedTicketInfo

    suspend fun downloadAndCacheImage(imageUuid: String): ByteArray? {
        // Images in this map are returned immediately, skipping both the database and the network.
        uploadedImageCache[imageUuid]?.let {
            Napier.d(message = "[ChatPanelVM] Image found in upload cache")
            return it
        }
        return withContext(Dispatchers.IO) {
            try {
                // A failed database read is only logged, and the lookup falls through to a fresh
                // download.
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
                // A missing URL or missing bytes returns null, and nothing is written to either
                // cache.
                if (imageUrl == null) {
                    return@withContext null
                }
                val imageData = apiService.downloadImage(imageUrl)
                if (imageData == null) {
                    return@withContext null
                }
                putImageCache(uuid = imageUuid, data = imageData)
                // A failed insert is only logged, so the downloaded bytes are still returned to
                // the caller.
                try {
                    cachedChatPanelImageDataDao.insertImageData(
                        data = CachedChatPanelImageData(
                            uid = imageUuid,
                            imageData = imageData,
                            cachedAt = SystemClock.now().toEpochMilliseconds()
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
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    apiService.getQuickMessage()
                }

                // A null response leaves the current quick messages and the cached copy unchanged.
                if (response == null) {
                    Napier.w(message = "[ChatPanelVM] Quick messages fetch returned null")
                    return@launch
                }

                // Sort messages by sortOrder
                val sorted = response.sortedBy { it.sortOrder }
                // sortedBy is stable, so messages with the same sortOrder keep the order the API
                // sent. The list is published before the cache write, so the UI does not wait on
                // storage.
                _quickMessages.value = sorted

                Napier.i(message = "[ChatPanelVM] Quick messages loaded - Count: ${response.size}")

                // Save to cache
                withContext(Dispatchers.IO) {
                    // The sorted order is what gets cached. If this write throws, the outer catch
                    // logs it, but the list published above stays in place.
                    saveQuickMessagesToCache(messages = sorted)
                }
            } catch (error: Exception) {
                Napier.e(message = "[ChatPanelVM] Quick messages fetch failed - Error: ${error.message}")
            }
        }
    }
}
