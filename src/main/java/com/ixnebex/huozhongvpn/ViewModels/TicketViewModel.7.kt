package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.Database.Cache.TicketMessageCacheManager
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagePaginationInfo
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.get
import org.koin.core.qualifier.named

// This excerpt is part 7 of TicketViewModel. It holds the startup, paging, message loading,
// refresh and temporary image cleanup code, with the state fields that code uses.
// Members used here but declared elsewhere in the class:
//   private fun fetchTickets(page: Int, filter: TicketFilter, append: Boolean) (append has a default)
//   suspend fun fetchTicketsSync(page: Int, filter: TicketFilter, append: Boolean) (append has a default)
//   private suspend fun fetchTicketsSequential(page: Int, append: Boolean)
//   private fun sendSystemMessage(ticketId: String, messageText: String)
//   fun cleanupExpiredMessageCache()
//   fun clearAllTemporaryImageData()
//   fun fetchAllTickets()
//   fun fetchMessages(ticketId: String, page: Int?, append: Boolean)
//   fun updateMessagePaginationInfo(ticketId: String, update: (MessagePaginationInfo) -> MessagePaginationInfo)
class TicketViewModel(
    ) : BaseApiViewModel() {
    // Ticket data from API
    private val _tickets = MutableStateFlow<List<Ticket>>(emptyList())
    // Pagination state
    private val _currentPage = MutableStateFlow(0)

    private val _totalCount = MutableStateFlow(0)
    private val totalCount: StateFlow<Int> = _totalCount

    private val _totalPages = MutableStateFlow(0)
    val totalPages: StateFlow<Int> = _totalPages

    // Message states by ticket ID
    private val _messages = MutableStateFlow<Map<String, List<Message>>>(emptyMap())
    val messages: StateFlow<Map<String, List<Message>>> = _messages

    // Message pagination info
    private val _messagesPageInfo = MutableStateFlow<Map<String, MessagePaginationInfo>>(emptyMap())

    // Loading states
    private val _isLoadingViewModel = MutableStateFlow(false)
    val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel

    // Selected filter
    private val _selectedFilter = MutableStateFlow(TicketFilter.ALL)

    // Client-side search query
    private val _searchQuery = MutableStateFlow("")

    /**
     * private set only stops the holder from being replaced. Its value can still be changed
     * through the state.
     */
    var isRefreshing: MutableState<Boolean> = mutableStateOf(false)
        private set



    // Bitmap cache for displaying in UI
    private val _imageBitmaps = MutableStateFlow<Map<String, ImageBitmap>>(emptyMap())

    // In-memory cache for images
    private val memoryImageCache = mutableMapOf<String, ImageBitmap>()

    // Temporary storage for original image bytes during processing
    private val _temporaryImageData = MutableStateFlow<Map<String, ByteArray>>(emptyMap())

    // Client-side cache of all tickets
    private val _allTicketsCache = MutableStateFlow<List<Ticket>>(emptyList())

    // Coroutine scope provided by Koin
    val applicationScope: CoroutineScope = get(named("applicationScope"))

    // Message cache manager
    val messageCache: TicketMessageCacheManager = get()

    // Whether the first page is shown
    private val isFirstPage: Boolean get() = _currentPage.value == 0

    // Messages being uploaded, keyed by message data
    private val _uploadingMessages = MutableStateFlow<Map<String, Message>>(emptyMap())


    private var isInitialized = false

    override suspend fun initializeWithApi() {
        Napier.i("initializeWithApi [TicketViewModel] - CALLED")

        if (isInitialized) {
            Napier.i("initializeWithApi [TicketViewModel] - ALREADY INITIALIZED, SKIPPING")
            return
        }

        try {
            _isLoadingViewModel.value = true
            // Use sync version and set isLoading=false only at the end
            fetchTicketsSync(0, TicketFilter.ALL)
            // The flag is set only after a successful fetch, so a failed start leaves it false and
            // the next call tries again.
            isInitialized = true
            Napier.i("initializeWithApi [TicketViewModel] - COMPLETED")
        } catch (e: Exception) {
            Napier.e("Error during API initialization: ${e.message}")
            e.printStackTrace()
        } finally {
            // This runs on failure too, so the loading flag never stays true after an error.
            _isLoadingViewModel.value = false
        }
    }

    fun loadMoreMessages(ticketId: String) {
        val currentPageInfo = _messagesPageInfo.value[ticketId] ?: MessagePaginationInfo()
        val currentMessages = _messages.value[ticketId] ?: emptyList()

        // Check if already loaded more to prevent duplicates
        if (currentPageInfo.hasNext && !currentPageInfo.isLoadingMore && !currentPageInfo.hasLoadedMore) {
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

    fun loadNextPage() {
        val nextPage = _currentPage.value + 1
        // With totalPages 0 nothing loads. The page number moves ahead before the fetch, so the
        // fetch runs with the new page.
        if (nextPage < _totalPages.value) {
            _currentPage.value = nextPage
            fetchTickets(nextPage, _selectedFilter.value, append = true)
        }
    }

    fun loadPage(page: Int) {
        // Pages outside 0 until totalPages are ignored without notice.
        if (page >= 0 && page < _totalPages.value) {
            _currentPage.value = page
            fetchTickets(page, _selectedFilter.value, append = false)
        }
    }

    /**
     * Load a page and ensure it completes before returning
     */
    suspend fun loadPageSequentially(page: Int, append: Boolean) {
        if (page >= 0 && page < totalPages.value) {
            // Appending leaves the current page as it is. Only a replacing load moves it.
            if (!append) {
                _currentPage.value = page
            }
            fetchTicketsSequential(page, append)
        }
    }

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
        // This runs in the background and returns at once. Errors are only logged.
        applicationScope.launch {
            try {
                messageCache.preloadImagesForTicket(ticketId)
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] Error preloading images: ${e.message}")
            }
        }
    }

    fun refreshData() {
        // The flag is set before launching, so the UI shows the refresh at once. finally clears it
        // even if a fetch throws.
        isRefreshing.value = true
        applicationScope.launch {
            try {

                // If cache is empty, fetch all tickets
                if (_allTicketsCache.value.isEmpty()) {
                    fetchAllTickets()
                }
                fetchTicketsSync(0, _selectedFilter.value)
            } finally {
                isRefreshing.value = false
            }
        }
    }

    fun refreshLatestMessages(ticketId: String) {
        // Only refresh if there are no active uploads for this ticket
        applicationScope.launch {
            try {
                // Check if there are active uploads for this ticket
                val hasActiveUploads = _uploadingMessages.value.values.any { uploadEvent ->
                    _messages.value[ticketId]?.any { it.data == uploadEvent.data } == true
                }

                if (hasActiveUploads) {
                    Napier.i("[TicketViewModel] Skipping refresh due to active uploads for ticket $ticketId")
                    // The refresh is skipped entirely and not retried, so the list stays as it is
                    // until the next call.
                    return@launch
                }

                val refreshedMessages = messageCache.refreshLatestMessages(ticketId)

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
        // A new map is built so the StateFlow emits a changed value. Removing an unknown uuid
        // leaves the content equal, so nothing is emitted.
        _temporaryImageData.value = _temporaryImageData.value.toMutableMap().apply {
            remove(uuid)
        }

        // Also remove from memory cache
        memoryImageCache.remove(uuid)
        // The bitmap flow gets a copy of the memory cache, so later edits to the cache are not
        // seen until it is published again.
        _imageBitmaps.value = memoryImageCache.toMap()
        Napier.i("[TicketViewModel] Removed temporary image data for $uuid")
    }

    fun resetPagination() {
        isRefreshing.value = true
        applicationScope.launch {
            try {
                // Just fetch from API without clearing cache
                fetchTickets(0, _selectedFilter.value)
                // The page is reset after fetchTickets returns.
                _currentPage.value = 0

            } finally {
                isRefreshing.value = false
            }
        }
    }
}
