package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 本地缓存工单列表DAO接口
 */
@Dao
interface CachedTicketListDao {
    /**
     * 插入或更新工单列表数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(tickets: List<CachedTicketListItem>)
    
    /**
     * 插入或更新单个工单列表数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTicket(ticket: CachedTicketListItem)
    
    /**
     * 获取所有缓存的工单列表
     */
    @Query("SELECT * FROM cached_ticket_list ORDER BY updatedAt DESC")
    suspend fun getAllTickets(): List<CachedTicketListItem>
    
    /**
     * 删除指定工单的缓存
     */
    @Query("DELETE FROM cached_ticket_list WHERE ticketId = :ticketId")
    suspend fun deleteTicket(ticketId: Long)
    
    /**
     * 清除所有缓存的工单列表
     */
    @Query("DELETE FROM cached_ticket_list")
    suspend fun clearAll()

    /**
     * 更新指定工单的回复状态
     */
    @Query("UPDATE cached_ticket_list SET replyStatus = :status WHERE ticketId = :ticketId")
    suspend fun updateStatus(ticketId: Long, status: String)

    /**
     * 根据用户名查询缓存
     */
    @Query("SELECT * FROM cached_ticket_list WHERE username = :username ORDER BY updatedAt DESC")
    suspend fun getTicketsByUsername(username: String): List<CachedTicketListItem>
}
