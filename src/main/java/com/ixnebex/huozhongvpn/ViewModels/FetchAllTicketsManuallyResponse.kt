/*
 * Requests the given page from getFilteredTickets with a fixed 100 and the ALL filter.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal suspend fun TicketViewModel.fetchAllTicketsManuallyResponse(currentPage: Int) = apiService.getFilteredTickets(currentPage, 100, "ALL")
