/*
 * Declares suspend calls to read, save and clear CachedAIChatPagination state, either per user or
 * for all users at once.
 */
package com.ixnebex.huozhongvpn.Database.Cache

interface CachedAIChatPaginationDao {

    suspend fun getPaginationState(userId: String): CachedAIChatPagination?

    suspend fun savePaginationState(state: CachedAIChatPagination)

    suspend fun clearPaginationState(userId: String)

    suspend fun clearAllPaginationStates()
}
