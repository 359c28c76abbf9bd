/*
 * Maps cached chat rows to AIChat models and publishes them through _chatsList, replacing the
 * previous list.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChat

/**
 * 显示缓存的对话数据
 */
private fun AIViewModel.showCachedChats(cachedChats: List<CachedAIChat>) {
    val chats = cachedChats.map { it.toAIChat() }
    _chatsList.value = chats
}
