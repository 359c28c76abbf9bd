/*
 * Declares the Room queries over cache_metadata: an upsert by key, lookups of a whole row or just
 * its value, an update that changes only an existing row (the timestamp defaults to call time),
 * single and full deletes, and a Flow of all rows.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.datetime.Clock
import kotlinx.coroutines.flow.Flow

@Dao
interface CacheMetadataDao {
    /**
     * REPLACE drops any row with the same key and writes the new one, so lastUpdated comes from
     * the object passed in, not from insert time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCacheMetadata(metadata: CacheMetadata)

    @Query("SELECT * FROM cache_metadata WHERE `key` = :keyParam")
    suspend fun getCacheMetadata(keyParam: String): CacheMetadata?

    @Query("SELECT value FROM cache_metadata WHERE `key` = :keyParam")
    suspend fun getCacheMetadataValue(keyParam: String): String?

    @Query("UPDATE cache_metadata SET value = :value, lastUpdated = :timestamp WHERE `key` = :keyParam")
    suspend fun updateCacheMetadata(keyParam: String, value: String, timestamp: Long = Clock.System.now().toEpochMilliseconds())

    @Query("DELETE FROM cache_metadata WHERE `key` = :keyParam")
    suspend fun deleteCacheMetadata(keyParam: String)

    @Query("DELETE FROM cache_metadata")
    suspend fun deleteAllCacheMetadata()

    /**
     * Not suspend, because the returned Flow re-emits the full list whenever the table changes.
     */
    @Query("SELECT * FROM cache_metadata")
    fun getAllCacheMetadata(): Flow<List<CacheMetadata>>
}
