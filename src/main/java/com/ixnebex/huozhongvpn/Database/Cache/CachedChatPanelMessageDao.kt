/*
 * Room data-access interface for cached chat messages of a ticket; Room generates the SQL binding
 * code from the annotations. Reads return a ticket's messages oldest first, either as a Flow or as
 * one snapshot, plus a newest-first page for loading earlier history. Writes insert or replace
 * whole rows, patch single columns by `ticketMessageId`, or delete rows.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * 缓存的聊天消息数据访问对象
 */
@Dao
interface CachedChatPanelMessageDao {
    
    /**
     * Room re-runs this query and emits a new list whenever the table changes.
     */
    @Query("SELECT * FROM cached_chat_panel_messages WHERE ticketId = :ticketId ORDER BY createdAt ASC")
    fun getMessagesByTicketIdFlow(ticketId: Int): Flow<List<CachedChatPanelMessage>>
    
    @Query("SELECT * FROM cached_chat_panel_messages WHERE ticketId = :ticketId ORDER BY createdAt ASC")
    suspend fun getMessagesByTicketId(ticketId: Int): List<CachedChatPanelMessage>
    
    /**
     * Returns up to `limit` messages older than the timestamp, newest first. With messages at 10,
     * 20, 30 and 40, a timestamp of 35 and a limit of 2, the result is 30 then 20.
     */
    @Query("SELECT * FROM cached_chat_panel_messages WHERE ticketId = :ticketId AND createdAt < :beforeTimestamp ORDER BY createdAt DESC LIMIT :limit")
    suspend fun getMessagesBeforeTimestamp(ticketId: Int, beforeTimestamp: Long, limit: Int): List<CachedChatPanelMessage>
    
    @Query("SELECT COUNT(*) FROM cached_chat_panel_messages WHERE ticketId = :ticketId")
    suspend fun getMessageCount(ticketId: Int): Int
    
    /**
     * A message whose `ticketMessageId` already exists replaces the whole stored row, including
     * its `cacheTimestamp`.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<CachedChatPanelMessage>)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: CachedChatPanelMessage)
    
    /**
     * If no row has this id, nothing changes and no error is raised.
     */
    @Query("UPDATE cached_chat_panel_messages SET userReaction = :reaction WHERE ticketMessageId = :messageId")
    suspend fun updateMessageReaction(messageId: Int, reaction: String)
    
    @Query("UPDATE cached_chat_panel_messages SET functionStatus = :functionStatus WHERE ticketMessageId = :messageId")
    suspend fun updateFunctionStatus(messageId: Int, functionStatus: String)
    
    @Query("DELETE FROM cached_chat_panel_messages WHERE ticketMessageId = :messageId")
    suspend fun deleteMessage(messageId: Int)
    
    @Query("DELETE FROM cached_chat_panel_messages WHERE ticketId = :ticketId")
    suspend fun deleteMessagesByTicketId(ticketId: Int)
    
    @Query("DELETE FROM cached_chat_panel_messages")
    suspend fun clearAllMessages()
}
