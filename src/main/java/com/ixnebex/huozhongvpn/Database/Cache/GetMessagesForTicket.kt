/*
 * Returns a ticket's messages, serving them from the local cache when it is still valid and no
 * refresh is needed, and otherwise fetching a page from the network and caching it. A cache hit
 * returns at once while background jobs on applicationScope refresh the latest messages and
 * preload images. A fetch replaces the cached messages only when no page is given, then stores the
 * messages and the pagination info and preloads images. Any exception falls back to the cached
 * messages.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.Message
import io.github.aakira.napier.Napier
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Get messages for a ticket from cache or API
 */
suspend fun TicketMessageCacheManager.getMessages(
    ticketId: String,
    forceRefresh: Boolean = false,
    page: Int? = null
): List<Message> {
    return try {
        // 如果不强制刷新，先检查缓存是否有效
        if (!forceRefresh && isMessageCacheValid(ticketId) && !shouldForceRefreshForRecentActivity(ticketId)) {
            val cachedMessages = cachedMessageDao.getMessagesByTicketId(ticketId.toInt())
            if (cachedMessages.isNotEmpty()) {
                Napier.i("[MESSAGE_CACHE] Using cached messages for ticket $ticketId: ${cachedMessages.size}")
                applicationScope.launch {
                    refreshLatestMessages(ticketId)
                }
                applicationScope.launch {
                    preloadImagesForTicket(ticketId)
                }
                return cachedMessages.map { it.toMessage() }
            }
        }
        // A null page is fetched as page 0.
        val response = withContext(applicationScope.coroutineContext) {
            if (page == null) {
                fetchMessagesPage(ticketId, 0)
            } else {
                fetchMessagesPage(ticketId, page)
            }
        }
        // Only a call without a page clears old messages, so page = 2 adds to the earlier pages
        // while a null page restarts from the first.
        if (page == null) {
            cachedMessageDao.deleteMessagesByTicketId(ticketId.toInt())
        }
        cacheMessages(ticketId, response.messages)
        // The page's cursor and hasMore are kept, so the next page continues after this one.
        cachePaginationInfo(ticketId, response)
        applicationScope.launch {
            preloadImagesForTicket(ticketId)
        }
        Napier.i("[MESSAGE_CACHE] Fetched and cached ${response.messages.size} messages for ticket $ticketId")
        response.messages
    } catch (e: Exception) {
        Napier.e("[MESSAGE_CACHE] Error getting messages for ticket $ticketId: ${e.message}")
        // This may be an empty list if nothing was cached.
        val cachedMessages = cachedMessageDao.getMessagesByTicketId(ticketId.toInt())
        cachedMessages.map { it.toMessage() }
    }
}
