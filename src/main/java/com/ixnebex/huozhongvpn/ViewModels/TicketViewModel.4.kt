package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.Network.TicketResponse
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class TicketViewModel : BaseApiViewModel() {

    private val apiService = APIService()

    // In-memory cache of decoded images
    private val memoryImageCache = mutableMapOf<String, ImageBitmap>()

    // Current image size error message, if any
    private val _imageSizeError = MutableStateFlow<String?>(null)

    private val _ticketList = MutableStateFlow<List<Ticket>>(emptyList())

    private val _imageBitmaps = MutableStateFlow<Map<String, ImageBitmap>>(emptyMap())

    // Scope used for background ticket work
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Cache for all tickets (to search across pages)
    private val _allTicketsCache = MutableStateFlow<List<Ticket>>(emptyList())

    // Temporary image data, cleared by clearAllTemporaryImageData
    private val _temporaryImageData = MutableStateFlow<Map<String, ByteArray>>(emptyMap())


    fun clearAllTemporaryImageData() {
        // The keys are copied before the map is cleared, so the same entries can still be removed
        // from the image cache below.
        val keys = _temporaryImageData.value.keys.toList()
        _temporaryImageData.value = emptyMap()
        // Drop the temporary images from the image cache as well
        keys.forEach { memoryImageCache.remove(it) }
        // Publishes a copy of the cache, so observers never hold the mutable map itself.
        _imageBitmaps.value = memoryImageCache.toMap()
        Napier.i("[TicketViewModel] Cleared all temporary image data (${keys.size} items)")
    }

    fun clearImageSizeError() {
        _imageSizeError.value = null
    }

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
                // fetchAllTicketsManually returns as soon as it has launched its own coroutine, so
                // this lookup sees whatever the cache holds after the fixed 2000 ms wait. If that
                // fetch has not finished, the ticket is not found and nothing further happens.
                val retryTicket = _allTicketsCache.value.find { it.workOrderId == ticketId }
                if (retryTicket != null) {
                    Napier.d("Ticket found after manual fetch: ${retryTicket.workOrderId}")
                    // Also add to main list
                    val currentList = _ticketList.value.toMutableList()
                    // Keeps the main list free of a second entry for the same workOrderId.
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
        applicationScope.launch {
            try {
                Napier.d("Fetching all tickets from all pages...")

                val allTicketsResponse = withContext(applicationScope.coroutineContext) {
                    fetchAllTicketsResponse()
                }

                // A null response leaves the previous cache unchanged.
                if (allTicketsResponse != null) {
                    // Cache all tickets
                    _allTicketsCache.value = allTicketsResponse.workOrders

                    Napier.d("All tickets cached: ${allTicketsResponse.workOrders.size} tickets from ${allTicketsResponse.totalPages} pages")

                    // Log all ticket statuses
                    allTicketsResponse.workOrders.forEach { ticket ->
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
        applicationScope.launch {
            try {
                Napier.d("Manually fetching all tickets from all pages...")

                // Pages are zero-based and requested 50 at a time.
                var currentPage = 0
                val allTickets = mutableListOf<Ticket>()
                var shouldContinue = true

                while (shouldContinue) {
                    shouldContinue = false // Will be set to true if more pages exist

                    try {
                        val pageResponse = withContext(applicationScope.coroutineContext) {
                            val data = apiService.getTickets(currentPage, 50)
                            data?.let {
                                // Parse JSON response manually
                                val json = kotlinx.serialization.json.Json { 
                                    ignoreUnknownKeys = true 
                                    isLenient = true
                                }
                                val jsonObject = json.decodeFromString<kotlinx.serialization.json.JsonObject>(it)

                                // Extract content and totalElements
                                val content = jsonObject["content"]?.let { contentElement ->
                                    json.decodeFromString<List<Ticket>>(contentElement.toString())
                                } ?: emptyList()

                                // A missing totalElements gives 0 pages, so the loop stops after
                                // the first page. A value that is not an int throws, which ends
                                // the loop through the catch below.
                                val totalElements = jsonObject["totalElements"]?.jsonPrimitive?.int ?: 0
                                val pageable = jsonObject["pageable"]?.jsonObject
                                val pageSize = pageable?.get("pageSize")?.jsonPrimitive?.int ?: 50
                                // Ceiling division. For example, 120 elements with a pageSize of
                                // 50 gives (120 + 49) / 50 = 3 pages.
                                val calculatedTotalPages = (totalElements + pageSize - 1) / pageSize

                                TicketResponse(
                                    workOrders = content,
                                    totalPages = calculatedTotalPages
                                )
                            }
                        }

                        // The loop continues only while the page just fetched is not the last one.
                        // With 3 pages, pages 0, 1 and 2 are fetched.
                        if (pageResponse != null) {
                            allTickets.addAll(pageResponse.workOrders)
                            Napier.d("Fetched page $currentPage: ${pageResponse.workOrders.size} tickets")

                            // Check if we have more pages
                            shouldContinue = currentPage < pageResponse.totalPages - 1
                            currentPage++
                        } else {
                            Napier.e("Failed to fetch page $currentPage")
                            // Leaving the loop here still replaces the cache with the pages
                            // gathered so far.
                            break
                        }

                    } catch (e: Exception) {
                        Napier.e("Error fetching page $currentPage: ${e.message}")
                        break
                    }
                }

                // Update cache with all tickets
                _allTicketsCache.value = allTickets
                // currentPage has been incremented once per successful page, so it equals the
                // number of pages fetched.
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
        // Returns null when the body is null, when it has no "downloadUrl" field, or when the
        // request or parsing throws.
        return try {
            val resBody = withContext(applicationScope.coroutineContext) {
                apiService.getDownloadPresignedUrl(workOrderId, uuid)
            }
            val json = resBody?.let { Json.decodeFromString<JsonObject>(it) }
            json?.get("downloadUrl")?.jsonPrimitive?.content
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error fetching presigned URL: ${e.message}")
            null
        }
    }

    companion object

}
