/*
 * Warms image URLs for newly received image messages of a ticket, logging each result.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.Message

import io.github.aakira.napier.Napier

suspend fun TicketMessageCacheManager.preloadNewMessageImages(
    newMessages: List<Message>,
    ticketId: String
) {
    val imageMessages = newMessages.filter { it.type == "IMAGE" && it.data.isNotEmpty() }
    for (message in imageMessages) {
        // Only getImageUrl is called here; a failure for one message is logged and the rest
        // continue.
        try {
            chatImageCacheManager.getImageUrl(ticketId, message.data)
            Napier.i("[MESSAGE_CACHE] Preloaded image for new message: ${message.data}")
        } catch (e: Exception) {
            Napier.e("[MESSAGE_CACHE] Error preloading image: ${e.message}")
        }
    }
}
