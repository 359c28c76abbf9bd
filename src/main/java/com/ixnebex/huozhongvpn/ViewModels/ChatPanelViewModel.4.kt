package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePagination
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePaginationDao
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Clock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ChatPanelViewModel(
    private val cachedChatPanelMessageDao: CachedChatPanelMessageDao,
    private val cachedChatPanelMessagePaginationDao: CachedChatPanelMessagePaginationDao
) : ViewModel() {

    // Last fetched pagination state
    private var nextCursor: String? = null
    /**
     * Starts false, so load-more does nothing until a load has succeeded and reported more pages.
     */
    private var hasMore = false

    private val _currentTicketId = MutableStateFlow<Int?>(null)
    private val _messages = MutableStateFlow<List<ChatPanelMessage>>(emptyList())
    private val _isLoadingMessages = MutableStateFlow(false)
    private val _isLoadingMoreMessages = MutableStateFlow(false)

    // Temporary storage for image data, keyed by uuid
    private val temporaryImageData = mutableMapOf<String, ByteArray>()

    /**
     * Loads messages with pagination support
     * @param ticketId The ticket ID to load messages for
     * @param isLoadMore If true, appends to existing messages. If false, replaces/refreshes
     */
    fun loadMessages(ticketId: Int, isLoadMore: Boolean = false) {
        viewModelScope.launch {
            if (_isLoadingMessages.value) {
                return@launch
            }

            Napier.d("[ChatPanelVM] Loading messages for chat")
            _isLoadingMessages.value = true
            if (isLoadMore) {
                _isLoadingMoreMessages.value = true
            }

            // For initial load, load from cache first
            if (!isLoadMore) {
                // The cached copy is shown before the network call, so the list has content even
                // if the fetch returns null or throws.
                loadCachedMessages(ticketId)
            }

            try {
                // A refresh always starts from the first page. Only a load-more continues from the
                // stored cursor.
                val cursor = if (isLoadMore) nextCursor else null
                val response = withContext(Dispatchers.IO) {
                    fetchMessagesPage(ticketId, cursor)
                }

                if (response != null) {
					Napier.d("[ChatPanelVM] Successfully loaded ${response.messages.size} messages, nextCursor: ${response.nextCursor}, hasMore: ${response.hasMore}")
                    
                    // Cache the messages
                    val timestampMillis = Clock.System.now().toEpochMilliseconds()
                    val cachedMessages = response.messages.map { message ->
                        CachedChatPanelMessage(
                            ticketMessageId = message.ticketMessageId,
                            ticketId = ticketId,
                            senderType = message.senderType,
                            senderId = message.senderId,
                            senderUsername = message.senderUsername,
                            messageText = message.messageText,
                            createdAt = message.createdAt,
                            userReaction = message.userReaction,
                            isFunctionCalled = message.isFunctionCalled,
                            functionStatus = message.functionStatus,
                            imagesJson = Json.encodeToString(message.images),
                            cachedAt = timestampMillis
                        )
                    }
                    
                    if (isLoadMore) {
                        // Append new messages to cache
                        cachedChatPanelMessageDao.insertMessages(cachedMessages)
                        // Update UI: append to existing messages, keeping only last 100
                        _messages.value = (_messages.value + response.messages).takeLast(100)
                    } else {
                        // Replace cache for this ticket (refresh behavior)
                        cachedChatPanelMessageDao.deleteMessagesByTicketId(ticketId)
                        // For a refresh, the ticket's cached rows are deleted before the new page
                        // is inserted, so the cache holds exactly what was just fetched.
                        cachedChatPanelMessageDao.insertMessages(cachedMessages)
                        // Update UI
                        _messages.value = response.messages
                    }
                    
                    // Update pagination state
                    nextCursor = response.nextCursor
                    // These fields change only after a non-null response. After a failure the old
                    // cursor stays, so the next load-more asks for the same page again.
                    hasMore = response.hasMore
                    
                    // Persist pagination state
                    cachedChatPanelMessagePaginationDao.savePaginationState(
                        CachedChatPanelMessagePagination(
                            ticketId = ticketId,
                            nextCursor = response.nextCursor,
                            hasMore = response.hasMore,
                            cachedAt = timestampMillis
                        )
                    )
                    
                    // Cache images referenced by the messages
                    cacheImagesFromMessages(response.messages, ticketId)
                    
                    Napier.d("[ChatPanelVM] Cached ${cachedMessages.size} messages")
					Napier.d("[ChatPanelVM] Pagination state updated - nextCursor: $nextCursor, hasMore: $hasMore")
                } else {
                    Napier.e("[ChatPanelVM] Failed to load messages")
                }
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception loading messages: ${e.message}")
                // On error, try to show cached messages if we have no messages yet
                if (!isLoadMore && _messages.value.isEmpty()) {
                    // This runs only for a refresh that has shown nothing yet. A failed load-more
                    // keeps the list it already has.
                    loadCachedMessages(ticketId)
                }
            } finally {
                // Both flags are cleared on success, on a null response and on an exception.
                _isLoadingMessages.value = false
                _isLoadingMoreMessages.value = false
            }
        }
    }

    /**
     * Loads the next page of messages
     */
    fun loadMoreMessages() {
        val currentTicketId = _currentTicketId.value
		Napier.d("[ChatPanelVM] loadMoreMessages called - ticketId: $currentTicketId, hasMore: $hasMore, isLoading: ${_isLoadingMessages.value}, nextCursor: $nextCursor")
        
        // Load-more needs a current ticket, a known next page and no load in flight.
        if (currentTicketId != null && hasMore && !_isLoadingMessages.value) {
            loadMessages(currentTicketId, isLoadMore = true)
        } else {
			Napier.d("[ChatPanelVM] Skipping loadMore - hasMore: $hasMore, isLoading: ${_isLoadingMessages.value}, cursor: $nextCursor")
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopPolling()
        Napier.d("[ChatPanelVM] ViewModel cleared, polling stopped")
    }

    /**
     * Removes temporary image data for the given uuid
     */
    fun removeTemporaryImageData(uuid: String) {
        temporaryImageData.remove(uuid)
        Napier.d("[ChatPanelVM] Removed temporary image data")
    }
}
