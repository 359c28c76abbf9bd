/*
 * Holds one downloaded announcement image, keyed by its URL, with its raw bytes and the time it
 * was cached.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Announcement image data entity
 */
@Entity(tableName = "cached_announcement_images")
data class CachedAnnouncementImage(
    @PrimaryKey
    val imageUrl: String,  // Image URL as unique identifier
    val imageData: ByteArray,  // Image binary data
    val cacheTimestamp: Long  // Cache timestamp
) {
    /**
     * Compares the bytes by content, since the default check on a ByteArray compares references
     * only.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedAnnouncementImage) return false

        if (imageUrl != other.imageUrl) return false
        if (!imageData.contentEquals(other.imageData)) return false
        if (cacheTimestamp != other.cacheTimestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageUrl.hashCode()
        // contentHashCode keeps the hash consistent with equals.
        result = 31 * result + imageData.contentHashCode()
        result = 31 * result + cacheTimestamp.hashCode()
        return result
    }
}
