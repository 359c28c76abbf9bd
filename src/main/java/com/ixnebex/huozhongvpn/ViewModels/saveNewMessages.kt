package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.AIChatMessage

internal suspend fun AIViewModel.saveNewMessages(newMessages: List<AIChatMessage>, chatId: Int) {
    // Same conversion as for fetched messages; the rows take this chatId.
    cachedAIMessageDao.insertMessages(newMessages.map { it.toCached(chatId) })
}
