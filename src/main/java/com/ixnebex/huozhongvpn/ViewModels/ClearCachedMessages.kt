/*
 * Clears cached chat messages for one chat or for all chats, logging failures instead of throwing.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

/**
 * 清除缓存的消息数据
 */
private suspend fun AIViewModel.clearMessageCache(chatId: Int? = null) {
    try {
        // For a given chat, its messages, pagination state and images are all removed.
        if (chatId != null) {
            cachedAIMessageDao.deleteMessagesByChatId(chatId)
            cachedAIMessagePaginationDao.clearPaginationState(chatId)
            cachedAIImageDataDao.deleteImagesByChatId(chatId)
        } else {
            // With no chat id, only messages and pagination states are cleared, and image data is
            // left in place.
            cachedAIMessageDao.clearAllMessages()
            cachedAIMessagePaginationDao.clearAllPaginationStates()
        }
    } catch (e: Exception) {
        // The exception is not rethrown, so callers cannot tell whether clearing succeeded.
        Napier.e("Error clearing message cache", null, "[AIViewModel]")
    }
}
