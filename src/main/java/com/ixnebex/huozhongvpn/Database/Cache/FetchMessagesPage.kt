package com.ixnebex.huozhongvpn.Database.Cache

/**
 * Passes the page index to the API unchanged.
 */
suspend fun TicketMessageCacheManager.fetchMessagesPage(ticketId: String, page: Int) =
    apiService.getMessages(ticketId, page)
