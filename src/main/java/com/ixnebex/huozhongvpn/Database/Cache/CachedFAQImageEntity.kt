package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached FAQ image
 */
@Entity(tableName = "cached_faq_images")
data class CachedFAQImageEntity(
    @PrimaryKey
    val image_url: String,  // Use URL as key
    val image_data: ByteArray
) {
    // Compares the image bytes by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CachedFAQImageEntity

        if (image_url != other.image_url) return false
        // ByteArray equality is by reference, so the bytes are compared by content.
        if (!image_data.contentEquals(other.image_data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = image_url.hashCode()
        // The hash uses the array contents so that it agrees with equals.
        result = 31 * result + image_data.contentHashCode()
        return result
    }
}
