package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.SendMessageRequest

import io.github.aakira.napier.Napier

import kotlinx.coroutines.withContext

internal suspend fun TicketViewModel.sendStackTrace(
    stackTraceMessage: String,
    ticketId: String,
    onComplete: () -> Unit
) {
    // Failures are only logged, so callers never see an exception and cannot tell success from
    // failure.
    try {
        Napier.i(stackTraceMessage)
        // Create SendMessageRequest object
        val messageRequest = SendMessageRequest(
            isUserMessage = true,
            type = "Text",
            data = stackTraceMessage
        )

        // Call the sendMessage method with ticketId and messageRequest
        val sentMessage = withContext(applicationScope.coroutineContext) {
            // Runs the request under the application scope's context rather than the caller's.
            apiService.sendMessage(ticketId, messageRequest)
        }

        // Copy the sent message as a non-temporary message
        val newMessage = Message(
            type = sentMessage.type,
            data = sentMessage.data,
            createdAt = sentMessage.createdAt,
            isUserMessage = sentMessage.isUserMessage,
            imageUrl = sentMessage.imageUrl,
            senderId = sentMessage.senderId,
            isTemporary = false
        )

        // Add the message to the cache
        messageCache.addMessage(ticketId, newMessage)

        // Update local UI state
        _messages.value = _messages.value.toMutableMap().apply {
            // Appends at the end of this ticket's list, starting a new list if absent; a fresh map
            // is assigned so observers see a changed value.
            put(ticketId, this[ticketId].orEmpty() + newMessage)
        }

        onComplete()
    } catch (e: Exception) {
        Napier.e("[TicketViewModel] - Error sending stack trace: ${e.message}")
        onComplete()
    }
}
