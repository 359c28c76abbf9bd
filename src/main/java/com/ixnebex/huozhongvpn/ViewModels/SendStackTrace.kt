package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.toMessage
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CancellationException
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
        // Create the text message request
        val messageRequest = SendChatPanelMessageRequest(
            messageText = stackTraceMessage
        )

        // Send the message request to the ticket; a message the server did not accept is a failure
        val sentMessage = withContext(applicationScope.coroutineContext) {
            // Runs the request under the application scope's context rather than the caller's.
            apiService.sendChatPanelMessage(ticketId.toInt(), messageRequest)
        } ?: error("Stack trace not sent to ticket $ticketId")

        // Copy the sent message as the server stored it
        val newMessage = sentMessage.toMessage()

        // Add the message to the cache
        messageCache.addMessage(ticketId, newMessage)

        // Update local UI state
        _messages.value = _messages.value.toMutableMap().apply {
            // Appends at the end of this ticket's list, starting a new list if absent; a fresh map
            // is assigned so observers see a changed value.
            put(ticketId, this[ticketId].orEmpty() + newMessage)
        }

        onComplete()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Napier.e("[TicketViewModel] - Error sending stack trace: ${e.message}")
        onComplete()
    }
}
