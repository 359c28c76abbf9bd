package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.TicketMessageCacheManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagePaginationInfo
import com.ixnebex.huozhongvpn.Network.SendMessageRequest
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.char
import kotlinx.serialization.SerializationException

class TicketViewModel(
    // --- API and cache services/state ---
    private val apiService: APIService,
    private val messageCache: TicketMessageCacheManager,
    private val applicationScope: CoroutineScope,
) : BaseApiViewModel() {

    private val _isLoadingViewModel = MutableStateFlow(false)

    // --- Data caches ---
    private val _ticketList = MutableStateFlow<List<Ticket>>(emptyList())

    private val _allTicketsCache = MutableStateFlow<List<Ticket>>(emptyList())

    private val _ticketDetails = MutableStateFlow<Map<String, Ticket>>(emptyMap())

    private val _ticketDetailsTimestamps = MutableStateFlow<Map<String, Long>>(emptyMap())
    private val _messages = MutableStateFlow<Map<String, List<Message>>>(emptyMap())
    private val _messagePaginationInfo = MutableStateFlow<Map<String, MessagePaginationInfo>>(emptyMap())
    private val loadingJobs = mutableMapOf<String, Job>()

    private val _currentPage = MutableStateFlow(0)
    val currentPage: StateFlow<Int> = _currentPage

    private val _totalPages = MutableStateFlow(0)
    val totalPages: StateFlow<Int> = _totalPages

    companion object {
        private fun uploadSelectedImageProgress(model: TicketViewModel, s: String, f: Float) {
            // Record the upload progress of the image
            val flow = model._uploadProgress
            // Writes a new map rather than mutating the old one, because the StateFlow only emits
            // when the value is unequal to the previous one.
            flow.value = flow.value.toMutableMap().apply {
                put(s, f)
            }
        }

        // Timestamp layout: yyyy-MM-dd HH:mm:ss
        private fun DateTimeFormatBuilder.WithDateTime.stackTraceTimestampFormat() {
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

        private fun loadMoreMessagesInfo(
            messages: List<Message>,
            paginationInfo: MessagePaginationInfo,
        ): MessagePaginationInfo {
            // Update pagination info with the loaded message count
            return paginationInfo.copy(
                isInitialLoadComplete = true,
                isCacheLoaded = true,
                loadedMessageCount = messages.size,
            )
        }
    }

    /**
     * Loads one page of tickets for a filter. A non-append call, or any call for page 0, replaces
     * the visible list. Otherwise the page is appended and tickets whose id is already listed are
     * skipped.
     */
    private suspend fun fetchTicketsSync(
        page: Int = 0,
        filter: TicketFilter,
        append: Boolean = false,
    ) {
        try {
            // Only non-append loads toggle the loading flag, so paging in more tickets never shows
            // the full-screen loading state.
            if (!append) {
                _isLoadingViewModel.value = true
            }

            // Requests a fixed page size of 10, using the filter's enum name as the query value.
            val response = withContext(applicationScope.coroutineContext) {
                apiService.getFilteredTickets(page, 10, filter.name)
            }

            // A null response leaves every list and page counter unchanged. The finally block
            // still clears the loading flag.
            if (response == null) {
                Napier.i("[TicketViewModel] - No tickets found or API request failed")
                return
            }

            // Handle response...
            val currentMap = _ticketList.value.toMutableList()
            if (!append || page == 0) {
                currentMap.clear()
            }

            val newTickets =
                response.workOrders.filter { newTicket ->
                    !currentMap.any { it.workOrderId == newTicket.workOrderId }
                }
            currentMap.addAll(newTickets)
            _ticketList.value = currentMap

            // This cache is never cleared here, so it accumulates tickets across filters. A ticket
            // already present is replaced in place by the newer copy, and an unknown one is added.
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

            // Page counters come from the server response rather than the requested page.
            _currentPage.value = response.currentPage
            _totalPages.value = response.totalPages

            Napier.i("[TicketViewModel] - Loaded ${newTickets.size} tickets for filter ${filter.name}")
            Napier.i("[TicketViewModel] - All tickets cache now has ${_allTicketsCache.value.size} tickets")

        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error fetching tickets: ${e.message}")
        } finally {
            if (!append) _isLoadingViewModel.value = false
        }
    }

    private fun sendSystemMessage(ticketId: String, messageText: String) {
        val request =
            SendMessageRequest(
                isUserMessage = false,
                messageType = "Text",
                messageData = messageText,
            )

        // Launched in the application scope, so the send continues after the caller goes away. On
        // any failure, neither the cache nor the in-memory list is updated.
        applicationScope.launch {
            try {
                val response = withContext(applicationScope.coroutineContext) {
                    apiService.sendMessage(ticketId, request)
                }

                val systemMessage =
                    Message(
                        type = response.type,
                        data = response.data,
                        createdAt = response.createdAt,
                        isUserMessage = response.isUserMessage,
                        null,
                        senderId = response.senderId,
                        isJustSent = true,
                    )

                // The message is stored in the persistent cache first, then appended to the end of
                // that ticket's in-memory list.
                messageCache.addMessage(ticketId, systemMessage)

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

        // Track uploaded images in memory
        private val _uploadedImages = MutableStateFlow<Map<String, String>>(emptyMap()) // URL -> localRef
        private val _uploadProgress = MutableStateFlow<Map<String, Float>>(emptyMap())

        // Get an image's local reference by URL for display
        fun getLocalReferenceForUrl(url: String): String? = _uploadedImages.value[url]

        // Remove image (frees memory)
        fun removeUploadedImage(url: String) {
            // Removing a URL that is not tracked leaves the map unchanged.
            _uploadedImages.update { it - url }
        }
    }
