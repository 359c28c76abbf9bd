package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * AI助手消息缓存 Dao
 * 提供消息缓存的增删改查操作
 */
@Dao
interface CachedAIMessageDao {

    /**
     * 插入消息到缓存
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: CachedAIMessage)

    /**
     * 批量插入消息到缓存
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<CachedAIMessage>)

    /**
     * 根据chatId获取消息列表（按时间降序）
     */
    @Query("SELECT * FROM cached_ai_messages WHERE chatId = :chatId ORDER BY createdAt DESC")
    suspend fun getMessagesByChatId(chatId: Int): List<CachedAIMessage>

    /**
     * 根据chatId获取消息列表（Flow，用于实时监听）
     */
    @Query("SELECT * FROM cached_ai_messages WHERE chatId = :chatId ORDER BY createdAt DESC")
    fun getMessagesByChatIdFlow(chatId: Int): Flow<List<CachedAIMessage>>

    /**
     * 根据chatId和时间戳获取更早的消息
     */
    @Query("SELECT * FROM cached_ai_messages WHERE chatId = :chatId AND createdAt < :beforeTimestamp ORDER BY createdAt DESC LIMIT :limit")
    suspend fun getMessagesBeforeTimestamp(chatId: Int, beforeTimestamp: Long, limit: Int): List<CachedAIMessage>

    /**
     * 根据chatId删除所有消息
     */
    @Query("DELETE FROM cached_ai_messages WHERE chatId = :chatId")
    suspend fun deleteMessagesByChatId(chatId: Int)

    /**
     * 删除单条消息
     */
    @Query("DELETE FROM cached_ai_messages WHERE chatMessageId = :messageId")
    suspend fun deleteMessage(messageId: Int)

    /**
     * 更新消息的消息反应状态
     */
    @Query("UPDATE cached_ai_messages SET userReaction = :reaction WHERE chatMessageId = :messageId")
    suspend fun updateMessageReaction(messageId: Int, reaction: String)

    /**
     * 更新消息的functionStatus
     */
    @Query("UPDATE cached_ai_messages SET functionStatus = :functionStatus WHERE chatMessageId = :messageId")
    suspend fun updateFunctionStatus(messageId: Int, functionStatus: String)

    /**
     * 清理所有缓存
     */
    @Query("DELETE FROM cached_ai_messages")
    suspend fun clearAllMessages()

    /**
     * 获取某个chatId的消息数量
     */
    @Query("SELECT COUNT(*) FROM cached_ai_messages WHERE chatId = :chatId")
    suspend fun getMessageCount(chatId: Int): Int
}
