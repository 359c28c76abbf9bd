/*
 * Declares Room access to the pagination table. Saving replaces a whole row, reading looks only at
 * id 1, and clearing deletes every row.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CachedAnnouncementPaginationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePaginationState(state: CachedAnnouncementPagination)

    @Query("SELECT * FROM announcement_pagination WHERE id = 1")
    suspend fun getPaginationState(): CachedAnnouncementPagination?

    @Query("DELETE FROM announcement_pagination")
    suspend fun clearPaginationState()
}
