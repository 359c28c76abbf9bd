/*
 * Declares Room access to per-user DataUsage rows. updateDataUsed adds to the stored counter in
 * SQL and returns the number of rows changed, so a result of 0 means no row exists for that userId
 * and nothing was recorded.
 */
package com.ixnebex.huozhongvpn.Database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.ixnebex.huozhongvpn.Network.DataUsage
import kotlinx.coroutines.flow.Flow

@Dao
interface DataUsageDao {

    @Upsert
    suspend fun upsertDataUsage(dataUsage: DataUsage)

    @Query("UPDATE DataUsage SET dataUsed = dataUsed + :dataUsed WHERE userId = :userId")
    suspend fun updateDataUsed(dataUsed: Long, userId: String): Int

    @Query("SELECT * FROM DataUsage WHERE userId = :userId")
    fun getDataUsage(userId: String): Flow<DataUsage?>

    @Query("SELECT * FROM DataUsage WHERE userId = :userId")
    suspend fun getDataUsageOnce(userId: String): DataUsage?

    @Delete
    suspend fun deleteDataUsage(dataUsage: DataUsage)
}
