package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest
import kotlinx.datetime.Clock
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Sends a stack trace as a chat panel message
 *
 * Error Handling:
 * If send fails, logs the failure and continues normal operation.
 */
suspend fun ChatPanelViewModel.sendStackTraceCoroutine(
    stackTraceMessage: String,
    ticketId: Int,
    onComplete: () -> Unit
) {
    // Polling is stopped before the send and restarted on every path below except cancellation, so
    // the new message is not raced by a poll.
    try {
        Napier.i("[ChatPanelVM] Sending stack trace - Size: ${stackTraceMessage.length} chars")

        // Set sending indicator
        _isSendingMessage.value = true

        // Stop polling during send
        stopPolling()

        val request = SendChatPanelMessageRequest(
            messageText = stackTraceMessage,
            images = emptyList(),
            isFunctionCalled = false
        )

        // The network call runs on the IO dispatcher and returns here before the UI state is
        // updated.
        val response = withContext(Dispatchers.IO) {
            apiService.sendChatPanelMessage(ticketId, request)
        }

        if (response != null) {
            Napier.i("[ChatPanelVM] Stack trace sent successfully")

            // Add conversation message to local list
            val conversationMessage = ChatPanelMessage(
                ticketMessageId = response.ticketMessageId,
                senderId = response.senderId,
                senderType = response.senderType,
                senderUsername = response.senderUsername,
                messageText = response.messageText,
                createdAt = response.createdAt,
                userReaction = response.userReaction,
                isFunctionCalled = response.isFunctionCalled,
                functionStatus = response.functionStatus,
                images = response.images
            )

            // Avoid duplicates
            if (!_messages.value.any { it.ticketMessageId == conversationMessage.ticketMessageId }) {
                // The message is prepended, so the list stays newest first. The id check above
                // keeps a repeated id out of both the list and the cache.
                _messages.value = listOf(conversationMessage) + _messages.value

                // Cache the message
                val currentTime = Clock.System.now().toEpochMilliseconds()
                // Images are stored as a JSON string. The cache row is written only when the
                // message was new to the list.
                val cachedMessage = CachedChatPanelMessage(
                    ticketMessageId = conversationMessage.ticketMessageId,
                    ticketId = ticketId,
                    senderType = conversationMessage.senderType,
                    senderId = conversationMessage.senderId,
                    senderUsername = conversationMessage.senderUsername,
                    messageText = conversationMessage.messageText,
                    createdAt = conversationMessage.createdAt,
                    userReaction = conversationMessage.userReaction,
                    isFunctionCalled = conversationMessage.isFunctionCalled,
                    functionStatus = conversationMessage.functionStatus,
                    images = Json.encodeToString(conversationMessage.images),
                    cacheTimestamp = currentTime
                )
                cachedChatPanelMessageDao.insertMessage(cachedMessage)
            }

            // Small delay before resuming polling
            delay(500)
        } else {
            Napier.e("[ChatPanelVM] Stack trace send failed - null response")
        }

        // Resume polling and complete
        startPolling()
        // Success and null-response paths both end with startPolling and then onComplete.
        onComplete()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failure is only logged. Polling still resumes and onComplete still runs, so the caller
        // is not left waiting.
        Napier.e("[ChatPanelVM] Stack trace send failed - Error: ${e.message}")
        // Don't throw - failures are logged and user continues
        startPolling()
        onComplete()
    } finally {
        // The sending flag is cleared on every exit, including exceptions.
        _isSendingMessage.value = false
    }
}
