package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage

/**
 * Bulk insert multiple new cached messages
 *
 * Helper method to insert multiple new ticket messages into the local database cache in a single
 * operation.
 */
suspend fun ChatPanelViewModel.insertNewCachedMessages(cachedNewMessages: List<CachedChatPanelMessage>) {
    // The whole list is written in one DAO call, with no filtering here.
    cachedChatPanelMessageDao.insertMessages(cachedNewMessages)
}
