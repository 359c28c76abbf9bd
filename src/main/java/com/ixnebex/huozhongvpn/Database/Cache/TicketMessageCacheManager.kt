/*
 * Caches support-ticket chat messages in local DAO tables and decides, per ticket, whether to
 * answer from those rows or fetch from the API. Freshness rests on one metadata row keyed
 * "messages_<ticketId>", whose lastUpdated is written after each cached fetch or added message.
 * getMessages checks that timestamp, then either returns the cached rows or fetches a page, stores
 * its messages and pagination state, and trims the ticket to a size cap. Image bytes and URLs go
 * to chatImageCacheManager, often through coroutines launched in applicationScope that nobody
 * awaits. cleanupExpiredCache walks the metadata keys to find which tickets to age out.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagePaginationInfo
import com.ixnebex.huozhongvpn.Network.MessagesResponse
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

class TicketMessageCacheManager(
    internal val cachedMessageDao: CachedChatPanelMessageDao,
    internal val cachedPaginationDao: CachedChatPanelMessagePaginationDao,
    internal val cacheMetadataDao: CacheMetadataDao,
    internal val apiService: APIService,
    internal val chatImageCacheManager: ChatImageCacheManager
) {

    companion object {
        /**
         * Seven days in milliseconds (7·24·60·60·1000 = 604,800,000); rows whose cacheTimestamp is
         * older than now minus this are deleted by cleanupExpiredCache.
         */
        private const val MESSAGE_CACHE_EXPIRY = 7 * 24 * 60 * 60 * 1000L
        private const val PAGINATION_CACHE_EXPIRY = 7 * 24 * 60 * 60 * 1000L
        /**
         * One minute; isMessageCacheValid doubles it, so a fetch up to 120 s old still counts as
         * valid.
         */
        private const val FRESH_MESSAGE_CHECK_INTERVAL = 1 * 60 * 1000L
        /**
         * When a ticket goes over this many rows, manageCacheSize keeps only the newest half,
         * 5,000, so about 5,000 more rows must arrive before it trims again.
         */
        private const val MAX_MESSAGES_PER_TICKET = 10000
        private const val MAX_TOTAL_CACHED_MESSAGES = 10000
        /**
         * Messages per request; the server pages by cursor, and pages are counted in steps of this.
         */
        internal const val MESSAGES_PAGE_SIZE = 50
    }

    /**
     * A SupervisorJob lets one failed launched coroutine, such as an image prefetch, fail without
     * cancelling the others.
     */
    internal val applicationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A missing metadata row gives lastFetch 0, so the age becomes the whole epoch time in
     * milliseconds and the cache is invalid; any error also returns false, which leads to a
     * refetch.
     */
    internal suspend fun isMessageCacheValid(ticketId: String): Boolean {
        return try {
            val lastFetch = cacheMetadataDao.getCacheMetadata("messages_$ticketId")?.lastUpdated ?: 0L
            val age = Clock.System.now().toEpochMilliseconds() - lastFetch
            val isValid = age < FRESH_MESSAGE_CHECK_INTERVAL * 2
            Napier.i("[MESSAGE_CACHE] Cache validity for $ticketId: $isValid (age: ${age / 1000}s)")
            isValid
        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error checking cache validity: ${e.message}")
            false
        }
    }

    /**
     * The steps run in order: insert, then stamp the fetch time, then trim, so the trim counts the
     * rows just added. Errors are logged and swallowed, so callers still report success when
     * caching fails.
     */
    internal suspend fun cacheMessages(ticketId: String, messages: List<Message>) {
        try {
            val cachedMessages = messages.map { it.toCachedMessage(ticketId) }
            cachedMessageDao.insertMessages(cachedMessages)

            setLastFetchTime(ticketId)

            manageCacheSize(ticketId)

            Napier.i("[MESSAGE_CACHE] Cached ${messages.size} messages for ticket $ticketId")

        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error caching messages: ${e.message}")
        }
    }

    /**
     * The fetch time of a ticket's messages is the lastUpdated of its "messages_<ticketId>" row.
     */
    internal suspend fun setLastFetchTime(ticketId: String) {
        val now = Clock.System.now().toEpochMilliseconds()
        cacheMetadataDao.insertCacheMetadata(CacheMetadata("messages_$ticketId", now.toString(), now))
    }

    /**
     * A failure here is only logged; the caller's fetched messages are still returned.
     */
    internal suspend fun cachePaginationInfo(ticketId: String, paginationInfo: MessagesResponse) {
        try {
            cachedPaginationDao.savePaginationState(paginationInfo.toCachedPagination(ticketId))
            Napier.i("[MESSAGE_CACHE] Cached pagination info for ticket $ticketId")
        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error caching pagination info: ${e.message}")
        }
    }

    /**
     * The 30-second check returns true for everything the 5-minute check does, so the result comes
     * down to this: cached rows count as recent only when the age is 30,000 ms or less. An age of
     * 45 s passes isMessageCacheValid but still forces a refresh here.
     */
    internal suspend fun shouldForceRefreshForRecentActivity(ticketId: String): Boolean {
        try {
            val lastFetch = cacheMetadataDao.getCacheMetadata("messages_$ticketId")?.lastUpdated ?: 0L
            val now = Clock.System.now().toEpochMilliseconds()

            if (lastFetch == 0L) {
                Napier.i("[MESSAGE_CACHE] No cache exists, forcing refresh")
                return true
            }

            val age = now - lastFetch

            // Cache older than 5 minutes is considered stale
            if (age > 5 * 60 * 1000) {
                Napier.i("[MESSAGE_CACHE] Cache older than 5 minutes, forcing refresh")
                return true
            }

            // If cache is older than 30 seconds, always check for fresh data
            if (age > 30 * 1000) {
                Napier.i("[MESSAGE_CACHE] Cache older than 30 seconds, forcing refresh for active conversation")
                return true
            }

            return false
        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error checking recent activity: ${e.message}")
            // On error it leans toward refreshing, the same way isMessageCacheValid returns false.
            return true
        }
    }
    /**
     * Ticket ids are parsed with toInt, so a non-numeric id throws, is caught and logged, and no
     * trim happens. Example: 10,001 rows are sorted newest first by createdAt, all are deleted,
     * and the first 5,000 are inserted again.
     */
    private suspend fun manageCacheSize(ticketId: String) {
        try {
            val messageCount = cachedMessageDao.getMessageCount(ticketId.toInt())

            if (messageCount > MAX_MESSAGES_PER_TICKET) {
                val allMessages = cachedMessageDao.getMessagesByTicketId(ticketId.toInt())
                val sortedMessages = allMessages.sortedByDescending { it.createdAt }

                val messagesToKeep = sortedMessages.take(MAX_MESSAGES_PER_TICKET / 2)

                cachedMessageDao.deleteMessagesByTicketId(ticketId.toInt())
                cachedMessageDao.insertMessages(messagesToKeep)

                Napier.i("[MESSAGE_CACHE] Cleaned up messages for ticket $ticketId, kept ${messagesToKeep.size}")
            }

        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error managing cache size: ${e.message}")
        }
    }

    /**
     * Cached rows are returned only when no refresh is needed, no page was asked for, and the
     * ticket has rows; otherwise page (or 0) is fetched, cached, and returned. Exceptions become
     * Result.failure rather than being thrown.
     */
    suspend fun getMessages(
        ticketId: String,
        page: Int? = null,
        forceRefresh: Boolean = false
    ): Result<List<Message>> = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            val needsRefresh = forceRefresh || !isMessageCacheValid(ticketId) ||
                shouldForceRefreshForRecentActivity(ticketId)

            if (!needsRefresh && page == null) {
                val cachedMessages = cachedMessageDao.getMessagesByTicketId(ticketId.toInt())
                if (cachedMessages.isNotEmpty()) {
                    return@withContext Result.success(cachedMessages.map { it.toMessage() })
                }
            }

            val response = fetchMessagesPage(ticketId, page ?: 0)
            val messages = response.messages
            cacheMessages(ticketId, messages)

            cachePaginationInfo(ticketId, response)

            Result.success(messages)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Unlike cacheMessages, this path neither stamps the fetch time nor trims, so loading older
     * pages does not make the cache count as fresh.
     */
    suspend fun loadMoreMessages(
        ticketId: String,
        page: Int
    ): List<Message> = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            val result = withContext(applicationScope.coroutineContext) {
                fetchMessagesPage(ticketId, page)
            }

            val messages = result.messages
            val cachedMessages = messages.map { it.toCachedMessage(ticketId) }
            cachedMessageDao.insertMessages(cachedMessages)

            cachePaginationInfo(ticketId, result)

            Napier.i("[MESSAGE_CACHE] Loaded ${messages.size} more messages for ticket $ticketId (page $page)")
            messages
        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error loading more messages for ticket $ticketId: ${e.message}")
            // Failures are rethrown, so they are not mistaken for a page with no messages.
            throw e
        }
    }

    /**
     * Goes through cacheMessages, so it refreshes the fetch time and may trim, but it does not
     * store pagination state.
     */
    suspend fun refreshLatestMessages(ticketId: String, uploadingMessageIds: Set<String> = emptySet()): Result<List<Message>> =
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                val response = fetchLatestMessagesPage(ticketId)
                val latestMessages = response.messages
                cacheMessages(ticketId, latestMessages)
                Result.success(latestMessages)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Joins the stored pagination state with the current number of cached rows; returns null when
     * no state exists or the lookup throws.
     */
    suspend fun getPaginationInfo(ticketId: String): MessagePaginationInfo? =
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                cachedPaginationDao.getPaginationState(ticketId.toInt())
                    ?.toMessagePaginationInfo(cachedMessageDao.getMessageCount(ticketId.toInt()))
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error getting pagination info: ${e.message}")
                null
            }
        }

    /**
     * Duplicates are found by rebuilding a key from createdAt, senderId, type and the hash of data
     * for every cached row of the ticket. The cost grows with the ticket's row count, and two
     * messages with equal fields count as one.
     */
    suspend fun addMessage(ticketId: String, message: Message) {
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                // Check if message already exists to prevent duplicates
                val existingMessages = cachedMessageDao.getMessagesByTicketId(ticketId.toInt()).map { it.toMessage() }
                val messageId = "${message.createdAt}_${message.senderId}_${message.type}_${message.data.hashCode()}"

                val isDuplicate = existingMessages.any { cached ->
                    val cachedId = "${cached.createdAt}_${cached.senderId}_${cached.type}_${cached.data.hashCode()}"
                    cachedId == messageId
                }

                if (isDuplicate) {
                    Napier.w("[MESSAGE_CACHE] Duplicate message detected, skipping: $messageId")
                    return@withContext
                }

                cachedMessageDao.insertMessage(message.toCachedMessage(ticketId))

                // The image fetch is launched without waiting, so addMessage returns before the
                // image is cached.
                if (message.type == "IMAGE" && message.data.isNotEmpty()) {
                    applicationScope.launch {
                        chatImageCacheManager.getImageData(ticketId, message.data)
                    }
                }

                // Stamping after the insert lets a getMessages call within the next 30 s serve the
                // cached rows, including this message.
                setLastFetchTime(ticketId)
                Napier.i("[MESSAGE_CACHE] Added new message to cache for ticket $ticketId")
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error adding message to cache: ${e.message}")
            }
        }
    }

    /**
     * Returns as soon as the outer coroutine is launched; each image gets its own child coroutine,
     * and the log line counts launches, not finished downloads.
     */
    suspend fun preloadImagesForTicket(ticketId: String) {
        applicationScope.launch {
            try {
                val messages = cachedMessageDao.getMessagesByTicketId(ticketId.toInt()).map { it.toMessage() }
                val imageMessages = messages.filter { it.type == "IMAGE" && it.data.isNotEmpty() }

                imageMessages.forEach { message ->
                    applicationScope.launch {
                        try {
                            chatImageCacheManager.getImageData(ticketId, message.data)
                        } catch (e: Exception) {
                            Napier.e("[MESSAGE_CACHE] Error preloading image: ${e.message}")
                        }
                    }
                }

                Napier.i("[MESSAGE_CACHE] Started preloading ${imageMessages.size} images for ticket $ticketId")
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error preloading images: ${e.message}")
            }
        }
    }

    /**
     * Both cutoffs are now minus seven days; message rows are compared by cacheTimestamp and
     * pagination state by lastUpdated.
     */
    suspend fun cleanupExpiredCache() {
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                val now = Clock.System.now().toEpochMilliseconds()
                val messageExpiry = now - MESSAGE_CACHE_EXPIRY
                val paginationExpiry = now - PAGINATION_CACHE_EXPIRY

                // The chat tables delete by row, not by age: the tickets cached here are the ones
                // with a "messages_<ticketId>" fetch time, and their rows are checked one by one.
                cacheMetadataDao.getAllCacheMetadata().first()
                    .mapNotNull { it.key.takeIf { key -> key.startsWith("messages_") }?.removePrefix("messages_")?.toIntOrNull() }
                    .forEach { id ->
                        cachedMessageDao.getMessagesByTicketId(id).filter { it.cacheTimestamp < messageExpiry }
                            .forEach { cachedMessageDao.deleteMessage(it.ticketMessageId) }
                        // Pagination state is cleared only when it exists and is older than the
                        // cutoff, whatever happened to the message rows above. Example: key
                        // "messages_42" gives id 42; keys without the prefix or with a non-numeric
                        // id are dropped. The metadata rows themselves stay.
                        val pagination = cachedPaginationDao.getPaginationState(id)
                        if (pagination != null && pagination.lastUpdated < paginationExpiry) {
                            cachedPaginationDao.clearPaginationState(id)
                        }
                    }

                // Runs after the message tables, inside the same try, so an earlier exception
                // skips image cleanup.
                chatImageCacheManager.cleanupExpiredCache()

                Napier.i("[MESSAGE_CACHE] Cleaned up expired cache entries including images")
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error cleaning up expired cache: ${e.message}")
            }
        }
    }

    /**
     * Any exception from the image cache becomes null, so callers cannot tell a failure from an
     * image that is not there.
     */
    suspend fun getImageDataWithCache(ticketId: String, imageId: String): ByteArray? =
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                chatImageCacheManager.getImageData(ticketId, imageId)
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error getting cached image data: ${e.message}")
                null
            }
        }

    /**
     * As with image data, errors are logged and turned into null instead of being passed on.
     */
    suspend fun fetchDownloadUrlWithCache(ticketId: String, imageId: String): String? =
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                chatImageCacheManager.getImageUrl(ticketId, imageId)
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error fetching cached download URL: ${e.message}")
                null
            }
        }

    fun cleanup() {
    }
}
