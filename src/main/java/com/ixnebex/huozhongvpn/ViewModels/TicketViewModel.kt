/*
 * Holds the state behind the work-order screens: the ticket list and its paging, each ticket's
 * chat messages, and image uploads and lookups, each published as a StateFlow that the UI reads.
 * Most public methods launch work in applicationScope, call APIService, and then replace a flow's
 * value with a fresh copy of a list or map so that collectors see the change. Tickets are kept in
 * two lists: _ticketList for what is shown under the current filter and page, and _allTicketsCache
 * for lookups and bulk cancels across filters. An image upload moves a client uuid through
 * _temporaryImageData, _uploadingMessages, _uploadProgress and memoryImageCache, then re-keys it
 * to the uuid the server returns. onCleared must come last, because it cancels the scope that all
 * launched work runs in.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.Database.Cache.ChatImageCacheManager
import com.ixnebex.huozhongvpn.Database.Cache.TicketMessageCacheManager
import com.ixnebex.huozhongvpn.Database.Cache.refreshLatestMessages as refreshLatestMessageList
import com.ixnebex.huozhongvpn.Database.Cache.toMessage
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagePaginationInfo
import com.ixnebex.huozhongvpn.Network.QuickMessage
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.ViewModels.cancelTicket as cancelTicketRequest
import com.ixnebex.huozhongvpn.getCurrentAppVersion
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.getLogcatDeviceInfo
import com.ixnebex.huozhongvpn.getLogcatOutput
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import com.ixnebex.huozhongvpn.ui.loadImageFromUrl
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.SerializationException

/**
 * The work-order screens show a ticket as Ticket; the server's ticket holds the same fields under
 * their current names.
 */
internal fun CreateTicketResponse.toTicket() = Ticket(
    workOrderId = ticketId.toString(),
    title = ticketTitle,
    replyStatus = replyStatus,
    submissionTime = createdAt,
    deviceModel = deviceModel,
    deviceType = deviceType,
    version = appVersion,
    userId = userId,
    userEmail = email,
    membershipType = membershipLevel,
    username = username
)

/**
 * Backs the ticket list, chat and image screens; messageCache serves stored messages, image bytes
 * and download URLs, and chatImageCacheManager serves stored image URLs, both as fallbacks to
 * APIService.
 */
