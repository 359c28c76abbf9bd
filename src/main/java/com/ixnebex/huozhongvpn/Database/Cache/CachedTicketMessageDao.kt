package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * 缓存消息 DAO
 */
@Dao
interface CachedTicketMessageDao {

    /**
     * 插入单条消息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: CachedTicketMessage)

    /**
     * 批量插入消息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<CachedTicketMessage>)

    /**
     * 过滤并添加新消息
     * 
     * 只添加本地不存在的消息
     */
    suspend fun addMessagesToTicket(ticketId: String, messages: List<CachedTicketMessage>) {
        // 获取本地已有的消息 ID
        val existingMessageIds = getMessagesForTicketOnce(ticketId)
            .map { it.messageId }
            .toSet()
        
        // 过滤未缓存的消息
        val messagesToInsert = messages.filter { it.messageId !in existingMessageIds }
        
        // 批量插入
        insertMessages(messagesToInsert)
    }

    /**
     * 获取工单的所有消息（Flow）
     * 
     * 排序：按发送时间正序（从旧到新）
     */
    @Query("SELECT * FROM cached_ticket_messages WHERE ticketId = :ticketId ORDER BY createdAt ASC")
    fun getMessagesForTicket(ticketId: String): Flow<List<CachedTicketMessage>>

    /**
     * 获取工单的所有消息（一次性）
     * 
     * 排序：按发送时间正序（从旧到新）
     */
    @Query("SELECT * FROM cached_ticket_messages WHERE ticketId = :ticketId ORDER BY createdAt ASC")
    suspend fun getMessagesForTicketOnce(ticketId: String): List<CachedTicketMessage>

    /**
     * 获取指定消息
     */
    @Query("SELECT * FROM cached_ticket_messages WHERE messageId = :messageId")
    suspend fun getMessageById(messageId: String): CachedTicketMessage?

    /**
     * 删除工单的所有消息
     */
    @Query("DELETE FROM cached_ticket_messages WHERE ticketId = :ticketId")
    suspend fun deleteMessagesForTicket(ticketId: String)

    /**
     * 删除指定消息
     */
    @Query("DELETE FROM cached_ticket_messages WHERE messageId = :messageId")
    suspend fun deleteMessage(messageId: String)

    /**
     * 清理过期缓存
     */
    @Query("DELETE FROM cached_ticket_messages WHERE cachedTime < :expiredTime")
    suspend fun deleteExpiredMessages(expiredTime: Long)

    /**
     * 清空所有消息
     */
    @Query("DELETE FROM cached_ticket_messages")
    suspend fun deleteAllMessages()

    /**
     * 获取消息总数
     */
    @Query("SELECT COUNT(*) FROM cached_ticket_messages WHERE ticketId = :ticketId")
    suspend fun getMessageCountForTicket(ticketId: String): Int

    /**
     * 获取最新消息时间
     * 
     * 返回指定工单本地消息的最新发送时间
     */
    @Query("SELECT MAX(createdAt) FROM cached_ticket_messages WHERE ticketId = :ticketId")
    suspend fun getLatestMessageTime(ticketId: String): Long?

    /**
     * 获取最旧消息时间
     * 
     * 返回指定工单本地消息的最旧发送时间
     */
    @Query("SELECT MIN(createdAt) FROM cached_ticket_messages WHERE ticketId = :ticketId")
    suspend fun getEarliestMessageTime(ticketId: String): Long?
}
