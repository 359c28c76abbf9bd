package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage

/**
 * Bulk insert multiple changed cached messages
 *
 * Helper method to write multiple modified ticket messages to the local database cache
 * in a single operation.
 */
suspend fun ChatPanelViewModel.insertChangedCachedMessages(cachedChangedMessages: List<CachedChatPanelMessage>) {
    // Changed rows use the same insertMessages call as new rows.
    cachedChatPanelMessageDao.insertMessages(cachedChangedMessages)
}
