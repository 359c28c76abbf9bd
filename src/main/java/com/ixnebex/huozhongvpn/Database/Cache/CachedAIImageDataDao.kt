package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CachedAIImageDataDao {

    /**
     * REPLACE: inserting an existing imageUuid overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImageData(imageData: CachedAIImageData)

    @Query("SELECT * FROM cached_ai_image_data WHERE imageUuid = :imageUuid")
    suspend fun getImageData(imageUuid: String): CachedAIImageData?

    /**
     * Strict less-than: rows stamped exactly at the cutoff are kept.
     */
    @Query("DELETE FROM cached_ai_image_data WHERE cacheTimestamp < :cutoffTimestamp")
    suspend fun deleteOldImages(cutoffTimestamp: Long)

    /**
     * Rows whose chatId is null never match, so this leaves them in place.
     */
    @Query("DELETE FROM cached_ai_image_data WHERE chatId = :chatId")
    suspend fun deleteImagesByChatId(chatId: Int)
}
