/*
 * Defines the Room entity for cached image bytes in cached_chat_images, keyed by imageId, with
 * cachedTime defaulting to the current epoch milliseconds when the object is built. Equality and
 * hashing are overridden so that imageData is compared by content rather than by array reference.
 * Because of this, two instances holding equal bytes are equal and share a hash code.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Clock

/**
 * 缓存的图片二进制数据Entity
 * 表名：cached_chat_images
 */
@Entity(tableName = "cached_chat_images")
data class CachedImageData(
    @PrimaryKey
    val imageId: String, // 图片ID
    val imageData: ByteArray, // 图片二进制数据
    val fileSize: Long, // 文件大小（字节）
    val cachedTime: Long = Clock.System.now().toEpochMilliseconds() // 缓存时间戳
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CachedImageData

        if (imageId != other.imageId) return false
        if (!imageData.contentEquals(other.imageData)) return false
        if (fileSize != other.fileSize) return false
        if (cachedTime != other.cachedTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageId.hashCode()
        result = 31 * result + imageData.contentHashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + cachedTime.hashCode()
        return result
    }
}
