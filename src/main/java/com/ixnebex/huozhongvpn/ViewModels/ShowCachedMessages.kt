/*
 * Maps cached message rows to chat messages and publishes them through _messages, replacing the
 * current list.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessage

/**
 * 显示缓存的消息数据
 */
private fun AIViewModel.showCachedMessages(cachedMessages: List<CachedAIMessage>) {
    val messages = cachedMessages.map { it.toAIChatMessage() }
    _messages.value = messages
}
