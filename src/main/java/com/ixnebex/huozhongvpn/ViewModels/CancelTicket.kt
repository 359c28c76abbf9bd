package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Cancels a specific ticket by workOrderId.
 */
suspend fun TicketViewModel.cancelTicket(workOrderId: String) {
    try {
        Napier.i("[TicketViewModel] Attempting to cancel ticket: $workOrderId")

        // Runs the server call in applicationScope's context rather than the caller's.
        val success: Boolean = withContext(applicationScope.coroutineContext) {
            cancelTicketSuccess(workOrderId)
        }
        if (success) {
            Napier.i("[TicketViewModel] Successfully cancelled ticket on server: $workOrderId")

            // Update the ticket immediately in local cache
            val updatedAllTickets = _allTicketsCache.value.map { ticket ->
                if (ticket.workOrderId == workOrderId) {
                    // The cache is patched locally so the new status shows before the server
                    // refresh returns.
                    ticket.copy(replyStatus = "CANCELLED")
                } else ticket
            }
            _allTicketsCache.value = updatedAllTickets

            // Verify the ticket is updated
            val cancelledTicket = updatedAllTickets.find { it.workOrderId == workOrderId }
            Napier.i("[TicketViewModel] Updated cache. Cancelled ticket status: ${cancelledTicket?.replyStatus}")

            // Update filtered list immediately
            val updatedFiltered = _ticketList.value.map { ticket ->
                if (ticket.workOrderId == workOrderId) {
                    ticket.copy(replyStatus = "CANCELLED")
                } else ticket
            }
            
            // Remove from list if it doesn't match the current filter
            val finalFiltered = if (_selectedFilter.value == TicketFilter.ALL || 
                                   _selectedFilter.value == TicketFilter.CANCELLED) {
                updatedFiltered
            } else {
                // Other filters do not show cancelled tickets, so this ticket is dropped from the
                // visible list.
                updatedFiltered.filter { it.workOrderId != workOrderId }
            }
            _ticketList.value = finalFiltered

            // Refresh from the server after a short delay
            delay(100)
            // Reloads page 0 with the current filter so the local patch is replaced by server
            // data.
            fetchTicketsSync(page = 0, filter = _selectedFilter.value)
            
            Napier.i("[TicketViewModel] Ticket cancellation complete")
        } else {
            Napier.w("[TicketViewModel] Failed to cancel ticket $workOrderId on server")
        }
    } catch (e: Exception) {
        // Failures are only logged, so callers get no signal that cancellation failed.
        Napier.e("[TicketViewModel] Error cancelling ticket: ${e.message}")
        // Don't rethrow - just log the error
    }
}
