package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.MessagePaginationInfo
import io.github.aakira.napier.Napier

/**
 * Helper function to fetch messages with pagination support
 * @param page If null, fetches the latest page of messages. If specified, loads more paginated messages.
 * @param append If true, appends new messages to the existing messages list
 */
internal class FetchMessages(
    private val viewModel: TicketViewModel,
    private val ticketId: String,
    private val page: Int?,
    private val append: Boolean
) {
    suspend operator fun invoke() {
        try {
            // Set the loading flag before fetching: append marks isLoadingMore, otherwise
            // isLoading.
            viewModel.updateMessagePaginationInfo(ticketId) { currentInfo ->
                currentInfo.copy(isLoadingMore = append, isLoading = !append)
            }

            // A null page loads the latest page; a given page number goes through
            // loadMoreMessages.
            val messages = if (page == null) {
                // Fetch latest page with caching
                viewModel.messageCache.getMessages(ticketId, page, forceRefresh = false).getOrThrow()
            } else {
                // Load more paginated messages with caching
                viewModel.messageCache.loadMoreMessages(ticketId, page)
            }

            // Update UI with fetched messages
            val currentMessages = viewModel._messages.value.toMutableMap()

            // Append with a null page falls through to replace mode, so the ticket's list is
            // overwritten.
            if (append && page != null) {
                // Append mode: add new messages to existing ones
                val existingMessages = currentMessages[ticketId] ?: emptyList()
                // Filter out any duplicates
                val existingIds = existingMessages.map {
                    "${it.createdAt}_${it.senderId}_${it.type}_${it.data.hashCode()}"
                }.toSet()
                // Messages are matched on createdAt, senderId, type and the data hash, so two
                // distinct messages agreeing on all four count as one.
                val newMessages = messages.filter {
                    val messageId = "${it.createdAt}_${it.senderId}_${it.type}_${it.data.hashCode()}"
                    !existingIds.contains(messageId)
                }
                // distinctBy also drops duplicates within the existing list, and the merged list
                // is sorted again because new messages go in front.
                val updatedMessages = (newMessages + existingMessages).distinctBy {
                    "${it.createdAt}_${it.senderId}_${it.type}_${it.data.hashCode()}"
                }.sortedWith(FetchMessagesSortComparator())
                currentMessages[ticketId] = updatedMessages
            } else {
                // Replace mode: use fresh messages
                currentMessages[ticketId] = messages
            }

            // A fresh map is assigned each time; the previous map is never mutated.
            viewModel._messages.value = currentMessages

            // Update pagination info after successful load
            // If pagination info is not cached, create it from the loaded messages
            val paginationInfo = viewModel.messageCache.getPaginationInfo(ticketId) ?: MessagePaginationInfo(
                currentPage = page ?: 0,
                totalPages = 1,
                totalElements = messages.size,
                hasNext = false
            )

            // Without cached pagination info, hasNext is false and totalPages is 1, so no further
            // pages are offered.
            viewModel.updateMessagePaginationInfo(ticketId) { currentInfo ->
                // Update existing pagination info with hasNext and totals from the cached pagination info
                currentInfo.copy(
                    currentPage = page ?: currentInfo.currentPage,
                    isLoadingMore = false,
                    isLoading = false,
                    hasNext = paginationInfo.hasNext,
                    totalPages = paginationInfo.totalPages,
                    totalElements = paginationInfo.totalElements
                )
            }
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] - Error fetching messages: ${e.message}")

            // Try to load from cache as a fallback
            try {
                // The fallback reads the latest page and replaces the ticket's list; when
                // appending an older page the loaded list is kept instead. An empty result leaves the
                // list untouched.
                val cachedMessages = viewModel.messageCache.getMessages(ticketId, null, forceRefresh = false).getOrDefault(emptyList())
                if (cachedMessages.isNotEmpty() && !(append && page != null)) {
                    val currentMessages = viewModel._messages.value.toMutableMap()
                    currentMessages[ticketId] = cachedMessages
                    viewModel._messages.value = currentMessages
                    Napier.i("[TicketViewModel] - Loaded ${cachedMessages.size} messages from cache as fallback")
                }
            } catch (cacheError: Exception) {
                Napier.e("[TicketViewModel] - Cache fallback also failed: ${cacheError.message}")
            }

            // Both flags are cleared whether or not the fallback worked; other pagination fields
            // stay as they were.
            viewModel.updateMessagePaginationInfo(ticketId) { currentInfo ->
                currentInfo.copy(
                    isLoadingMore = false,
                    isLoading = false
                )
            }
        }
    }
}
