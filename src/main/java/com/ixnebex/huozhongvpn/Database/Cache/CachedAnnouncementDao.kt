/*
 * Declares the Room queries on cached_announcements. They read the rows as a list, as a live Flow
 * or as one row by id. They insert rows, replacing any row that conflicts on a key, delete one row
 * or all rows, and count the rows. They also return the newest cacheTimestamp.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CachedAnnouncementDao {

    @Query("SELECT * FROM cached_announcements")
    fun getAllAnnouncementsFlow(): Flow<List<CachedAnnouncement>>

    @Query("SELECT * FROM cached_announcements")
    suspend fun getAllAnnouncements(): List<CachedAnnouncement>

    /**
     * Returns null when no row has this id. Since announcementId is the primary key, at most one
     * row can match.
     */
    @Query("SELECT * FROM cached_announcements WHERE announcementId = :id")
    suspend fun getAnnouncementById(id: String): CachedAnnouncement?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAnnouncements(announcements: List<CachedAnnouncement>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAnnouncement(announcement: CachedAnnouncement)

    @Query("DELETE FROM cached_announcements")
    suspend fun clearAllAnnouncements()

    @Query("DELETE FROM cached_announcements WHERE announcementId = :id")
    suspend fun deleteAnnouncement(id: String)

    @Query("SELECT COUNT(*) FROM cached_announcements")
    suspend fun getAnnouncementCount(): Int

    /**
     * MAX over an empty table yields NULL, so this returns null when nothing is cached.
     */
    @Query("SELECT MAX(cacheTimestamp) FROM cached_announcements")
    suspend fun getLatestCacheTimestamp(): Long?
}
