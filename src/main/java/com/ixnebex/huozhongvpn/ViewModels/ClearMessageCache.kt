/*
 * Removes cached chat data for one ticket or for all tickets; any failure is logged rather than
 * thrown to the caller.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

/**
 * Clear message cache for specific ticket or all tickets
 */
internal suspend fun ChatPanelViewModel.clearMessageCache(ticketId: Int? = null) {
    try {
            // For a single ticket, its messages, pagination state and cached images are all
            // removed.
            if (ticketId != null) {
                cachedChatPanelMessageDao.deleteMessagesByTicketId(ticketId)
                cachedChatPanelMessagePaginationDao.clearPaginationState(ticketId)
                cachedChatPanelImageDataDao.deleteImagesByTicketId(ticketId)
                Napier.d("[ChatPanelVM] Message cache cleared for chat")
            } else {
                // When all tickets are cleared, messages and pagination state are removed but
                // cached images are kept.
                cachedChatPanelMessageDao.clearAllMessages()
                cachedChatPanelMessagePaginationDao.clearAllPaginationStates()
                Napier.d("[ChatPanelVM] All message caches cleared")
            }
    } catch (e: Exception) {
        // Deletions already done before the failure are not rolled back.
        Napier.e("[ChatPanelVM] Error clearing message cache: ${e.message}")
    }
}
