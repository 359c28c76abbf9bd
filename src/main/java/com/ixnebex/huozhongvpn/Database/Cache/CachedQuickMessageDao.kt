package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Cached Quick Message Dao
 */
@Dao
interface CachedQuickMessageDao {
    // insert all quick messages
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(messages: List<CachedQuickMessage>)

    // get all quick messages
    @Query("SELECT * FROM cached_quick_messages ORDER BY quickMessageOrder ASC")
    suspend fun getAllQuickMessages(): List<CachedQuickMessage>

    // delete all cached quick messages
    @Query("DELETE FROM cached_quick_messages")
    suspend fun clearAll()
}
