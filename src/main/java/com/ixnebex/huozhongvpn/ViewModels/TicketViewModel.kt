package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.Database.Cache.ChatImageCacheManager
import com.ixnebex.huozhongvpn.Database.Cache.TicketMessageCacheManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagePaginationInfo
import com.ixnebex.huozhongvpn.Network.QuickMessage
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TicketViewModel(
    private val apiService: APIService,
    private val messageCache: TicketMessageCacheManager, 
    private val chatImageCacheManager: ChatImageCacheManager
) : BaseApiViewModel(apiService)
{
    companion object  {
        /**
         * 30 × 1024 × 1024 = 31,457,280 bytes.
         */
        private const val MAX_IMAGE_SIZE_BYTES = 30L * 1024 * 1024 // 30MB in bytes
    }

    private var isInitialized = false

    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in this scope.
     */
    private val applicationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 添加错误状态用于UI显示
    private val _imageSizeError = MutableStateFlow<String?>(null)
    val imageSizeError: StateFlow<String?> = _imageSizeError.asStateFlow()

    private val _uploadProgress = MutableStateFlow<Map<String, Float>>(emptyMap())
    val uploadProgress: StateFlow<Map<String, Float>> = _uploadProgress.asStateFlow()

    private val _uploadingMessages = MutableStateFlow<Map<String, Message>>(emptyMap())
    val uploadingMessages: StateFlow<Map<String, Message>> = _uploadingMessages.asStateFlow()

    private val _hasActiveUploads = MutableStateFlow(false)
    val hasActiveUploads: StateFlow<Boolean> = _hasActiveUploads.asStateFlow()

    private val _ticketList = MutableStateFlow<List<Ticket>>(emptyList())
    val ticketList: StateFlow<List<Ticket>> = _ticketList.asStateFlow()

    private val _allTicketsCache = MutableStateFlow<List<Ticket>>(emptyList())
    private val allTicketsCache: StateFlow<List<Ticket>> = _allTicketsCache
    private val allTickets: StateFlow<List<Ticket>> = _allTicketsCache.asStateFlow()

    private val _currentPage = MutableStateFlow(0)
    val currentPage = _currentPage.asStateFlow()

    private val _totalPages = MutableStateFlow(1)
    val totalPages = _totalPages.asStateFlow()

    private val _messages = MutableStateFlow<Map<String, List<Message>>>(emptyMap())
    val messages: StateFlow<Map<String, List<Message>>> = _messages

    private val _downloadUrl = MutableStateFlow<String?>(null)
    val downloadUrl = _downloadUrl.asStateFlow()

    private val _uploadimageUrl = MutableStateFlow<String?>(null)
    val uploadimageUrl: StateFlow<String?> = _uploadimageUrl

    private val _imageUuid = MutableStateFlow<String?>(null)
    val imageUuid: StateFlow<String?> = _imageUuid

    // messagesPageInfo 分页信息 StateFlow
    private val _messagesPageInfo = MutableStateFlow<Map<String, MessagePaginationInfo>>(emptyMap())
    val messagesPageInfo: StateFlow<Map<String, MessagePaginationInfo>> = _messagesPageInfo

    private val _isLoadingViewModel = MutableStateFlow(true)
    val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel

    private val deviceInfo = getDeviceInfo()

    private val _selectedFilter = MutableStateFlow(TicketFilter.ALL)
    val selectedFilter = _selectedFilter.asStateFlow()
    var isRefreshing = mutableStateOf(false)

    // 添加图片缓存
    private val _imageBitmaps = MutableStateFlow<Map<String, ImageBitmap?>>(emptyMap())
    val imageBitmaps = _imageBitmaps.asStateFlow()

    // 内存图片缓存
    private val memoryImageCache: MutableMap<String, ImageBitmap?> = LinkedHashMap()

    // Add a field to store original image data
    private val _temporaryImageData = MutableStateFlow<Map<String, ByteArray>>(emptyMap())
    val temporaryImageData = _temporaryImageData.asStateFlow()

    // Add quick messages management
    private val _quickMessages = MutableStateFlow<List<QuickMessage>>(emptyList())
    val quickMessages = _quickMessages.asStateFlow()

    /**
     * Returns at once; the fetch finishes later on the IO scope.
     */
    private fun fetchTickets(page: Int = 0, filter: TicketFilter, append: Boolean = false) {
        applicationScope.launch {
            fetchTicketsSync(page, filter, append)
        }
    }

    private suspend fun fetchTicketsSequential(page: Int = 0, append: Boolean = false) {
        // Only a full load shows the loading state; appending a further page leaves it untouched,
        // and the finally block clears it on success, null or failure.
        if (!append) {
            _isLoadingViewModel.value = true
        }
        try {
            val filter = _selectedFilter.value
            // Runs on the scope's IO dispatcher; the request asks for 10 tickets per page, with
            // the filter sent by its enum name.
            val response = withContext(applicationScope.coroutineContext) {
                apiService.getFilteredTickets(page, 10, filter.name)
            }
            // A null response leaves the list, page and total unchanged.
            if (response != null) {
                val currentList = _ticketList.value.toMutableList()
                // 非追加模式或第一页时替换整个列表
                if (!append || page == 0) {
                    currentList.clear()
                }
                // 跳过已存在的工单
                val newTickets = response.workOrders.filter { newTicket ->
                    currentList.none { it.workOrderId == newTicket.workOrderId }
                }
                currentList.addAll(newTickets)
                _ticketList.value = currentList
                // Page numbers come from the response, not from the requested page.
                _currentPage.value = response.currentPage
                _totalPages.value = response.totalPages
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the previous list stays visible.
            Napier.e("[TicketViewModel] - Error fetching tickets: ${e.message}")
        } finally {
            if (!append) {
                _isLoadingViewModel.value = false
            }
        }
    }
}
