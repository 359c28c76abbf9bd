package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.TicketMessageCacheManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.QuickMessage
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.Network.TicketResponse
import androidx.compose.ui.graphics.ImageBitmap
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * Holds ticket list state, the cache of tickets from all pages, upload URL state and quick
 * messages; network work runs on an IO scope with a SupervisorJob, so one failed launch does not
 * cancel the others.
 */
class TicketViewModel(
    private val apiService: APIService
) : BaseApiViewModel<TicketResponse>(apiService) {

    // Message cache manager
    private val messageCache = TicketMessageCacheManager.getInstance()

    // Application scope for background operations
    private val applicationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Expose image size error from base class
    val imageSizeError: StateFlow<String?> = _imageSizeError

    // Expose active uploads state from base class
    val hasActiveUploads: StateFlow<Boolean> = _hasActiveUploads

    private val _ticketList = MutableStateFlow<List<Ticket>>(emptyList())
    val ticketList: StateFlow<List<Ticket>> = _ticketList

    // Cache for ALL tickets across all pages
    private val _allTicketsCache = MutableStateFlow<List<Ticket>>(emptyList())
    val allTicketsCache: StateFlow<List<Ticket>> = _allTicketsCache

    /**
     * This is the current-page list, not the all-pages cache; use allTicketsCache for every
     * ticket.
     */
    val allTickets: StateFlow<List<Ticket>> = ticketList

    private val _currentPage = MutableStateFlow(1)
    val currentPage: StateFlow<Int> = _currentPage

    /**
     * A plain Flow that mirrors ticketList unchanged, without StateFlow's current value.
     */
    val apitickets = ticketList.map { it }

    private val _downloadUrl = MutableStateFlow("")
    val downloadUrl: StateFlow<String> = _downloadUrl

    private val _uploadimageUrl = MutableStateFlow("")
    val uploadimageUrl: StateFlow<String> = _uploadimageUrl

    private val _imageUuid = MutableStateFlow("")
    val imageUuid: StateFlow<String> = _imageUuid

    val imageBitmaps: StateFlow<Map<String, ImageBitmap>> = _imageBitmaps

    private val _quickMessages = MutableStateFlow<List<QuickMessage>>(emptyList())
    val quickMessages: StateFlow<List<QuickMessage>> = _quickMessages

    /**
     * Fetch download URL with caching support
     * Uses the cache manager, falls back to the API if that fails
     */
    suspend fun fetchDownloadUrlWithCache(ticketId: String, uuid: String): String? {
        // Any exception from the cache manager falls back to a direct API call, so a cache failure
        // still yields a URL or null.
        return try {
            messageCache.fetchDownloadUrlWithCache(ticketId, uuid)
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error fetching cached download URL: ${e.message}")
            // On error, fetch from API
            fetchDownloadUrl(ticketId, uuid)
        }
    }

    fun fetchMessages(ticketId: String, page: Int?, append: Boolean) {
        applicationScope.launch {
            try {
                val response = apiService.getTicketMessages(ticketId, page)
                // Logs 0 when the response or its results are null.
                Napier.i("[TicketViewModel] - Loaded ${response?.results?.size ?: 0} messages for ticket $ticketId")
            } catch (e: Exception) {
                Napier.e("Error fetching messages: ${e.message}")
            }
        }
    }

    fun fetchPresignedUrl(workOrderId: String) {
        applicationScope.launch {
            try {
                // Run the network call on the application scope's context
                val response = withContext(applicationScope.coroutineContext) {
                    apiService.getUploadUrl(workOrderId)
                }
                // The URL and the uuid are set one after the other, so a collector can briefly see
                // a new URL paired with the old uuid.
                _uploadimageUrl.value = response.uploadUrl
                _imageUuid.value = response.imageUuid
                Napier.i("[TicketViewModel] - Presigned URL: ${response.uploadUrl}")
                Napier.i("[TicketViewModel] - Presigned uuid: ${response.imageUuid}")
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

                // A null result leaves the previous quick messages in place.
                if (quickMessagesList != null) {
                    // Sorting by id gives a stable order whatever order the server returns.
                    _quickMessages.value = quickMessagesList.sortedBy { it.id }
                    Napier.i("[TicketViewModel] - Loaded ${quickMessagesList.size} quick messages")
                } else {
                    Napier.w("[TicketViewModel] - No quick messages returned from API")
                }
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] - Error fetching quick messages: ${e.message}")
            }
        }
    }

    /**
     * Checks the all-pages cache first and fetches every ticket only on a miss; returns null when
     * the ticket is absent, the response is null or any call throws.
     */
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
            val allTicketsResponse = withContext(applicationScope.coroutineContext) {
                apiService.getAllTickets()
            }

            if (allTicketsResponse != null) {
                // Replaces the whole cache, so a cached id that is no longer returned by the
                // server drops out of the cache.
                _allTicketsCache.value = allTicketsResponse.workOrders
                Napier.d("Fetched and cached ${allTicketsResponse.workOrders.size} tickets from all pages")

                val foundTicket = allTicketsResponse.workOrders.find { it.workOrderId == ticketId }
                if (foundTicket != null) {
                    Napier.d("Found ticket after fetching all: ${foundTicket.workOrderId} - ${foundTicket.replyStatus}")

                    // Also add to current list if not there
                    val currentList = _ticketList.value.toMutableList()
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
        return null
    }

}
