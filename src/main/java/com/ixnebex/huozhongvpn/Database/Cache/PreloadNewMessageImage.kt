/*
 * Warms the image cache for one new message by requesting its URL, then its data, keyed by ticket
 * and message.data, and logs and swallows any error.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.Message
import io.github.aakira.napier.Napier

/**
 * Preload image for a new message
 */
suspend fun TicketMessageCacheManager.preloadNewMessageImage(ticketId: String, message: Message) {
    try {
        chatImageCacheManager.getImageUrl(ticketId, message.data)
        chatImageCacheManager.getImageData(ticketId, message.data)
        Napier.i("[MESSAGE_CACHE] Preloaded image for new message: ${message.data}")
    } catch (e: Exception) {
        Napier.e("[MESSAGE_CACHE] Error preloading image for new message: ${e.message}")
    }
}
