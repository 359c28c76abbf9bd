package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagePaginationInfo
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

/**
 * Keeps a per-ticket message and pagination cache in the DAOs, keyed for freshness by the metadata
 * key "messages_<ticketId>", and hands image work to chatImageCacheManager.
 */
class TicketMessageCacheManager(
    private val cachedMessageDao: CachedTicketMessageDao,
    private val cachedPaginationDao: CachedTicketPaginationDao,
    private val cacheMetadataDao: CacheMetadataDao,
    private val apiService: APIService,
    private val chatImageCacheManager: ChatImageCacheManager
) {

    companion object {
        /**
         * 7 days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
         */
        private const val MESSAGE_CACHE_EXPIRY = 7 * 24 * 60 * 60 * 1000L
        private const val PAGINATION_CACHE_EXPIRY = 7 * 24 * 60 * 60 * 1000L
        private const val FRESH_MESSAGE_CHECK_INTERVAL = 1 * 60 * 1000L
        private const val MAX_MESSAGES_PER_TICKET = 10000
        private const val MAX_TOTAL_CACHED_MESSAGES = 10000
    }

    /**
     * SupervisorJob keeps one failed child, such as an image prefetch, from cancelling the other
     * work started in this scope.
     */
    private val applicationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private suspend fun isMessageCacheValid(ticketId: String): Boolean {
        return try {
            val lastFetch = cacheMetadataDao.getLastFetchTime("messages_$ticketId") ?: 0L
            val age = Clock.System.now().toEpochMilliseconds() - lastFetch
            // Valid means younger than 2 minutes (2 * 60,000 ms). A ticket with no stored time
            // reads as 0, so its age is the whole epoch and it is never valid.
            val isValid = age < FRESH_MESSAGE_CHECK_INTERVAL * 2
            Napier.i("[MESSAGE_CACHE] Cache validity for $ticketId: $isValid (age: ${age / 1000}s)")
            isValid
        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error checking cache validity: ${e.message}")
            false
        }
    }

    private suspend fun cacheMessages(ticketId: String, messages: List<Message>) {
        try {
            val cachedMessages = messages.map { it.toCachedMessage(ticketId) }
            cachedMessageDao.insertMessages(cachedMessages)

            cacheMetadataDao.setLastFetchTime("messages_$ticketId", Clock.System.now().toEpochMilliseconds())

            // Trimming runs after the insert, so it counts the messages just added.
            manageCacheSize(ticketId)

            Napier.i("[MESSAGE_CACHE] Cached ${messages.size} messages for ticket $ticketId")

        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error caching messages: ${e.message}")
        }
    }

    private suspend fun cachePaginationInfo(ticketId: String, paginationInfo: MessagePaginationInfo) {
        try {
            cachedPaginationDao.insertPaginationInfo(paginationInfo.toCachedPagination(ticketId))
            Napier.i("[MESSAGE_CACHE] Cached pagination info for ticket $ticketId")
        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error caching pagination info: ${e.message}")
        }
    }

    /**
     * Together with isMessageCacheValid, the cache is served only while age is at most 30 seconds.
     * For example, age 20 s serves the cache and age 45 s refetches. A read error also forces a
     * refetch.
     */
    private suspend fun shouldForceRefreshForRecentActivity(ticketId: String): Boolean {
        try {
            val lastFetch = cacheMetadataDao.getLastFetchTime("messages_$ticketId") ?: 0L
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
            return true
        }
    }
    private suspend fun manageCacheSize(ticketId: String) {
        try {
            val messageCount = cachedMessageDao.getMessageCountForTicket(ticketId)

            // Once a ticket passes 10,000 messages, only the newest 5,000 by createdAt are kept.
            if (messageCount > MAX_MESSAGES_PER_TICKET) {
                val allMessages = cachedMessageDao.getMessagesForTicketOnce(ticketId)
                val sortedMessages = allMessages.sortedByDescending { it.createdAt }

                val messagesToKeep = sortedMessages.take(MAX_MESSAGES_PER_TICKET / 2)

                // Delete comes before the re-insert so that only the kept set remains for this
                // ticket.
                cachedMessageDao.deleteMessagesForTicket(ticketId)
                cachedMessageDao.insertMessages(messagesToKeep)

                Napier.i("[MESSAGE_CACHE] Cleaned up messages for ticket $ticketId, kept ${messagesToKeep.size}")
            }

        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error managing cache size: ${e.message}")
        }
    }

    suspend fun getMessages(
        ticketId: String,
        page: Int? = null,
        forceRefresh: Boolean = false
    ): Result<List<Message>> = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            val needsRefresh = forceRefresh || !isMessageCacheValid(ticketId) ||
                shouldForceRefreshForRecentActivity(ticketId)

            // Only a request without a page can be answered from cache. An empty cache falls
            // through to the network even when it is fresh.
            if (!needsRefresh && page == null) {
                val cachedMessages = cachedMessageDao.getMessagesForTicketOnce(ticketId)
                if (cachedMessages.isNotEmpty()) {
                    return@withContext Result.success(cachedMessages.map { it.toMessage() })
                }
            }

            // A null page is fetched as page 0.
            val response = apiService.getTicketMessages(ticketId, page ?: 0)
            val messages = response.content
            cacheMessages(ticketId, messages)

            val paginationInfo = MessagePaginationInfo(
                page = response.number,
                totalPages = response.totalPages,
                totalElements = response.totalElements,
                hasMore = response.number < response.totalPages - 1
            )
            cachePaginationInfo(ticketId, paginationInfo)

            // cacheMessages logs and swallows its own errors, so a failed cache write still
            // returns the fetched messages as success.
            Result.success(messages)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun loadMoreMessages(
        ticketId: String,
        page: Int
    ): List<Message> = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            val result = withContext(applicationScope.coroutineContext) {
                apiService.getTicketMessages(ticketId, page)
            }

            val messages = result.content
            val cachedMessages = messages.map { it.toCachedMessage(ticketId) }
            // The messages are appended without touching the last-fetch time, so loading older
            // pages does not make the cache count as fresh.
            cachedMessageDao.addMessagesToTicket(ticketId, cachedMessages)

            val paginationInfo = MessagePaginationInfo(
                page = result.number,
                totalPages = result.totalPages,
                totalElements = result.totalElements,
                hasMore = result.number < result.totalPages - 1  // hasMore is computed
            )
            cachePaginationInfo(ticketId, paginationInfo)

            Napier.i("[MESSAGE_CACHE] Loaded ${messages.size} more messages for ticket $ticketId (page $page)")
            messages
        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error loading more messages for ticket $ticketId: ${e.message}")
            // Failures return an empty list, which looks the same as a page with no messages.
            emptyList()
        }
    }

    suspend fun refreshLatestMessages(ticketId: String, uploadingMessageIds: Set<String> = emptySet()): Result<List<Message>> =
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                // This always fetches page 0 and leaves the stored pagination info unchanged.
                val response = apiService.getTicketMessages(ticketId, 0)
                val latestMessages = response.content
                cacheMessages(ticketId, latestMessages)
                Result.success(latestMessages)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun getPaginationInfo(ticketId: String): MessagePaginationInfo? =
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                cachedPaginationDao.getPaginationInfo(ticketId)?.toMessagePaginationInfo()
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error getting pagination info: ${e.message}")
                null
            }
        }

    suspend fun addMessage(ticketId: String, message: Message) {
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                // Check if message already exists to prevent duplicates
                val existingMessages = cachedMessageDao.getMessagesForTicketOnce(ticketId)
                // Two messages count as duplicates when createdAt, senderId, type and the hash of
                // data all match. Every cached message for the ticket is read to compare.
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

                if (message.type == "IMAGE" && message.data.isNotEmpty()) {
                    // The prefetch is not awaited, so addMessage returns before the image is
                    // cached.
                    applicationScope.launch {
                        chatImageCacheManager.getImageData(ticketId, message.data)
                    }
                }

                // Stamping the fetch time makes the next getMessages within 30 seconds serve the
                // cache, including this message.
                cacheMetadataDao.setLastFetchTime("messages_$ticketId", Clock.System.now().toEpochMilliseconds())
                Napier.i("[MESSAGE_CACHE] Added new message to cache for ticket $ticketId")
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error adding message to cache: ${e.message}")
            }
        }
    }

    suspend fun preloadImagesForTicket(ticketId: String) {
        // Returns at once, and the log below counts images started, not finished.
        applicationScope.launch {
            try {
                val messages = cachedMessageDao.getMessagesForTicketOnce(ticketId)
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

    suspend fun cleanupExpiredCache() {
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                val now = Clock.System.now().toEpochMilliseconds()
                // Anything older than now minus 7 days is deleted.
                val messageExpiry = now - MESSAGE_CACHE_EXPIRY
                val paginationExpiry = now - PAGINATION_CACHE_EXPIRY

                cachedMessageDao.deleteExpiredMessages(messageExpiry)
                cachedPaginationDao.deleteExpiredPaginationInfo(paginationExpiry)

                chatImageCacheManager.cleanupExpiredCache()

                Napier.i("[MESSAGE_CACHE] Cleaned up expired cache entries including images")
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error cleaning up expired cache: ${e.message}")
            }
        }
    }

    suspend fun getImageDataWithCache(ticketId: String, imageId: String): ByteArray? =
        withContext(applicationScope.coroutineContext + Dispatchers.IO) {
            try {
                chatImageCacheManager.getImageData(ticketId, imageId)
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error getting cached image data: ${e.message}")
                null
            }
        }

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
