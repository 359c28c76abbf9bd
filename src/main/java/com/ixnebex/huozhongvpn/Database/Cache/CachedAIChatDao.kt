/*
 * Room DAO over cached_ai_chats: reads filter by owner and skip rows whose isDeleted flag is set,
 * inserts overwrite rows sharing a chatId, and removal is either a soft flag or a hard delete.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CachedAIChatDao {
    /**
     * One-time snapshot sorted by updatedAt, newest first.
     */
    @Query("SELECT * FROM cached_ai_chats WHERE userId = :userId AND isDeleted = 0 ORDER BY updatedAt DESC")
    suspend fun getAllChats(userId: String): List<CachedAIChat>

    /**
     * Sorted by createdAt rather than updatedAt, so its order can differ from getAllChats; Room
     * emits a new list whenever the table changes.
     */
    @Query("SELECT * FROM cached_ai_chats WHERE userId = :userId AND isDeleted = 0 ORDER BY createdAt DESC")
    fun getAllChatsFlow(userId: String): Flow<List<CachedAIChat>>

    @Query("SELECT * FROM cached_ai_chats WHERE username = :username AND isDeleted = 0 ORDER BY updatedAt DESC")
    suspend fun getChatsByUsername(username: String): List<CachedAIChat>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChat(chat: CachedAIChat)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChats(chats: List<CachedAIChat>)

    /**
     * The row stays in the table but drops out of every read and count here.
     */
    @Query("UPDATE cached_ai_chats SET isDeleted = 1 WHERE chatId = :chatId")
    suspend fun markChatAsDeleted(chatId: Int)

    @Query("DELETE FROM cached_ai_chats WHERE chatId = :chatId")
    suspend fun deleteChat(chatId: Int)

    /**
     * Hard-deletes all of the user's rows, soft-deleted ones included.
     */
    @Query("DELETE FROM cached_ai_chats WHERE userId = :userId")
    suspend fun clearAllChats(userId: String)

    @Query("SELECT COUNT(*) FROM cached_ai_chats WHERE userId = :userId AND isDeleted = 0")
    suspend fun getChatCount(userId: String): Int
}
