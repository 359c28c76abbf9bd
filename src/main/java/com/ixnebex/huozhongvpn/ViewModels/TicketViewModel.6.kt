package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.Database.Cache.TicketMessageCacheManager
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagePaginationInfo
import com.ixnebex.huozhongvpn.Network.QuickMessage
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import com.ixnebex.huozhongvpn.ui.loadImageFromUrl
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds ticket, message, upload and image state as StateFlows; the mutable flows stay private and
 * only read-only views are exposed.
 */
class TicketViewModel(
    private val messageCache: TicketMessageCacheManager,
    private val applicationScope: CoroutineScope
) : BaseApiViewModel() {
    private val _tickets = MutableStateFlow<List<Ticket>>(emptyList())
    private val _totalPages = MutableStateFlow(0)
    private val _messages = MutableStateFlow<Map<String, List<Message>>>(emptyMap<String, List<Message>>())
    private val _uploadimageUrl = MutableStateFlow<String>("")
    private val _messagesPageInfo = MutableStateFlow<Map<String, MessagePaginationInfo>>(emptyMap<String, MessagePaginationInfo>())
    private val _selectedFilter = MutableStateFlow<TicketFilter>(TicketFilter.ALL)

    val ticketList: StateFlow<List<Ticket>> = _tickets
    val totalPages: StateFlow<Int> = _totalPages
    val messages: StateFlow<Map<String, List<Message>>> = _messages
    val uploadimageUrl: StateFlow<String> = _uploadimageUrl
    val messagesPageInfo: StateFlow<Map<String, MessagePaginationInfo>> = _messagesPageInfo
    val selectedFilter: StateFlow<TicketFilter> = _selectedFilter
    private val _imageBitmaps = MutableStateFlow<Map<String, ImageBitmap>>(emptyMap<String, ImageBitmap>())
    /**
     * Keyed by imageId alone, so the same imageId under two tickets shares one entry.
     */
    private val memoryImageCache = mutableMapOf<String, ImageBitmap>()
    private val _uploadProgress = MutableStateFlow<Map<String, Float>>(emptyMap<String, Float>())
    val uploadProgress: StateFlow<Map<String, Float>> = _uploadProgress
    private val _temporaryImageData = MutableStateFlow<Map<String, ByteArray>>(emptyMap<String, ByteArray>())
    val temporaryImageData: StateFlow<Map<String, ByteArray>> = _temporaryImageData
    private val _uploadingMessages = MutableStateFlow<Map<String, Message>>(emptyMap())
    val uploadingMessages: StateFlow<Map<String, Message>> = _uploadingMessages
    private val _quickMessages = MutableStateFlow<List<QuickMessage>>(emptyList())
    val quickMessages: StateFlow<List<QuickMessage>> = _quickMessages

    /**
     * Sources are tried in a fixed order: memory, stored bytes, stored URL, then a freshly fetched
     * URL. The first one that decodes wins, and the method returns null rather than throwing when
     * none does.
     */
    suspend fun getImageWithCache(ticketId:String,imageId: String): ImageBitmap? {
            try {
                memoryImageCache[imageId]?.let { cachedImage ->
                    Napier.i("[TicketViewModel] Using memory cache for $imageId")
                    return cachedImage
                }
                val cachedImageData = try {
                    // The cache read runs in the application scope's context rather than the
                    // caller's.
                    withContext(applicationScope.coroutineContext) {
                        messageCache.getImageDataWithCache(ticketId, imageId)
                    }
                } catch (e: Exception) {
                    Napier.w("[TicketViewModel] Failed to get cached image data for $imageId: ${e.message}")
                    null
                }

                // An empty byte array counts as no cached data and falls through to the stored
                // URL.
                if (cachedImageData != null && cachedImageData.isNotEmpty()) {
                    try {
                        val imageBitmap = loadImageBitmapFromByteArray(cachedImageData)
                        // A null decode is not cached, so the next source is tried.
                        if (imageBitmap != null) {
                            // 还是把图片缓存到内存中,提高后续访问速度
                            memoryImageCache[imageId] = imageBitmap
                            // Publishes a snapshot copy so collectors never see the mutable map
                            // change under them.
                            _imageBitmaps.value = memoryImageCache.toMap()
                            Napier.i("[TicketViewModel] Loaded image from cached data for $imageId (${cachedImageData.size} bytes)")
                            return imageBitmap
                        }
                    } catch (e: Exception) {
                        Napier.e("[TicketViewModel] Error decoding cached image data for $imageId: ${e.message}")
                        // 如果数据损坏 尝试从缓存URL下载
                    }
                }

                // 如果没有缓存的数据，尝试从缓存的URL下载
                val cachedUrl = try {
                    withContext(applicationScope.coroutineContext) {
                        getCachedImageUrl(ticketId, imageId)
                    }
                } catch (e: Exception) {
                    Napier.w("[TicketViewModel] Failed to get cached URL for $imageId: ${e.message}")
                    null
                }

                if (cachedUrl != null) {
                    try {
                        val imageBitmap = loadImageFromUrl(cachedUrl)
                        if (imageBitmap != null) {
                            // 缓存到内存
                            memoryImageCache[imageId] = imageBitmap
                            _imageBitmaps.value = memoryImageCache.toMap()

                            // 异步更新数据缓存
                            applicationScope.launch(Dispatchers.IO) {
                                storeImageFromCachedUrl(imageId, ticketId, cachedUrl)
                            }
                            Napier.i("[TicketViewModel] Loaded image from cached URL for $imageId")
                            return imageBitmap
                        }
                    } catch (e: Exception) {
                        Napier.e("[TicketViewModel] Error loading from cached URL for $imageId: ${e.message}")
                    }
                }

                // 尝试获取新的下载链接
                Napier.i("[TicketViewModel] Fetching fresh image URL for $imageId")
                val response = fetchDownloadUrl(ticketId, imageId)
                // Only the memory cache is filled from a fresh URL; the stored bytes stay as they
                // were.
                response?.let { url ->
                    try {
                        val imageBitmap = loadImageFromUrl(url)
                        if (imageBitmap != null) {
                            // 缓存到内存
                            memoryImageCache[imageId] = imageBitmap
                            _imageBitmaps.value = memoryImageCache.toMap()

                            Napier.i("[TicketViewModel] Loaded image from fresh URL for $imageId")
                            return imageBitmap
                        }
                    } catch (e: Exception) {
                        Napier.e("[TicketViewModel] Error loading from fresh URL for $imageId: ${e.message}")
                    }
                }

                Napier.w("[TicketViewModel] No image available for $imageId")
                return null
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] Error getting image with cache: ${e.message}")
                return null
            }
    }

    // 获取消息分页信息
    fun getMessagePaginationInfo(ticketId: String): MessagePaginationInfo {
        // A ticket with no entry gets a default MessagePaginationInfo, which is not written back
        // to the map.
        return _messagesPageInfo.value[ticketId] ?: MessagePaginationInfo()
    }

}
