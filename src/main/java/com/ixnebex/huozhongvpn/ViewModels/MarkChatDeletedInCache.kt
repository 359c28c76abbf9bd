/*
 * Flags a chat as deleted in the cache and removes its cached messages, pagination state and
 * images. Errors propagate to the caller.
 */
package com.ixnebex.huozhongvpn.ViewModels

/**
 * 在缓存中标记对话为已删除
 */
private suspend fun AIViewModel.markChatDeletedInCache(chatId: Int) {
    cachedAIChatDao.markChatAsDeleted(chatId)
    // 同时删除该对话的所有消息
    cachedAIMessageDao.deleteMessagesByChatId(chatId)
    cachedAIMessagePaginationDao.clearPaginationState(chatId)
    cachedAIImageDataDao.deleteImagesByChatId(chatId)
}
