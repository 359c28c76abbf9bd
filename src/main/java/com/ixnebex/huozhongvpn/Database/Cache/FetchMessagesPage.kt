package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.MessagesResponse

/**
 * Page 0 is the newest messages. The server pages by cursor, so any later page continues from the
 * cursor stored with the ticket's last fetched page. A failed request throws.
 */
suspend fun TicketMessageCacheManager.fetchMessagesPage(ticketId: String, page: Int): MessagesResponse {
    val cursor = if (page == 0) null else cachedPaginationDao.getPaginationState(ticketId.toInt())?.nextCursor
    val response = apiService.getChatPanelMessages(ticketId.toInt(), cursor, TicketMessageCacheManager.MESSAGES_PAGE_SIZE)
        ?: error("No messages received for ticket $ticketId (page $page)")
    return MessagesResponse(response.messages.map { it.toMessage() }, response.nextCursor, response.hasMore)
}
