package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_ai_image_data")
data class CachedAIImageData(
    @PrimaryKey
    val imageUuid: String,
    val imageData: ByteArray,
    @ColumnInfo(name = "cacheTimestamp")
    val cachedAt: Long,
    val chatId: Int? = null, // 关联的聊天ID
    @ColumnInfo(name = "messageId")
    val chatMessageId: Int? = null // 关联的消息ID
) {
    /**
     * Overridden because the data-class default compares ByteArray by reference. contentEquals
     * makes two loads of the same row equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CachedAIImageData

        if (imageUuid != other.imageUuid) return false
        if (!imageData.contentEquals(other.imageData)) return false
        if (cachedAt != other.cachedAt) return false
        if (chatId != other.chatId) return false
        if (chatMessageId != other.chatMessageId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageUuid.hashCode()
        result = 31 * result + imageData.contentHashCode()
        result = 31 * result + cachedAt.hashCode()
        result = 31 * result + (chatId ?: 0)
        result = 31 * result + (chatMessageId ?: 0)
        return result
    }
}
