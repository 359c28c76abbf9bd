/*
 * Defines the Room row for one cached chat image. Each row is keyed by imageId and tied to a
 * ticketId, and holds the raw bytes, a stored fileSize and a cachedTime in epoch milliseconds that
 * defaults to the moment of construction.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Clock

/**
 * 缓存的聊天图片数据
 */
@Entity(tableName = "cached_chat_image_data")
data class CachedChatImageData(
    @PrimaryKey val imageId: String,
    val ticketId: String,
    val imageData: ByteArray,
    val fileSize: Long,
    val cachedTime: Long = Clock.System.now().toEpochMilliseconds()
) {
    // Image bytes are compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CachedChatImageData

        if (imageId != other.imageId) return false
        if (ticketId != other.ticketId) return false
        if (!imageData.contentEquals(other.imageData)) return false
        if (fileSize != other.fileSize) return false
        // cachedTime takes part in equality, so the same image cached at two different moments is
        // not equal.
        return cachedTime == other.cachedTime
    }

    override fun hashCode(): Int {
        var result = imageId.hashCode()
        result = 31 * result + ticketId.hashCode()
        // Hashes the bytes by content to stay consistent with equals; the array's identity hash
        // would break set and map lookups.
        result = 31 * result + imageData.contentHashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + cachedTime.hashCode()
        return result
    }
}
