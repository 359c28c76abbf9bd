/*
 * Room DAO for cached_poster_data, where every call suspends. Inserts replace rows on a key
 * conflict, and lookups go by posterId or posterName. Deletes go by id, filter tag, age, or all
 * rows at once. Size and count aggregates and an oldest-first listing read the cache as a whole.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CachedPosterDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedPoster(poster: CachedPosterData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedPosters(posters: List<CachedPosterData>)

    /**
     * Reads only the blob column and returns null when no row matches the id.
     */
    @Query("SELECT posterData FROM cached_poster_data WHERE posterId = :posterId")
    suspend fun getCachedPosterData(posterId: String): ByteArray?

    @Query("SELECT * FROM cached_poster_data WHERE posterId = :posterId")
    suspend fun getCachedPoster(posterId: String): CachedPosterData?

    @Query("SELECT * FROM cached_poster_data WHERE posterName = :posterName")
    suspend fun getCachedPosterByName(posterName: String): CachedPosterData?

    @Query("DELETE FROM cached_poster_data WHERE cachedTime < :expiredTime")
    suspend fun deleteExpiredPosters(expiredTime: Long)

    @Query("DELETE FROM cached_poster_data WHERE posterId = :posterId")
    suspend fun deleteCachedPoster(posterId: String)

    @Query("DELETE FROM cached_poster_data")
    suspend fun deleteAllCachedPosters()

    @Query("SELECT * FROM cached_poster_data")
    suspend fun getAllCachedPosters(): List<CachedPosterData>

    @Query("DELETE FROM cached_poster_data WHERE posterFilter = :posterFilter")
    suspend fun deleteCachedPostersByFilter(posterFilter: String)

    /**
     * SUM over an empty table is NULL, hence the nullable Long; it totals the stored fileSize
     * values, not the lengths of the byte arrays.
     */
    @Query("SELECT SUM(fileSize) FROM cached_poster_data")
    suspend fun getTotalPosterCacheSize(): Long?

    @Query("SELECT COUNT(*) FROM cached_poster_data")
    suspend fun getCachedPostersCount(): Int

    /**
     * Ascending cachedTime puts the earliest-cached posters first, and a limit of 3 returns at
     * most three rows.
     */
    @Query("SELECT * FROM cached_poster_data ORDER BY cachedTime ASC LIMIT :limit")
    suspend fun getOldestCachedPosters(limit: Int): List<CachedPosterData>
}
