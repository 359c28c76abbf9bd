/*
 * A Room DAO for the pagination table. Saving replaces any row with the same chatId, so each chat
 * keeps at most one state. getPaginationState returns null when nothing is saved. The clear
 * methods delete either one chat's row or every row.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CachedAIMessagePaginationDao {
    
    /**
     * 保存或更新分页状态
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePaginationState(state: CachedAIMessagePagination)
    
    /**
     * 获取群组的分页状态
     */
    @Query("SELECT * FROM cached_ai_message_pagination WHERE chatId = :chatId")
    suspend fun getPaginationState(chatId: Int): CachedAIMessagePagination?
    
    /**
     * 清除特定群组的分页状态
     */
    @Query("DELETE FROM cached_ai_message_pagination WHERE chatId = :chatId")
    suspend fun clearPaginationState(chatId: Int)
    
    /**
     * 清除所有分页状态
     */
    @Query("DELETE FROM cached_ai_message_pagination")
    suspend fun clearAllPaginationStates()
}
