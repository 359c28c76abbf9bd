/*
 * Converts updated messages into cached rows tagged with chatId and inserts them through the DAO.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.AIChatMessage

internal suspend fun AIViewModel.saveUpdatedMessages(updatedMessages: List<AIChatMessage>, chatId: Int) {
    cachedAIMessageDao.insertMessages(updatedMessages.map { it.toCached(chatId) })
}
