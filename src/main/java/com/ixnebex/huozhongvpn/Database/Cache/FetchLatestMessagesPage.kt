/*
 * Fetches page 0, the newest messages, of a ticket's conversation.
 */
package com.ixnebex.huozhongvpn.Database.Cache

suspend fun TicketMessageCacheManager.fetchLatestMessagesPage(ticketId: String) =
    fetchMessagesPage(ticketId, 0)
