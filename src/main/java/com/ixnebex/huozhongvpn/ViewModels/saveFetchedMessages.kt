package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.AIChatMessage

internal suspend fun AIViewModel.saveFetchedMessages(fetchedMessages: List<AIChatMessage>, chatId: Int) {
    // Every cached row is tagged with the same chatId.
    cachedAIMessageDao.insertMessages(fetchedMessages.map { it.toCached(chatId) })
}
