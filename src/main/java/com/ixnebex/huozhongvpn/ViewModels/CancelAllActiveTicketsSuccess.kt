/*
 * Sends the server a work-order update that sets replyStatus to CANCELLED for this ticket's
 * workOrderId.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Ticket

internal suspend fun TicketViewModel.cancelAllActiveTicketsSuccess(ticket: Ticket) =
    apiService.updateWorkOrder(ticket.workOrderId.toLong(), mapOf("replyStatus" to "CANCELLED"))
