package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagesResponse
import io.github.aakira.napier.Napier
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns the full cached list for the ticket, not just the fetched page; on any exception, it
 * returns the existing cache.
 */
internal suspend fun TicketMessageCacheManager.refreshLatestMessages(
    ticketId: String,
    uploadingMessageIds: Set<String> = emptySet()
): List<Message> {
    return try {
        Napier.i("[MESSAGE_CACHE] Refreshing latest messages for ticket $ticketId (${uploadingMessageIds.size} active uploads)")

        // Fetch the latest page of messages
        val response: MessagesResponse = withContext(applicationScope.coroutineContext) {
            fetchLatestMessagesPage(ticketId)
        }

        // Get currently cached messages (excluding uploading ones)
        val currentCached = cachedMessageDao.getMessagesByTicketId(ticketId.toInt()).map { it.toMessage() }
            .filterNot { uploadingMessageIds.contains(it.data) }
        // Key is createdAt, senderId, type and data hash. Rows whose data is an uploading id are
        // excluded, so a server copy of that message is inserted as new.
        val currentCachedIds = currentCached.map { "${it.createdAt}_${it.senderId}_${it.type}_${it.data.hashCode()}" }.toSet()

        // Filter API messages to only include new ones
        val newMessages = response.messages.filter { message ->
            val messageKey = "${message.createdAt}_${message.senderId}_${message.type}_${message.data.hashCode()}"
            !currentCachedIds.contains(messageKey)
        }

        Napier.i("[MESSAGE_CACHE] Found ${newMessages.size} new messages to add")

        // Add only new messages to cache
        if (newMessages.isNotEmpty()) {
            val cachedMessages = newMessages.map { apiMessage ->
                apiMessage.toCachedMessage(ticketId)
            }
            // Notification runs in applicationScope after the insert, so the refresh returns
            // without waiting for it.
            cachedMessageDao.insertMessages(cachedMessages)

            // Handle the new messages in the background
            applicationScope.launch { preloadNewMessageImages(newMessages, ticketId) }
        }

        // Update metadata
        // Skipped when the fetch fails, so the previous time stays.
        setLastFetchTime(ticketId)

        // Return current cache state
        cachedMessageDao.getMessagesByTicketId(ticketId.toInt()).map { it.toMessage() }

    } catch (e: Exception) {
        Napier.e("[MESSAGE_CACHE] Error refreshing latest messages for ticket $ticketId: ${e.message}")
        // Return existing cache on error
        cachedMessageDao.getMessagesByTicketId(ticketId.toInt()).map { it.toMessage() }
    }
}
