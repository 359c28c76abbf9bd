package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 本地缓存工单信息DAO接口
 */
@Dao
interface CachedTicketInfoDao {
    /**
     * 插入或更新工单信息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTicketInfo(info: CachedTicketInfo)
    
    /**
     * 根据工单ID获取缓存的信息
     */
    @Query("SELECT * FROM cached_ticket_info WHERE ticketId = :ticketId")
    suspend fun getTicketInfo(ticketId: Long): CachedTicketInfo?
    
    /**
     * 删除指定工单的缓存信息
     */
    @Query("DELETE FROM cached_ticket_info WHERE ticketId = :ticketId")
    suspend fun deleteTicketInfo(ticketId: Long)
    
    /**
     * 清除所有缓存的工单信息
     */
    @Query("DELETE FROM cached_ticket_info")
    suspend fun clearAll()
}
