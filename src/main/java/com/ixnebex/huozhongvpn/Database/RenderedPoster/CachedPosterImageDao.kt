/*
 * Declares Room database access for cached rendered poster images, scoped by userId and, for
 * single rows, by posterId. Callers read, count, insert or replace, and delete rows, and can prune
 * by cachedAt age. Every method is a suspend function.
 */
package com.ixnebex.huozhongvpn.Database.RenderedPoster

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CachedPosterImageDao {
    @Query("SELECT * FROM rendered_poster_images WHERE userId = :userId")
    suspend fun getAllUserPosterImages(userId: String): List<RenderedPosterImage>

    /**
     * Returns null when no row matches both the user and the poster id.
     */
    @Query("SELECT * FROM rendered_poster_images WHERE userId = :userId AND posterId = :posterId")
    suspend fun getPosterImage(userId: String, posterId: String): RenderedPosterImage?

    @Query("SELECT * FROM rendered_poster_images WHERE userId = :userId AND posterType = :posterType")
    suspend fun getPosterImagesByType(userId: String, posterType: String): List<RenderedPosterImage>

    /**
     * A user with no cached rows yields 0.
     */
    @Query("SELECT COUNT(*) FROM rendered_poster_images WHERE userId = :userId")
    suspend fun getUserPosterCount(userId: String): Int

    /**
     * REPLACE overwrites an existing row whose key or unique constraint conflicts, instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPosterImage(posterImage: RenderedPosterImage)

    @Query("DELETE FROM rendered_poster_images WHERE userId = :userId AND posterId = :posterId")
    suspend fun deletePosterImage(userId: String, posterId: String)

    @Query("DELETE FROM rendered_poster_images WHERE userId = :userId")
    suspend fun deleteAllUserPosterImages(userId: String)

    /**
     * The comparison is strict: with timestamp 1000, a row cached at 999 is deleted but one cached
     * at 1000 is kept.
     */
    @Query("DELETE FROM rendered_poster_images WHERE cachedAt < :timestamp")
    suspend fun deleteOldPosterImages(timestamp: Long)

    @Query("DELETE FROM rendered_poster_images")
    suspend fun deleteAllPosterImages()
}
