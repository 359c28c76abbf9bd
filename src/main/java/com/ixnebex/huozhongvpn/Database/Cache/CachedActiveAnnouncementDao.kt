/*
 * Declares Room queries over cached active announcements: two lists in the same order, one fetched
 * once and one observed as a Flow. It also provides the newest cache timestamp, a bulk insert that
 * replaces rows on conflict, and deletes.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

// 活动公告缓存DAO
@Dao
interface CachedActiveAnnouncementDao {
    /**
     * Rows are sorted by ascending order value, and ties go to the larger announcementId first by
     * string comparison.
     */
    @Query("SELECT * FROM cached_active_announcements ORDER BY announcementOrder ASC, announcementId DESC")
    suspend fun getAllActiveAnnouncements(): List<CachedActiveAnnouncement>

    @Query("SELECT * FROM cached_active_announcements ORDER BY announcementOrder ASC, announcementId DESC")
    fun getAllActiveAnnouncementsFlow(): Flow<List<CachedActiveAnnouncement>>

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT MAX(cacheTimestamp) FROM cached_active_announcements")
    suspend fun getLatestCacheTimestamp(): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertActiveAnnouncements(announcements: List<CachedActiveAnnouncement>)

    @Query("DELETE FROM cached_active_announcements WHERE announcementId NOT IN (:ids)")
    suspend fun deleteActiveAnnouncementsNotIn(ids: Set<String>)

    @Query("DELETE FROM cached_active_announcements")
    suspend fun clearAllActiveAnnouncements()
}
