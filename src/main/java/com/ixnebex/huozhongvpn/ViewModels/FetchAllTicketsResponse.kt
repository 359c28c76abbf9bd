/*
 * Delegates to apiService.getAllTickets with no arguments and returns its result unchanged.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal suspend fun TicketViewModel.fetchAllTicketsResponse() = apiService.getAllTickets()
