/*
 * Orders ticket responses by ticketId, largest first, by comparing the second argument against the
 * first.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse

// Sort by ticketId descending
private class TicketListViewModelLoadTicketsPageComparator<T> : Comparator<CreateTicketResponse> {
    override fun compare(first: CreateTicketResponse?, second: CreateTicketResponse?) = compareValues(second!!.ticketId, first!!.ticketId)
}
