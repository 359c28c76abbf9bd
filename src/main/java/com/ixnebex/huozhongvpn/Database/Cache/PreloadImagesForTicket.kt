/*
 * Warms the chat image cache for every image message already stored for a ticket, logging progress
 * and swallowing any errors.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import io.github.aakira.napier.Napier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TicketMessageCacheManager.preloadImagesForTicket(ticketId: String) {
    try {
        // The database read runs on the IO dispatcher, and the results are converted to Message
        // before filtering.
        val messages = withContext(Dispatchers.IO) {
            loadTicketMessages(ticketId).map { it.toMessage() }
        }

        val imageMessages = messages.filter { it.type == "IMAGE" && it.data.isNotEmpty() }
        Napier.i("[MESSAGE_CACHE] Preloading ${imageMessages.size} images for ticket $ticketId")

        for (message in imageMessages) {
            // Each message has its own catch, so one failing image is logged and the loop moves
            // on.
            try {
                val url = chatImageCacheManager.getImageUrl(ticketId, message.data)
                // Image data is fetched only when a non-null URL comes back.
                if (url != null) {
                    chatImageCacheManager.getImageData(ticketId, message.data)
                    Napier.i("[MESSAGE_CACHE] Preloaded image: ${message.data}")
                }
            } catch (e: Exception) {
                Napier.e("[MESSAGE_CACHE] Error preloading image ${message.data}: ${e.message}")
            }
        }
    } catch (e: Exception) {
        Napier.e("[MESSAGE_CACHE] Error preloading images for ticket: ${e.message}")
    }
}
