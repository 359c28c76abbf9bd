/*
 * Room entity for cached poster images, storing each image's bytes in the row with its size, name,
 * filter tag and the epoch-millisecond time it was cached. A ByteArray compares by identity, so
 * equality and hashing are written by hand to compare the bytes by content.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.datetime.Clock

@Entity(
    tableName = "cached_poster_data",
    indices = [
        Index(value = ["posterId"], unique = true),  // 确保 posterId 唯一
        Index(value = ["posterName"]) ,
        Index(value = ["posterFilter"])
    ]
)
/**
 * cachedTime defaults to the current time when the object is built, not when the row is inserted.
 */
data class CachedPosterData(
    @PrimaryKey
    val posterId: String,
    val posterData: ByteArray, // 直接存储图片二进制数据
    val fileSize: Long, // 文件大小
    val posterName: String, // 海报文件名
    val posterFilter: String, // 筛选
    val cachedTime: Long = Clock.System.now().toEpochMilliseconds(),
) {
    // 必须重写equals和hashCode，因为包含ByteArray
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CachedPosterData

        if (posterId != other.posterId) return false
        // contentEquals compares byte by byte, so two separate arrays holding the same image count
        // as equal.
        if (!posterData.contentEquals(other.posterData)) return false
        if (fileSize != other.fileSize) return false
        if (posterName != other.posterName) return false
        if (posterFilter != other.posterFilter) return false

        return cachedTime == other.cachedTime
    }

    override fun hashCode(): Int {
        var result = posterId.hashCode()
        // contentHashCode keeps hashCode consistent with the content-based equals.
        result = 31 * result + posterData.contentHashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + posterName.hashCode()
        result = 31 * result + posterFilter.hashCode()
        result = 31 * result + cachedTime.hashCode()
        return result
    }
}
