/*
 * Replaces all cached quick messages with the given list, stored in the order given.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.QuickMessage

/**
 * Save quick messages to local database
 */
internal suspend fun ChatPanelViewModel.saveQuickMessages(sorted: List<QuickMessage>) {
    // Clearing first drops entries that are missing from the new list.
    cachedQuickMessageDao.clearAll()
    val cachedList = sorted.map { item ->
        item.toCachedQuickMessage()
    }
    cachedQuickMessageDao.insertAll(cachedList)
}
