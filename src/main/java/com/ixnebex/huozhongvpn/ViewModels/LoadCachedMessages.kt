/*
 * Converts cached messages to chat panel messages and replaces the whole message list with them,
 * keeping their order.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage

/**
 * Load cached messages into the message list
 */
internal fun ChatPanelViewModel.loadCachedMessages(cachedMessages: List<CachedChatPanelMessage>) {
    val messages = cachedMessages.map { cached ->
        cached.toChatPanelMessage()
    }
    _messages.value = messages
}
