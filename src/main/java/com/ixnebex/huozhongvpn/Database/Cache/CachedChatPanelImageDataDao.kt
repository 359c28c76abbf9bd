/*
 * A Room DAO for the chat-panel image cache. It upserts one image or a list, reads and deletes by
 * UUID, and prunes rows by age or by ticket. It also reports the row count, the total stored
 * bytes, or clears the table.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CachedChatPanelImageDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImageData(imageData: CachedChatPanelImageData)

    @Query("SELECT * FROM cached_chat_panel_images WHERE imageUuid = :imageUuid")
    suspend fun getImageData(imageUuid: String): CachedChatPanelImageData?

    @Query("DELETE FROM cached_chat_panel_images WHERE imageUuid = :imageUuid")
    suspend fun deleteImageData(imageUuid: String)

    /**
     * Strict less-than: a row whose timestamp equals the cutoff is kept.
     */
    @Query("DELETE FROM cached_chat_panel_images WHERE cacheTimestamp < :cutoffTimestamp")
    suspend fun deleteOldImages(cutoffTimestamp: Long)

    @Query("SELECT COUNT(*) FROM cached_chat_panel_images")
    suspend fun getImageCount(): Int

    /**
     * This returns null, not 0, when the table is empty, because SUM over no rows is SQL NULL.
     */
    @Query("SELECT SUM(LENGTH(imageData)) FROM cached_chat_panel_images")
    suspend fun getTotalCacheSize(): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImageDataList(imageDataList: List<CachedChatPanelImageData>)

    /**
     * Rows whose ticketId is null are never matched, because comparing NULL with = is not true in
     * SQL.
     */
    @Query("DELETE FROM cached_chat_panel_images WHERE ticketId = :ticketId")
    suspend fun deleteImagesByTicketId(ticketId: Int)

    @Query("DELETE FROM cached_chat_panel_images")
    suspend fun clearAllImages()
}
