/*
 * Declares the Room data access contract for per-user connection history rows: one upsert, three
 * reads filtered by userId, and two deletes. getAllHistory returns a Flow that Room re-runs when
 * the table changes, while the suspend reads return one snapshot.
 */
package com.ixnebex.huozhongvpn.Database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import kotlinx.coroutines.flow.Flow

@Dao
interface ConnectionHistoryDao {

    @Upsert
    suspend fun upsertHistory(history: UserConnectionHistory)

    @Query("SELECT * FROM UserConnectionHistory WHERE userId = :userId")
    fun getAllHistory(userId: String): Flow<List<UserConnectionHistory>>

    @Query("SELECT * FROM UserConnectionHistory WHERE userId = :userId")
    suspend fun getAllHistorySync(userId: String): List<UserConnectionHistory>

    /**
     * Newest rows first by timeConnected, capped at five.
     */
    @Query("SELECT * FROM UserConnectionHistory WHERE userId = :userId ORDER BY timeConnected DESC LIMIT 5")
    suspend fun getLatestConnectionHistory(userId: String): List<UserConnectionHistory>

    @Query("DELETE FROM UserConnectionHistory WHERE userId = :userId")
    suspend fun deleteAllHistory(userId: String)

    @Delete
    suspend fun deleteHistory(history: UserConnectionHistory)
}
