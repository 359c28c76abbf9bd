/*
 * Writes one fetched page of chats into the local cache. It clears, then inserts, then saves the
 * pagination state. A first-page load wipes the user's cached chats before inserting, while
 * load-more appends. The response's cursor and hasMore are saved per user for the next page.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChat
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPagination
import com.ixnebex.huozhongvpn.Network.AIChatsResponse

/**
 * 替换缓存的对话数据
 */
private suspend fun AIViewModel.replaceCachedChats(
    isLoadMore: Boolean,
    cachedChats: List<CachedAIChat>,
    response: AIChatsResponse,
    currentTime: Long
) {
    // 如果不是加载更多，先清空现有缓存
    if (!isLoadMore && currentUserId.isNotEmpty()) {
        // With an empty user id, nothing is cleared, so old rows remain alongside the inserted
        // ones.
        cachedAIChatDao.clearAllChats(currentUserId)
    }

    // 保存新的对话数据
    cachedAIChatDao.insertChats(cachedChats)

    // 更新分页状态
    if (currentUserId.isNotEmpty()) {
        // The state is keyed by user, so a blank id skips saving it.
        val paginationState = CachedAIChatPagination(
            currentUserId,
            response.nextCursor,
            response.hasMore,
            currentTime
        )
        cachedAIChatPaginationDao.savePaginationState(paginationState)
    }

}
