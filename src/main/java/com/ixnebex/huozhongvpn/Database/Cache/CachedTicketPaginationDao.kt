package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 数据访问对象：缓存工单分页信息
 */
@Dao
interface CachedTicketPaginationDao {

    /**
     * 插入或更新分页信息
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertPaginationInfo(paginationInfo: CachedTicketPagination)

    /**
     * 获取指定工单的分页信息
     */
    @Query("SELECT * FROM cached_ticket_pagination WHERE ticketId = :ticketId")
    suspend fun getPaginationInfo(ticketId: String): CachedTicketPagination?

    /**
     * 删除指定工单的分页信息
     */
    @Query("DELETE FROM cached_ticket_pagination WHERE ticketId = :ticketId")
    suspend fun deletePaginationInfo(ticketId: String)

    /**
     * 删除所有分页信息
     */
    @Query("DELETE FROM cached_ticket_pagination")
    suspend fun deleteAllPaginationInfo()

    /**
     * 删除最后获取时间早于指定时间的分页信息
     */
    @Query("DELETE FROM cached_ticket_pagination WHERE lastFetchTime < :expiredTime")
    suspend fun deleteExpiredPaginationInfo(expiredTime: Long)
}
