/*
 * Returns the locally cached messages stored for one ticket.
 */
package com.ixnebex.huozhongvpn.Database.Cache

suspend fun TicketMessageCacheManager.loadTicketMessages(ticketId: String): List<CachedChatPanelMessage> {
    return cachedMessageDao.getMessagesByTicketId(ticketId.toInt())
}
