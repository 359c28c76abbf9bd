package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.TicketMessageCacheManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.DeviceInfo
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketViewModel : BaseApiViewModel() {
    private lateinit var apiService: APIService
    private lateinit var messageCache: TicketMessageCacheManager
    private lateinit var applicationScope: CoroutineScope
    //Ticket module state
    private val _ticketList = MutableStateFlow<List<Ticket>>(emptyList())
    private val _allTicketsCache = MutableStateFlow<List<Ticket>>(emptyList())
    private val _currentPage = MutableStateFlow(0)
    private lateinit var deviceInfo: DeviceInfo
    private val _selectedFilter = MutableStateFlow(TicketFilter.ALL)

    /**
     * Returns the created ticket, or null if the API returns null or anything throws. New tickets
     * always start as UNREPLIED.
     */
    suspend fun addTicket(title: String): Ticket? {
        return try {
            val request = TicketRequest(
                title = title,
                replyStatus = "UNREPLIED",
                deviceModel = deviceInfo.deviceModel,
                deviceOS = deviceInfo.deviceOS,
                deviceVersion = deviceInfo.deviceVersion
            )
            Napier.i("[TicketViewModel] - Sending Add Ticket request: $request")
            val response = withContext(applicationScope.coroutineContext) { apiService.createWorkOrder(request) }
            // A null response returns early, so the list is not reloaded.
            response ?: run {
                Napier.i("[TicketViewModel] - Error: API response is null or request failed")
                return null
            }
            Napier.i("[TicketViewModel] - Add Ticket API Response: $response")

            // Reload tickets for the current page and filter
            fetchTickets(_currentPage.value, _selectedFilter.value)

            response
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error in addTicket(): ${e.message}")
            null
        }
    }

    suspend fun cancelAllActiveTickets(): Boolean {
        return try {
            // Get all active tickets (UNREPLIED and REPLIED status)
            val activeTickets = _allTicketsCache.value.filter {
                // Only REPLIED and UNREPLIED count as active; tickets in any other status are left
                // as they are.
                it.replyStatus == "REPLIED" || it.replyStatus == "UNREPLIED"
            }

            if (activeTickets.isEmpty()) {
                Napier.i("[TicketViewModel] - No active tickets to cancel")
                // No active tickets is reported as success, and no refresh is done.
                return true
            }

            Napier.i("[TicketViewModel] Cancelling ${activeTickets.size} active tickets")

            // Cancel the tickets one after another
            val results = activeTickets.map { ticket ->
                try {
                    // Each cancel runs inside map, so requests go one at a time. An exception here
                    // counts only this ticket as failed and the rest still run.
                    val success = withContext(applicationScope.coroutineContext) { cancelTicketSuccess(ticket) }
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
                // Under any filter except ALL or CANCELLED, the cancelled tickets no longer match,
                // so they are dropped from the displayed list.
                filteredList = filteredList.filter { ticket ->
                    !activeTickets.any { it.workOrderId == ticket.workOrderId }
                }
            }

            _ticketList.value = filteredList

            val successCount = results.count { it }
            Napier.i("[TicketViewModel] - Cancelled $successCount out of ${activeTickets.size} active tickets")

            // Short delay before refreshing
            delay(100)
            // Reload the first page with the current filter
            fetchTicketsSync(0, _selectedFilter.value)
            // Returns true only if every cancel call succeeded. For example, with 3 active tickets
            // and 2 successes this returns false, though all 3 were already marked CANCELLED
            // locally before the refresh.
            successCount == activeTickets.size
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error in cancelAllActiveTickets: ${e.message}")
            false
        }
    }

    fun cancelAllActiveTicketsAsync(onComplete: (Boolean) -> Unit) {
        applicationScope.launch {
            val result = cancelAllActiveTickets()
            // onComplete runs in applicationScope's context, not on the caller's.
            onComplete(result)
        }
    }
    fun cancelTicket(workOrderId: String) {
        applicationScope.launch { cancelTicketRequest(workOrderId) }
    }
    fun cleanupExpiredMessageCache() {
        applicationScope.launch {
            try {
                // Failures are only logged, so a failed cleanup never reaches the caller.
                messageCache.cleanupExpiredCache()
                Napier.i("[TicketViewModel] - Cleaned up expired message and image cache")
            } catch (e: Exception) {
                Napier.e("[TicketViewModel] - Error cleaning up expired cache: ${e.message}")
            }
        }
    }

}