class TicketViewModel(
    apiService: APIService,
    internal val messageCache: TicketMessageCacheManager, 
    internal val chatImageCacheManager: ChatImageCacheManager
) : BaseApiViewModel(apiService)
{
    companion object  {
        private const val MAX_IMAGE_SIZE_BYTES = 30L * 1024 * 1024 // 30MB in bytes

        /**
         * Writes f under key s in a copied map; assigning a new map, instead of changing the old
         * one in place, is what makes the StateFlow emit to collectors.
         */
        private fun uploadSelectedImageProgress(model: TicketViewModel, s: String, f: Float) {
            // Record the upload progress of the image
            val flow = model._uploadProgress
            flow.value = flow.value.toMutableMap().apply {
                put(s, f)
            }
        }

        // Timestamp layout: yyyy-MM-dd HH:mm:ss
        private fun DateTimeFormatBuilder.WithDateTime.stackTraceTimestampFormat() {
            // Used only inside LocalDateTime.Format in sendStackTrace; each call appends one field
            // or literal in order, so moving a line changes the printed layout.
            year()
            char('-')
            monthNumber()
            char('-')
            dayOfMonth()
            char(' ')
            hour()
            char(':')
            minute()
            char(':')
            second()
        }

        /**
         * Clears isLoading and records how many messages are now held, so a later page load can
         * compare against that count.
         */
        private fun loadMoreMessagesInfo(
            messages: List<Message>,
            paginationInfo: MessagePaginationInfo,
        ): MessagePaginationInfo {
            // Update pagination info with the loaded message count
            return paginationInfo.copy(
                isLoading = false,
                previousMessageCount = messages.size,
            )
        }
    }


    // Set to true only after a first ticket load that succeeded, so initializeWithApi runs again
    // after a failed start instead of leaving an empty list for good.
    private var isInitialized = false
    // Written only by fetchTicketsSync on a non-null response; initializeWithApi resets it before
    // the call and reads it after.
    private var lastTicketFetchSucceeded = false

    // Every launch and withContext in this class uses this scope; the SupervisorJob keeps one
    // failed child from cancelling its siblings, and onCleared cancels the whole scope.
    internal val applicationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 添加错误状态用于UI显示
    internal val _imageSizeError = MutableStateFlow<String?>(null)
    // Set by validateImageSize and by a failed upload, and set back to null by clearImageSizeError
    // or by the next image that passes validation.
    val imageSizeError: StateFlow<String?> = _imageSizeError.asStateFlow()

    // Keyed by client uuid: 0f when an upload starts, the callback's values while sending, 1.0f
    // when done and -1f on failure, after which the entry is removed.
    internal val _uploadProgress = MutableStateFlow<Map<String, Float>>(emptyMap())
    val uploadProgress: StateFlow<Map<String, Float>> = _uploadProgress.asStateFlow()

    // Keyed by client uuid and holding the optimistic Message shown during upload;
    // refreshLatestMessages reads these entries so that a refresh does not drop an image still in
    // flight.
    internal val _uploadingMessages = MutableStateFlow<Map<String, Message>>(emptyMap())
    val uploadingMessages: StateFlow<Map<String, Message>> = _uploadingMessages.asStateFlow()

    // Recomputed from _uploadingMessages each time that map changes, so it is true while at least
    // one upload entry remains.
    internal val _hasActiveUploads = MutableStateFlow(false)
    val hasActiveUploads: StateFlow<Boolean> = _hasActiveUploads.asStateFlow()

    // The tickets on screen for the selected filter; replaced on a first-page or non-append load,
    // and extended without duplicate workOrderIds when more pages are added.
    internal val _ticketList = MutableStateFlow<List<Ticket>>(emptyList())
    val ticketList: StateFlow<List<Ticket>> = _ticketList.asStateFlow()

    // Tickets across filters, used by findTicketByIdSuspend, ensureTicketLoaded and
    // cancelAllActiveTickets; fetchTicketsSync merges into it, while the fetch-all methods replace
    // it.
    internal val _allTicketsCache = MutableStateFlow<List<Ticket>>(emptyList())
    private val allTicketsCache: StateFlow<List<Ticket>> = _allTicketsCache
    private val allTickets: StateFlow<List<Ticket>> = _allTicketsCache.asStateFlow()

    // Zero-based; loadNextPage and loadPage set it before they fetch, and each successful fetch
    // then overwrites it with response.number.
    private val _currentPage = MutableStateFlow(0)
    val currentPage = _currentPage.asStateFlow()

    // Starts at 1, so before the first response loadPage accepts only page 0 and loadNextPage does
    // nothing.
    private val _totalPages = MutableStateFlow(1)
    val totalPages = _totalPages.asStateFlow()

    // Chat messages keyed by ticket id string, in the order they were added or, after
    // refreshLatestMessages, sorted by createdAt.
    internal val _messages = MutableStateFlow<Map<String, List<Message>>>(emptyMap())
    val messages: StateFlow<Map<String, List<Message>>> = _messages

    private val _downloadUrl = MutableStateFlow<String?>(null)
    val downloadUrl = _downloadUrl.asStateFlow()

    // Written only by fetchPresignedUrl; uploadSelectedImageSync reads its presigned response
    // directly and leaves this flow unchanged.
    private val _uploadimageUrl = MutableStateFlow<String?>(null)
    val uploadimageUrl: StateFlow<String?> = _uploadimageUrl

    private val _imageUuid = MutableStateFlow<String?>(null)
    val imageUuid: StateFlow<String?> = _imageUuid

    // messagesPageInfo 分页信息 StateFlow
    private val _messagesPageInfo = MutableStateFlow<Map<String, MessagePaginationInfo>>(emptyMap())
    // Paging state per ticket id; read through getMessagePaginationInfo and changed through
    // updateMessagePaginationInfo, both of which fall back to a default MessagePaginationInfo.
    val messagesPageInfo: StateFlow<Map<String, MessagePaginationInfo>> = _messagesPageInfo

    // Starts as true, so the first screen shows loading until initializeWithApi reaches its
    // finally block.
    private val _isLoadingViewModel = MutableStateFlow(true)
    val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel

    // Read once when the view model is built and reused for the device fields of each new ticket
    // in addTicket.
    private val deviceInfo = getDeviceInfo()

    // Starts at ALL; refreshData, resetPagination, loadPage and the paging methods all reload with
    // whatever value it holds at that moment.
    internal val _selectedFilter = MutableStateFlow(TicketFilter.ALL)
    val selectedFilter = _selectedFilter.asStateFlow()
    // Compose state instead of a flow; refreshData and resetPagination set it to true before
    // launching and set it back in a finally block, so it clears even when the load throws.
    var isRefreshing = mutableStateOf(false)

    // 添加图片缓存
    internal val _imageBitmaps = MutableStateFlow<Map<String, ImageBitmap?>>(emptyMap())
    val imageBitmaps = _imageBitmaps.asStateFlow()

    // 内存图片缓存
    internal val memoryImageCache: MutableMap<String, ImageBitmap?> = LinkedHashMap()

    // Add a field to store original image data
    private val _temporaryImageData = MutableStateFlow<Map<String, ByteArray>>(emptyMap())
    // Raw image bytes keyed by client uuid, kept from storeTemporaryImageData until the upload
    // finishes, fails, or the entry is removed.
    val temporaryImageData = _temporaryImageData.asStateFlow()

    // Add quick messages management
    private val _quickMessages = MutableStateFlow<List<QuickMessage>>(emptyList())
    val quickMessages = _quickMessages.asStateFlow()

    private val _ticketDetails = MutableStateFlow<Map<String, Ticket>>(emptyMap())

    private val _ticketDetailsTimestamps = MutableStateFlow<Map<String, Long>>(emptyMap())
    private val loadingJobs = mutableMapOf<String, Job>()

    private val _totalCount = MutableStateFlow(0)
    private val totalCount: StateFlow<Int> = _totalCount

    // Client-side search query
    private val _searchQuery = MutableStateFlow("")

    // Whether the first page is shown
    private val isFirstPage: Boolean get() = _currentPage.value == 0

    val _userTicketIsFinished = MutableStateFlow(false)
    val userTicketIsFinished: StateFlow<Boolean> = _userTicketIsFinished

    private val _activeRequestCount = MutableStateFlow(0)
    val activeRequestCount: StateFlow<Int> = _activeRequestCount

    private val _hasMoreList = MutableStateFlow(true)
    val hasMoreList: StateFlow<Boolean> = _hasMoreList

    var currentRequestId: String? = null

    // Track uploaded images in memory
    private val _uploadedImages = MutableStateFlow<Map<String, String>>(emptyMap()) // URL -> localRef

    // Returns at once; the load runs in applicationScope, so a caller that needs the result must
    // use fetchTicketsSync instead.
    private fun fetchTickets(page: Int = 0, filter: TicketFilter, append: Boolean = false) {
        applicationScope.launch {
            fetchTicketsSync(page, filter, append)
        }
    }

    // Unlike fetchTicketsSync, this reads the filter from _selectedFilter, leaves _allTicketsCache
    // untouched and does not record success.
    private suspend fun fetchTicketsSequential(page: Int = 0, append: Boolean = false) {
        if (!append) {
            // Appending loads leave the loading flag alone, so fetching another page does not swap
            // the shown list for the full-screen loading state.
            _isLoadingViewModel.value = true
        }
        try {
            val filter = _selectedFilter.value
            // Runs the request on the scope's IO dispatcher; 10 is the page size, so page 2 asks
            // for tickets 21 to 30.
            val response = withContext(applicationScope.coroutineContext) {
                apiService.getFilteredTickets(page, 10, filter.name)
            }
            if (response != null) {
                val currentList = _ticketList.value.toMutableList()
                // 非追加模式或第一页时替换整个列表
                if (!append || page == 0) {
                    // Page 0 always starts a fresh list even when append is true, so a refresh
                    // that reaches page 0 cannot stack duplicates.
                    currentList.clear()
                }
                // 跳过已存在的工单
                val newTickets = response.content.map { it.toTicket() }.filter { newTicket ->
                    currentList.none { it.workOrderId == newTicket.workOrderId }
                }
                // New tickets go after the existing ones; a ticket already in the list keeps its
                // old entry and position, even if its status changed on the server.
                currentList.addAll(newTickets)
                _ticketList.value = currentList
                // The page number comes from the response and not from the argument, so the shown
                // page always matches what the server returned.
                _currentPage.value = response.number
                _totalPages.value = response.totalPages
            }
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error fetching tickets: ${e.message}")
        } finally {
            if (!append) {
                _isLoadingViewModel.value = false
            }
        }
    }

    // Suspends until the load ends; initializeWithApi, refreshData, resetPagination,
    // updateSelectedFilter and cancelAllActiveTickets rely on that to order later steps.
    internal suspend fun fetchTicketsSync(
        page: Int = 0,
        filter: TicketFilter,
        append: Boolean = false,
    ) {
        try {
            if (!append) {
                _isLoadingViewModel.value = true
            }

            val response = withContext(applicationScope.coroutineContext) {
                apiService.getFilteredTickets(page, 10, filter.name)
            }

            // A null response leaves the list, the cache and lastTicketFetchSucceeded as they
            // were; the finally block still clears the loading flag.
            if (response == null) {
                Napier.i("[TicketViewModel] - No tickets found or API request failed")
                return
            }

            // Handle response...
            val currentMap = _ticketList.value.toMutableList()
            // Example: append is true and page is 1 with ten tickets shown, so the list is kept
            // and only tickets whose workOrderId is not already in it are added.
            if (!append || page == 0) {
                currentMap.clear()
            }

            // Compares against the list after the possible clear, so on a replacing load every
            // returned ticket counts as new.
            val newTickets =
                response.content.map { it.toTicket() }.filter { newTicket ->
                    !currentMap.any { it.workOrderId == newTicket.workOrderId }
                }
            currentMap.addAll(newTickets)
            _ticketList.value = currentMap

            // Merges by workOrderId: a cached ticket with the same id is overwritten in place and
            // others are added at the end, so tickets from other filters stay in the cache.
            val allTicketsUpdated = _allTicketsCache.value.toMutableList()

            newTickets.forEach { ticket ->
                val existingIndex = allTicketsUpdated.indexOfFirst { it.workOrderId == ticket.workOrderId }
                if (existingIndex != -1) {
                    allTicketsUpdated[existingIndex] = ticket
                } else {
                    allTicketsUpdated.add(ticket)
                }
            }
            _allTicketsCache.value = allTicketsUpdated

            _currentPage.value = response.number
            _totalPages.value = response.totalPages
            // Only this path sets the flag, after both lists and the page fields are written;
            // thrown exceptions are caught below and leave it as it was.
            lastTicketFetchSucceeded = true

            Napier.i("[TicketViewModel] - Loaded ${newTickets.size} tickets for filter ${filter.name}")
            Napier.i("[TicketViewModel] - All tickets cache now has ${_allTicketsCache.value.size} tickets")

        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error fetching tickets: ${e.message}")
        } finally {
            // Matches the start of the try: only a non-append load turned the flag on, so only it
            // turns the flag off.
            if (!append) _isLoadingViewModel.value = false
        }
    }

    // Posts text as a chat message and appends the server's copy both to messageCache and to
    // _messages for that ticket.
    private fun sendSystemMessage(ticketId: String, messageText: String) {
        val request =
            SendChatPanelMessageRequest(
                messageText = messageText,
            )

        applicationScope.launch {
            try {
                val response = withContext(applicationScope.coroutineContext) {
                    // ticketId must be numeric; otherwise toInt throws, and the exception ends up
                    // in the generic catch below and is only logged, like a null response, which
                    // error turns into an exception.
                    apiService.sendChatPanelMessage(ticketId.toInt(), request)
                } ?: error("System message not sent to ticket $ticketId")

                val systemMessage = response.toMessage()

                messageCache.addMessage(ticketId, systemMessage)

                // Appends at the end of the ticket's list, creating the list when the ticket has
                // no messages yet.
                _messages.value = _messages.value.toMutableMap().apply {
                    this[ticketId] = (this[ticketId] ?: emptyList()) + systemMessage
                }

            } catch (e: SerializationException) {
                Napier.e("[TicketViewModel] - System message JSON parsing error: ${e.message}")
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] - System message error: ${e.message}")
            }
        }
    }

        // Get an image's local reference by URL for display
        fun getLocalReferenceForUrl(url: String): String? = _uploadedImages.value[url]

        // Remove image (frees memory)
        fun removeUploadedImage(url: String) {
            // update applies the removal against the current map in one step; a url that is not
            // present leaves the map unchanged.
            _uploadedImages.update { it - url }
        }

    /**
     * Returns the created ticket, or null if the API returns null or anything throws. The server
     * sets the new ticket's status.
     */
    suspend fun addTicket(title: String): Ticket? {
        // Device fields come from deviceInfo, read once at construction, while the app version is
        // read on each call.
        return try {
            val request = TicketRequest(
                ticketTitle = title,
                deviceModel = deviceInfo.deviceModel,
                deviceType = deviceInfo.deviceType,
                deviceOS = deviceInfo.deviceOS,
                osVersion = deviceInfo.deviceVersion,
                appVersion = getCurrentAppVersion()
            )
            Napier.i("[TicketViewModel] - Sending Add Ticket request: $request")
            val response = withContext(applicationScope.coroutineContext) { apiService.createTicket(request) }
            // The return inside run leaves addTicket itself, so nothing after this line runs when
            // the response is null.
            response ?: run {
                Napier.i("[TicketViewModel] - Error: API response is null or request failed")
                return null
            }
            Napier.i("[TicketViewModel] - Add Ticket API Response: $response")

            // Reload tickets for the current page and filter
            fetchTickets(_currentPage.value, _selectedFilter.value)

            // Built from the create response, so the caller has the new ticket before the list
            // reload launched just above has finished.
            response.toTicket()
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error in addTicket(): ${e.message}")
            null
        }
    }

    // Returns true only when every active ticket was cancelled, and also returns true when there
    // was nothing to cancel; any exception outside the loop gives false.
    suspend fun cancelAllActiveTickets(): Boolean {
        return try {
            // Get all active tickets (UNREPLIED and REPLIED status)
            val activeTickets = _allTicketsCache.value.filter {
                // Only REPLIED and UNREPLIED count as active; tickets that are not in
                // _allTicketsCache are never looked at here.
                it.replyStatus == "REPLIED" || it.replyStatus == "UNREPLIED"
            }

            if (activeTickets.isEmpty()) {
                Napier.i("[TicketViewModel] - No active tickets to cancel")
                return true
            }

            Napier.i("[TicketViewModel] Cancelling ${activeTickets.size} active tickets")

            // Cancel the tickets one after another
            val results = activeTickets.map { ticket ->
                try {
                    // map runs its lambda for one ticket at a time, so each cancel request
                    // finishes before the next one starts; a throw for one ticket records false
                    // and moves on.
                    val success = withContext(applicationScope.coroutineContext) { cancelAllActiveTicketsSuccess(ticket) }
                    if (success) {
                        Napier.i("[TicketViewModel] - Successfully cancelled ticket: ${ticket.workOrderId}")
                        true
                    } else {
                        Napier.w("[TicketViewModel] - Failed to cancel ticket: ${ticket.workOrderId}")
                        false
                    }
                } catch (e: Exception) {
                    Napier.e("[TicketViewModel] - Error cancelling ticket ${ticket.workOrderId}: ${e.message}")
                    false
                }
            }

            // Update local state - mark the active tickets as cancelled
            _allTicketsCache.value = _allTicketsCache.value.map { ticket ->
                if (activeTickets.any { it.workOrderId == ticket.workOrderId }) {
                    // Every ticket in activeTickets gets CANCELLED here, whatever its entry in
                    // results says; the reload at the end then brings in the server's statuses.
                    ticket.copy(replyStatus = "CANCELLED")
                } else ticket
            }

            // Mark them as cancelled in the displayed list too
            var filteredList = _ticketList.value.map { ticket ->
                if (activeTickets.any { it.workOrderId == ticket.workOrderId }) {
                    ticket.copy(replyStatus = "CANCELLED")
                } else ticket
            }

            // Only filter out cancelled tickets when not in "All" or "Cancelled" view
            if (_selectedFilter.value != TicketFilter.ALL &&
                _selectedFilter.value != TicketFilter.CANCELLED) {
                // Example: with an unreplied-only filter the cancelled tickets leave the list,
                // while under ALL or CANCELLED they stay and show their new status.
                filteredList = filteredList.filter { ticket ->
                    !activeTickets.any { it.workOrderId == ticket.workOrderId }
                }
            }

            _ticketList.value = filteredList

            // Counts the true entries; for example, 3 of 4 succeeding makes the method return
            // false.
            val successCount = results.count { it }
            Napier.i("[TicketViewModel] - Cancelled $successCount out of ${activeTickets.size} active tickets")

            // Short delay before refreshing
            delay(100)
            // Reload the first page with the current filter
            fetchTicketsSync(0, _selectedFilter.value)
            // The reload above is awaited, so the list already holds the server's page 0 when the
            // result is returned.
            successCount == activeTickets.size
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error in cancelAllActiveTickets: ${e.message}")
            false
        }
    }

    // onComplete runs in the scope's coroutine on an IO thread, not on the caller's thread.
    fun cancelAllActiveTicketsAsync(onComplete: (Boolean) -> Unit) {
        applicationScope.launch {
            val result = cancelAllActiveTickets()
            onComplete(result)
        }
    }
    // Returns at once; the cancel request runs in applicationScope and its result is not reported
    // back here.
    fun cancelTicket(workOrderId: String) {
        applicationScope.launch { cancelTicketRequest(workOrderId) }
    }
    fun cleanupExpiredMessageCache() {
        // Passing NonCancellable as the job takes this coroutine out of the scope's job, so the
        // applicationScope.cancel() in onCleared, which runs after this launch, does not stop the
        // cleanup.
        applicationScope.launch(NonCancellable) {
            try {
                messageCache.cleanupExpiredCache()
                Napier.i("[TicketViewModel] - Cleaned up expired message and image cache")
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] - Error cleaning up expired cache: ${e.message}")
            }
        }
    }

    // Only the uuids held in temporary data are dropped from memoryImageCache; images cached under
    // other keys, such as server uuids, stay.
    fun clearAllTemporaryImageData() {
        val keys = _temporaryImageData.value.keys.toList()
        _temporaryImageData.value = emptyMap()
        // Drop the temporary images from the image cache as well
        keys.forEach { memoryImageCache.remove(it) }
        // Publishes a snapshot copy, because changing memoryImageCache in place does not notify
        // collectors of imageBitmaps.
        _imageBitmaps.value = memoryImageCache.toMap()
        Napier.i("[TicketViewModel] Cleared all temporary image data (${keys.size} items)")
    }

    fun clearImageSizeError() {
        _imageSizeError.value = null
    }

    // Tries the cache and a full fetch first, then falls back to a paged fetch and adds the ticket
    // to the shown list if it is found.
    fun ensureTicketLoaded(ticketId: String) {
        applicationScope.launch {
            val ticket = findTicketByIdSuspend(ticketId)
            if (ticket != null) {
                Napier.d("Ticket ensured loaded: ${ticket.workOrderId} - ${ticket.replyStatus}")
            } else {
                Napier.w("Failed to ensure ticket loaded: $ticketId")

                // Force fetch all tickets
                fetchAllTicketsManually()

                // Wait and try again
                delay(2000)
                // fetchAllTicketsManually only launches its work, so the 2000 ms delay is what
                // gives the cache time to fill; if paging takes longer, this lookup finds nothing
                // and the method ends.
                val retryTicket = _allTicketsCache.value.find { it.workOrderId == ticketId }
                if (retryTicket != null) {
                    Napier.d("Ticket found after manual fetch: ${retryTicket.workOrderId}")
                    // Also add to main list
                    val currentList = _ticketList.value.toMutableList()
                    if (!currentList.any { it.workOrderId == ticketId }) {
                        currentList.add(retryTicket)
                        _ticketList.value = currentList
                    }
                }
            }
        }
    }

    // Fetches all tickets from all pages
    fun fetchAllTickets() {
        // Replaces _allTicketsCache with everything returned instead of merging, and leaves
        // _ticketList alone.
        applicationScope.launch {
            try {
                Napier.d("Fetching all tickets from all pages...")

                val allTicketsResponse = withContext(applicationScope.coroutineContext) {
                    fetchAllTicketsResponse()
                }

                // A null response leaves the existing cache unchanged.
                if (allTicketsResponse != null) {
                    val workOrders = allTicketsResponse.content.map { it.toTicket() }
                    // Cache all tickets
                    _allTicketsCache.value = workOrders

                    Napier.d("All tickets cached: ${workOrders.size} tickets from ${allTicketsResponse.totalPages} pages")

                    // Log all ticket statuses
                    workOrders.forEach { ticket ->
                        Napier.d("Cached ticket: ${ticket.workOrderId} - ${ticket.replyStatus}")
                    }
                } else {
                    Napier.e("Failed to fetch all tickets")
                }

            } catch (e: Exception) {
                Napier.e("Error fetching all tickets: ${e.message}")
            }
        }
    }

    // Fetches all tickets page by page
    fun fetchAllTicketsManually() {
        // Runs the paging loop in its own coroutine and writes the cache once, after the loop
        // ends.
        applicationScope.launch {
            try {
                Napier.d("Manually fetching all tickets from all pages...")

                // Pages are zero-based and requested 100 at a time.
                var currentPage = 0
                val allTickets = mutableListOf<Ticket>()
                var shouldContinue = true

                while (shouldContinue) {
                    shouldContinue = false // Will be set to true if more pages exist

                    try {
                        val pageResponse = withContext(applicationScope.coroutineContext) {
                            fetchAllTicketsManuallyResponse(currentPage)
                        }

                        if (pageResponse != null) {
                            allTickets.addAll(pageResponse.content.map { it.toTicket() })
                            Napier.d("Fetched page $currentPage: ${pageResponse.content.size} tickets")

                            // Check if we have more pages
                            shouldContinue = currentPage < pageResponse.totalPages - 1
                            currentPage++
                        } else {
                            Napier.e("Failed to fetch page $currentPage")
                            // A failed page stops paging, but the tickets gathered so far still
                            // replace the cache below, so the cache can end up shorter than
                            // before.
                            break
                        }

                    } catch (e: Exception) {
                        Napier.e("Error fetching page $currentPage: ${e.message}")
                        break
                    }
                }

                // Update cache with all tickets
                _allTicketsCache.value = allTickets
                // currentPage counts the pages fetched successfully, because it is only
                // incremented after a page is added.
                Napier.d("Manually cached ${allTickets.size} tickets from $currentPage pages")

            } catch (e: Exception) {
                Napier.e("Error manually fetching all tickets: ${e.message}")
            }
        }
    }

    /**
     * Fetch download presigned URL for ticket files
     */
    suspend fun fetchDownloadUrl(workOrderId: String, uuid: String): String? {
        // Returns null when the request fails or throws. The image uuid alone names the image.
        return try {
            // Only uuid goes to the request, so two tickets with the same image uuid get the same
            // URL.
            withContext(applicationScope.coroutineContext) {
                apiService.getTicketImageDownloadUrl(uuid)
            }
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error fetching presigned URL: ${e.message}")
            null
        }
    }

    /**
     * Fetch download URL with caching support
     * Uses the cache manager, falls back to the API if that fails
     */
    suspend fun fetchDownloadUrlWithCache(ticketId: String, uuid: String): String? {
        // Falls back to the API only when the cache manager throws; a null from it is returned as
        // is.
        return try {
            messageCache.fetchDownloadUrlWithCache(ticketId, uuid)
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error fetching cached download URL: ${e.message}")
            // On error, fetch from API
            fetchDownloadUrl(ticketId, uuid)
        }
    }

    // Runs the FetchMessages object in applicationScope and returns at once; loadMoreMessages
    // calls this with append = true for older pages.
    fun fetchMessages(ticketId: String, page: Int?, append: Boolean) {
        applicationScope.launch {
            FetchMessages(this@TicketViewModel, ticketId, page, append)()
        }
    }

    // Stores the upload URL and image uuid in their flows; on failure both keep their previous
    // values.
    fun fetchPresignedUrl(workOrderId: String) {
        applicationScope.launch {
            try {
                // Run the network call on the application scope's context
                val response = withContext(applicationScope.coroutineContext) {
                    fetchPresignedUrlResponse(this@TicketViewModel, workOrderId)
                }
                // Both values come from one response, so the URL and uuid published together
                // always belong to the same request.
                _uploadimageUrl.value = response.uploadUrl
                _imageUuid.value = response.imageUUID
                Napier.i("[TicketViewModel] - Presigned URL: ${response.uploadUrl}")
                Napier.i("[TicketViewModel] - Presigned uuid: ${response.imageUUID}")
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] - Error fetching pre-signed URL: ${e.message}")
            }
        }
    }

    fun fetchQuickMessages() {
        applicationScope.launch {
            try {
                // Run the network call on the application scope's context
                val quickMessagesList = withContext(applicationScope.coroutineContext) {
                    apiService.getQuickMessage()
                }

                if (quickMessagesList != null) {
                    // Sorted by quickMessageId so the order is stable whatever order the server
                    // sends; a null result keeps the previous list.
                    _quickMessages.value = quickMessagesList.sortedBy { it.quickMessageId }
                    Napier.i("[TicketViewModel] - Loaded ${quickMessagesList.size} quick messages")
                } else {
                    Napier.w("[TicketViewModel] - No quick messages returned from API")
                }
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] - Error fetching quick messages: ${e.message}")
            }
        }
    }

    // Checks the cache first and only then calls getAllTickets; a call that reaches the API
    // replaces the whole cache, and a found ticket is also put into _ticketList, replacing an
    // older copy with the same id.
    suspend fun findTicketByIdSuspend(ticketId: String): Ticket? {
        try {
            // First, try to find in the cache of ALL tickets
            val cachedTicket = _allTicketsCache.value.find { it.workOrderId == ticketId }
            if (cachedTicket != null) {
                Napier.d("Found ticket in cache: ${cachedTicket.workOrderId} - ${cachedTicket.replyStatus}")
                return cachedTicket
            }

            // If not in cache, fetch ALL tickets from ALL pages
            Napier.d("Ticket not in cache, fetching all tickets from all pages...")
            // This uses getAllTickets directly, while fetchAllTickets goes through
            // fetchAllTicketsResponse.
            val allTicketsResponse = withContext(applicationScope.coroutineContext) {
                apiService.getAllTickets()
            }

            if (allTicketsResponse != null) {
                val workOrders = allTicketsResponse.content.map { it.toTicket() }
                // The cache is replaced even when the ticket is not among the results, so a miss
                // still refreshes the cache for later lookups.
                _allTicketsCache.value = workOrders
                Napier.d("Fetched and cached ${workOrders.size} tickets from all pages")

                val foundTicket = workOrders.find { it.workOrderId == ticketId }
                if (foundTicket != null) {
                    Napier.d("Found ticket after fetching all: ${foundTicket.workOrderId} - ${foundTicket.replyStatus}")

                    // Also add to current list if not there
                    val currentList = _ticketList.value.toMutableList()
                    // An existing entry is replaced in place so that its position in the shown
                    // list stays the same.
                    val index = currentList.indexOfFirst { it.workOrderId == ticketId }
                    if (index == -1) {
                        currentList.add(foundTicket)
                        _ticketList.value = currentList
                        Napier.d("Added ticket to current list")
                    } else {
                        currentList[index] = foundTicket
                        _ticketList.value = currentList
                        Napier.d("Updated existing ticket in current list")
                    }
                    return foundTicket
                } else {
                    Napier.w("Ticket $ticketId not found even after fetching all tickets from all pages")
                }
            } else {
                Napier.e("Failed to fetch all tickets from all pages")
            }
        } catch (e: Exception) {
            Napier.e("Error finding ticket by ID: ${e.message}")
        }
        // Reached on a failed fetch, on a ticket still missing after the fetch, or on any
        // exception.
        return null
    }

    // Tries four sources in order and returns the first bitmap that decodes: memoryImageCache,
    // bytes from messageCache, a URL stored by chatImageCacheManager, then a new download URL; a
    // failure at each step is logged and the next one is tried.
    suspend fun getImageWithCache(ticketId:String,imageId: String): ImageBitmap? {
            try {
                // A key stored with a null bitmap counts as a miss here, because the let block
                // runs only for non-null values.
                memoryImageCache[imageId]?.let { cachedImage ->
                    Napier.i("[TicketViewModel] Using memory cache for $imageId")
                    return cachedImage
                }
                val cachedImageData = try {
                    withContext(applicationScope.coroutineContext) {
                        messageCache.getImageDataWithCache(ticketId, imageId)
                    }
                } catch (e: Exception) {
                    Napier.w("[TicketViewModel] Failed to get cached image data for $imageId: ${e.message}")
                    null
                }

                // An empty byte array is skipped the same way as missing data, so it never reaches
                // the decoder.
                if (cachedImageData != null && cachedImageData.isNotEmpty()) {
                    try {
                        val imageBitmap = loadImageBitmapFromByteArray(cachedImageData)
                        if (imageBitmap != null) {
                            // 还是把图片缓存到内存中,提高后续访问速度
                            memoryImageCache[imageId] = imageBitmap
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
                        chatImageCacheManager.getImageUrl(ticketId, imageId)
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
                                // Starts in the background so the bitmap is returned without
                                // waiting; cacheImageDataForOffline is given the URL that just
                                // loaded.
                                cacheImageDataForOffline(this@TicketViewModel, imageId, ticketId, cachedUrl)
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
                // Unlike the stored-URL path above, an image loaded from a new URL is kept only in
                // memory, and no offline copy is started.
                val response = fetchDownloadUrl(ticketId, imageId)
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
        // Returns a default instead of null, so callers can read hasNext and the other fields
        // without a null check.
        return _messagesPageInfo.value[ticketId] ?: MessagePaginationInfo()
    }

    // Runs the first ticket load once; a second call after a successful load returns at once, and
    // a call after a failed load tries again.
    override suspend fun initializeWithApi() {
        Napier.i("initializeWithApi [TicketViewModel] - CALLED")

        if (isInitialized) {
            Napier.i("initializeWithApi [TicketViewModel] - ALREADY INITIALIZED, SKIPPING")
            return
        }

        try {
            _isLoadingViewModel.value = true
            // Use sync version and set isLoading=false only at the end
            lastTicketFetchSucceeded = false
            fetchTicketsSync(0, TicketFilter.ALL)
            // fetchTicketsSync catches its own exceptions, so this flag, and not the catch below,
            // is what shows whether the load worked.
            isInitialized = lastTicketFetchSucceeded
            Napier.i("initializeWithApi [TicketViewModel] - COMPLETED")
        } catch (e: Exception) {
            Napier.e("Error during API initialization: ${e.message}")
            e.printStackTrace()
        } finally {
            _isLoadingViewModel.value = false
        }
    }

    // Asks for the next older page of a ticket's messages unless one is already loading or more
    // has already been loaded.
    fun loadMoreMessages(ticketId: String) {
        val currentPageInfo = _messagesPageInfo.value[ticketId] ?: MessagePaginationInfo()
        val currentMessages = _messages.value[ticketId] ?: emptyList()

        // Check if already loaded more to prevent duplicates
        if (currentPageInfo.hasNext && !currentPageInfo.isLoadingMore && !currentPageInfo.hasLoadedMore) {
            // Example: currentPage 2 and totalPages 4 give nextPage 3, which is loaded; with
            // totalPages 3 the check below fails and nothing happens, with no log.
            val nextPage = currentPageInfo.currentPage + 1

            // Ensure we don't go beyond available pages
            if (nextPage < currentPageInfo.totalPages) {
                Napier.i("Loading older messages from page $nextPage (current: ${currentPageInfo.currentPage})")

                // Update loading state
                updateMessagePaginationInfo(ticketId) {
                    it.copy(isLoadingMore = true)
                }

                // Load older messages
                fetchMessages(ticketId, nextPage, append = true)
            }
        } else {
            Napier.i(
                "LoadMore blocked - hasNext: ${currentPageInfo.hasNext}, " +
                        "isLoadingMore: ${currentPageInfo.isLoadingMore}, " +
                        "hasLoadedMore: ${currentPageInfo.hasLoadedMore}"
            )
        }
    }

    // Example: page 1 of 3 moves to page 2 and appends it; on the last page nothing happens.
    fun loadNextPage() {
        val nextPage = _currentPage.value + 1
        if (nextPage < _totalPages.value) {
            _currentPage.value = nextPage
            fetchTickets(nextPage, _selectedFilter.value, append = true)
        }
    }

    // Replaces the list with the given page; a page outside 0 to totalPages - 1 is ignored.
    fun loadPage(page: Int) {
        if (page >= 0 && page < _totalPages.value) {
            _currentPage.value = page
            fetchTickets(page, _selectedFilter.value, append = false)
        }
    }

    /**
     * Load a page and ensure it completes before returning
     */
    suspend fun loadPageSequentially(page: Int, append: Boolean) {
        // When appending, _currentPage is left to the fetch, which sets it from response.number.
        if (page >= 0 && page < totalPages.value) {
            if (!append) {
                _currentPage.value = page
            }
            fetchTicketsSequential(page, append)
        }
    }

    // Image data is cleared and the cache cleanup is launched before applicationScope is
    // cancelled; any work launched after the cancel would never run.
    override fun onCleared() {
        super.onCleared()
        // Clear temporary image data
        clearAllTemporaryImageData()
        // Clean up expired message caches
        cleanupExpiredMessageCache()
        // Clear memory image cache
        memoryImageCache.clear()
        // Cancel the applicationScope when ViewModel is cleared
        applicationScope.cancel()
    }


    /**
     * Switch to human customer service for a ticket
     * Adds system message indicating human support will serve the customer
     */
    fun onSwitchToHuman(ticketId: String) {
        // Send system message indicating customer service will serve
        sendSystemMessage(ticketId, "Skyline CS will serve you now")
    }

    /**
     * Preload all images for a ticket in background
     */
    fun preloadImagesForTicket(ticketId: String) {
        // Errors are logged and not rethrown, so a failed preload does not affect the chat screen.
        applicationScope.launch {
            try {
                messageCache.preloadImagesForTicket(ticketId)
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] Error preloading images: ${e.message}")
            }
        }
    }

    // When the cache is empty, fetchAllTickets is started without waiting, so it runs alongside
    // the page 0 reload.
    fun refreshData() {
        isRefreshing.value = true
        applicationScope.launch {
            try {

                // If cache is empty, fetch all tickets
                if (_allTicketsCache.value.isEmpty()) {
                    // Only the cache-filling fetch depends on this check; the shown list is
                    // reloaded either way.
                    fetchAllTickets()
                }
                fetchTicketsSync(0, _selectedFilter.value)
            } finally {
                isRefreshing.value = false
            }
        }
    }

    // Pulls the latest messages from messageCache and merges them with the shown list, keeping
    // messages that match an upload still in progress.
    fun refreshLatestMessages(ticketId: String) {
        // Only refresh if there are no active uploads for this ticket
        applicationScope.launch {
            try {
                // Check if there are active uploads for this ticket
                val hasActiveUploads = _uploadingMessages.value.values.any { uploadEvent ->
                    _messages.value[ticketId]?.any { it.data == uploadEvent.data } == true
                }

                // Any uploading message whose data matches a message already shown for this ticket
                // skips the whole refresh, and the list stays as it is until the upload clears.
                if (hasActiveUploads) {
                    Napier.i("[TicketViewModel] Skipping refresh due to active uploads for ticket $ticketId")
                    return@launch
                }

                // The import renames the extension function to refreshLatestMessageList, so this
                // call does not resolve to the view model's own refreshLatestMessages.
                val refreshedMessages = messageCache.refreshLatestMessageList(ticketId)

                // Merge with existing messages to preserve upload states
                val currentMessages = _messages.value.toMutableMap()
                val existingMessages = currentMessages[ticketId] ?: emptyList()

                // Data of messages that are currently being uploaded
                val uploadingDataSet = _uploadingMessages.value.keys.toSet()

                // Keep existing messages that are still being uploaded
                val existingMessagesToKeep = existingMessages.filter { message ->
                    uploadingDataSet.contains(message.data)
                }

                // Take refreshed messages except those still being uploaded
                val filteredRefreshedMessages = refreshedMessages.filter { message ->
                    !uploadingDataSet.contains(message.data)
                }

                // Combine: refreshed messages + uploading messages, without duplicates
                val finalMessages =
                    (filteredRefreshedMessages + existingMessagesToKeep)
                        .distinctBy { "${it.createdAt}_${it.senderId}_${it.type}_${it.data.hashCode()}" }
                        .sortedBy { it.createdAt }

                // Example: a refreshed message and an uploading copy with the same createdAt,
                // senderId, type and data hash collapse into one, the first in the list winning,
                // and the result is ordered oldest first by createdAt.
                currentMessages[ticketId] = finalMessages
                _messages.value = currentMessages

                Napier.i("[TicketViewModel] Refreshed messages for ticket $ticketId while preserving upload states")
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] Error refreshing latest messages: ${e.message}")
            }
        }
    }

    // Remove the temporary image data of one image
    fun removeTemporaryImageData(uuid: String) {
        // Removing a missing uuid leaves both maps as they were, but they are still published
        // again.
        _temporaryImageData.value = _temporaryImageData.value.toMutableMap().apply {
            remove(uuid)
        }

        // Also remove from memory cache
        memoryImageCache.remove(uuid)
        _imageBitmaps.value = memoryImageCache.toMap()
        Napier.i("[TicketViewModel] Removed temporary image data for $uuid")
    }

    fun resetPagination() {
        isRefreshing.value = true
        applicationScope.launch {
            try {
                // Just fetch from API without clearing cache
                fetchTicketsSync(0, _selectedFilter.value)
                // Runs after the fetch and so replaces the page from response.number with 0.
                _currentPage.value = 0

            } finally {
                isRefreshing.value = false
            }
        }
    }

    // update gets the current info, or a default one for a new ticket, and its result replaces
    // that ticket's entry.
    fun updateMessagePaginationInfo(ticketId: String, update: (MessagePaginationInfo) -> MessagePaginationInfo) {
        _messagesPageInfo.value = _messagesPageInfo.value.toMutableMap().apply {
            put(ticketId, update(get(ticketId) ?: MessagePaginationInfo()))
        }
    }

    fun updateSelectedFilter(filter: TicketFilter) {
        // Picking the filter already selected does nothing, so no duplicate reload starts.
        if (_selectedFilter.value != filter) {
            _selectedFilter.value = filter
            applicationScope.launch {
                _isLoadingViewModel.value = true
                try {
                    // fetchTicketsSync toggles the loading flag too; the finally here makes sure
                    // it is false even if the call throws.
                    fetchTicketsSync(page = 0, filter = _selectedFilter.value)
                } finally {
                    _isLoadingViewModel.value = false
                }
            }
        }
    }

    // Sends either text or one image, never both: when imageUrl is set, messageText is dropped and
    // an empty text is sent with the image.
    fun sendMessage(ticketId: String, messageText: String, imageUrl: String?) {
        // Blank text with no image is ignored, while an image with blank text is still sent.
        if(messageText.isBlank() && imageUrl == null ) return

        val newMessage = when (imageUrl){
            null -> SendChatPanelMessageRequest(messageText = messageText)
            else -> SendChatPanelMessageRequest(messageText = "", images = listOf(imageUrl))
        }

        applicationScope.launch{
            try{
                val responseUserMessage = withContext(applicationScope.coroutineContext) {
                    // ticketId must be numeric; toInt throws otherwise, and that exception is
                    // caught below like any send failure.
                    apiService.sendChatPanelMessage(ticketId.toInt(), newMessage)
                } ?: error("Message not sent to ticket $ticketId")

                val message = responseUserMessage.toMessage()

                messageCache.addMessage(ticketId, message)
                // If an IMAGE message with this URL is already shown, the server's message
                // replaces it in place; otherwise the server's message is appended.
                if(imageUrl != null && _messages.value[ticketId]?.isNotEmpty() == true && _messages.value[ticketId]!!.any { it.type == "IMAGE" && it.data == imageUrl }) {
                    _messages.update { current -> current.toMutableMap().apply {
                        this[ticketId] = (this[ticketId] ?: emptyList()).map { existingMessage ->
                            if (existingMessage.type == "IMAGE" && existingMessage.data == imageUrl) {
                                message
                            } else {
                                existingMessage
                            }
                        }
                    } }
                }else{
                    // update recomputes from the current map, so messages added while the request
                    // was running are kept.
                    _messages.update { current -> current.toMutableMap().apply {
                        this[ticketId] = (this[ticketId] ?: emptyList<Message>()) + message
                    } }
                }
                Napier.i("[TicketViewModel] Message sent successfully: ${message.type}")

            }catch(e: Exception){
                Napier.e("[TicketViewModel] - Error sending message: ${e.message}")
            }
        }
    }

    // Builds the report text on the calling thread, including the timestamp, device details and
    // log output, and only the sending runs in applicationScope.
    fun sendStackTrace(ticketId: String, onComplete: () -> Unit) {
        val timestamp = Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .format(LocalDateTime.Format { stackTraceTimestampFormat() })



        // Both values are read before the launch, so the report holds the log as it was at the
        // moment of the call.
        val logcatOutputs = getLogcatOutput()
        val deviceinfos = getLogcatDeviceInfo()

        // The raw string starts each line at column zero, so trimIndent keeps the layout and only
        // drops the trailing whitespace-only line.
        val combinedText = """Stack Trace Report
Time: $timestamp
Ticket ID: $ticketId

=== DEVICE INFO ===
$deviceinfos

=== LOGCAT OUTPUT ===
$logcatOutputs
=== LOGCAT ENDED ===

    """.trimIndent()

        // sendStackTrace here names a different method that takes the text, the ticket id and the
        // callback; onComplete is handed on to it.
        applicationScope.launch {
            sendStackTrace(combinedText, ticketId, onComplete)
        }
    }

    // A second call with the same uuid replaces the stored bytes.
    fun storeTemporaryImageData(uuid: String, imageData: ByteArray) {
        _temporaryImageData.value = _temporaryImageData.value.toMutableMap().apply {
            put(uuid, imageData)
        }
        Napier.i("[TicketViewModel] Stored temporary image data for $uuid (${imageData.size} bytes)")
    }

    // Looks up the bytes on the calling thread and returns at once when none are stored; the
    // upload itself runs in applicationScope.
    fun uploadSelectedImage(uuid: String, workOrderId: String, locale: String) {
        val imageData = _temporaryImageData.value[uuid]
        if (imageData == null) {
            Napier.e("[TicketViewModel] No image data found for UUID: $uuid")
            return
        }
        applicationScope.launch {
            uploadSelectedImage(imageData, uuid, workOrderId, locale)
        }
    }

    /**
     * Uploads a selected image that is held in temporary image data.
     */
    suspend fun uploadSelectedImageSync(
        uuid: String,
        workOrderId: String,
        locale: String
    ) {
        // Shows the image as a pending message, uploads the bytes to a presigned URL, then re-keys
        // the message and bitmap to the server uuid and posts it; any failure, including
        // error("Upload failed"), ends in the catch, which rolls back the pending state.
        val imageBytes = _temporaryImageData.value[uuid]
        if (imageBytes == null) {
            Napier.e("[TicketViewModel] No image data found for UUID: $uuid")
            return
        }
        
        try {
            // Create ImageBitmap from the byte array
            val imageBitmap = loadImageBitmapFromByteArray(imageBytes)
            
            // Store ImageBitmap in memory cache
            if (imageBitmap != null) {
                // Caching the decoded bitmap under the client uuid lets the pending message show
                // the image before any server copy exists.
                memoryImageCache[uuid] = imageBitmap
                _imageBitmaps.value = memoryImageCache.toMap()
            }
            
            // Create the message and add to uploading messages
            // It has no server id (0) until the upload is sent as a message.
            val newMessage = Message(
                messageText = "",
                images = listOf(uuid),  // Use client UUID temporarily
                senderType = "USER",
                ticketMessageId = 0L,
                senderId = "user",
                createdAt = Clock.System.now().toEpochMilliseconds(),
                senderUsername = ""
            )
            
            // Add to uploading messages (will be removed after upload completes or fails)
            val currentUploading = _uploadingMessages.value.toMutableMap()
            // Must be set before the message is added below, so that a refreshLatestMessages
            // running meanwhile treats it as an upload in progress.
            currentUploading[uuid] = newMessage
            _uploadingMessages.value = currentUploading
            
            // Update active uploads flag
            _hasActiveUploads.value = _uploadingMessages.value.isNotEmpty()
            
            // OPTIMISTIC UI: Add image to messages immediately
            val currentMessages = _messages.value.toMutableMap()
            val existingMessages = currentMessages[workOrderId] ?: emptyList()
            // The pending message goes at the end of the ticket's list, creating the list if
            // needed.
            currentMessages[workOrderId] = existingMessages + newMessage
            _messages.value = currentMessages
            
            // Initialize progress
            val currentProgress = _uploadProgress.value.toMutableMap()
            // Progress starts at 0f so the UI shows an empty bar before the presigned request
            // returns.
            currentProgress[uuid] = 0f
            _uploadProgress.value = currentProgress
            
            Napier.i("[TicketViewModel] Started upload for selected image $uuid")
            
            // Get presigned URL from backend
            val presignedResponse = fetchPresignedUrlResponse(this, workOrderId)
            // From here the image has two ids: uuid keys the local maps, while serverUuid is what
            // is sent with the chat message.
            val serverUuid = presignedResponse.imageUUID
            
            // Upload directly with progress tracking
            val success = apiService.uploadTicketImageToPresignedUrl(
                presignedResponse.uploadUrl,
                imageBytes,
                { progress ->
                    // Update progress in UI
                    val tempProgress = _uploadProgress.value.toMutableMap()
                    // Each callback copies the whole map so that the flow emits, and any other
                    // upload's entry is kept.
                    tempProgress[uuid] = progress
                    _uploadProgress.value = tempProgress
                }
            )
            
            // A false result goes to the else branch, which throws, so success and failure each
            // have a single cleanup path.
            if (success) {
                Napier.i("[TicketViewModel] Image uploaded successfully! Client UUID: $uuid, Server UUID: $serverUuid")
                
                // Update progress to complete
                val finalProgress = _uploadProgress.value.toMutableMap()
                finalProgress[uuid] = 1.0f
                _uploadProgress.value = finalProgress
                
                // Update message: replace client UUID with server UUID in optimistic UI
                val msgs = _messages.value.toMutableMap()
                val workOrderMsgs = msgs[workOrderId] ?: emptyList()
                // Only messages whose data equals the client uuid are re-pointed, and they get the
                // server uuid in images.
                val updatedMsgs = workOrderMsgs.map { msg ->
                    if (msg.data == uuid) {
                        msg.copy(images = listOf(serverUuid))  // Replace client UUID with server UUID
                    } else {
                        msg
                    }
                }
                msgs[workOrderId] = updatedMsgs
                _messages.value = msgs
                
                // Update memory cache: move ImageBitmap from client UUID to server UUID
                if (imageBitmap != null) memoryImageCache[serverUuid] = imageBitmap
                // Copied to the server uuid before the client key is removed, so the image stays
                // cached under a key during the swap.
                memoryImageCache.remove(uuid)
                _imageBitmaps.value = memoryImageCache.toMap()
                
                // Send message to backend with server UUID
                sendMessage(workOrderId, "", serverUuid)
                
                // Clear the uploading message after a short delay
                delay(1000)
                // The 1000 ms delay above keeps the finished entry and full progress visible for a
                // moment before both are removed.
                val finalCurrentUploading = _uploadingMessages.value.toMutableMap()
                finalCurrentUploading.remove(uuid)
                _uploadingMessages.value = finalCurrentUploading
                
                // Clear progress
                val finalCurrentProgress = _uploadProgress.value.toMutableMap()
                finalCurrentProgress.remove(uuid)
                _uploadProgress.value = finalCurrentProgress
                
                // Update active uploads flag
                _hasActiveUploads.value = _uploadingMessages.value.isNotEmpty()
                
                // Clean up temporary image data (no longer needed, using memory cache)
                removeTemporaryImageData(uuid)

                // Fetch download URL for the uploaded image
                fetchDownloadUrl(workOrderId, serverUuid)
            } else {
                Napier.e("[TicketViewModel] Upload failed")
                // Throws into the catch below, so a failed upload gets the same rollback and user
                // message as a thrown exception.
                error("Upload failed")
            }
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] Error uploading image: ${e.message}")
            
            // Update progress to error state
            val errorProgress = _uploadProgress.value.toMutableMap()
            // -1f marks failure for the UI and stays visible for the 2000 ms delay that follows.
            errorProgress[uuid] = -1f  // Error state
            _uploadProgress.value = errorProgress
            
            // Wait a bit before removing to show error state briefly
            delay(2000)
            
            // Remove from optimistic UI on error
            val errorMsgs = _messages.value.toMutableMap()
            val errorWorkOrderMsgs = errorMsgs[workOrderId] ?: emptyList()
            // Removes the pending message by its client uuid, so the ticket's other messages are
            // kept.
            errorMsgs[workOrderId] = errorWorkOrderMsgs.filterNot { msg ->
                msg.data == uuid
            }
            _messages.value = errorMsgs
            
            // Remove from uploading messages and progress
            val errorCurrentUploading = _uploadingMessages.value.toMutableMap()
            errorCurrentUploading.remove(uuid)
            _uploadingMessages.value = errorCurrentUploading
            
            val errorCurrentProgress = _uploadProgress.value.toMutableMap()
            errorCurrentProgress.remove(uuid)
            _uploadProgress.value = errorCurrentProgress
            
            // Update active uploads flag
            _hasActiveUploads.value = _uploadingMessages.value.isNotEmpty()
            
            // Clean up temporary image data
            removeTemporaryImageData(uuid)
            
            // Show error to user
            _imageSizeError.value = when (locale) {
                "zh" -> "图片上传出错: ${e.message}"
                "en" -> "Image upload error: ${e.message}"
                else -> "图片上传出错: ${e.message}"
            }
            // Any locale other than en, including an empty one, gets the Chinese text shown above.
            Napier.e("[TicketViewModel] Error uploading image: ${e.message}")
        }
    }
    
    /**
     * Validate image size (max 30MB)
     * 
     * @param imageData The image bytes to validate
     * @param locale Current locale for error message
     * @return true if valid, false if too large
     */
    fun validateImageSize(imageData: ByteArray, locale: String): Boolean {
        // 30MB = 31,457,280 bytes
        if (imageData.size > 30L * 1024L * 1024L) {
            // Integer division drops the fraction: 35,000,000 bytes gives 33, and 31,500,000
            // bytes, just over the limit, is reported as 30MB.
            val sizeMB = imageData.size / (1024 * 1024)
            _imageSizeError.value = when (locale) {
                "zh" -> "图片大小不能超过30MB。\n当前大小: ${sizeMB}MB"
                "en" -> "Image size cannot exceed 30MB.\nCurrent size: ${sizeMB}MB"
                else -> "图片大小不能超过30MB。\n当前大小: ${sizeMB}MB"
            }
            Napier.w("[TicketViewModel] Image too large: ${sizeMB}MB (limit: 30MB)")
            return false
        }
        
        // Clear any previous error
        _imageSizeError.value = null
        
        // Reaching here means the image is within the limit, and the error from an earlier
        // rejected image has just been cleared.
        val sizeMB = imageData.size / (1024 * 1024)
        Napier.i("[TicketViewModel] Image size validated: ${sizeMB}MB")
        return true
    }
}
