/*
 * A Room entity for cached chat-panel images, keyed by imageUuid and optionally linked to a ticket
 * and a message. It overrides equality and hashing so that the image bytes are compared by
 * content.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_chat_panel_images")
data class CachedChatPanelImageData(
    @PrimaryKey
    val imageUuid: String,
    val imageData: ByteArray,
    val cacheTimestamp: Long,
    val ticketId: Int? = null, // 关联的工单ID
    val messageId: Int? = null // 关联的消息ID
) {
    /**
     * The default data-class equals would compare the ByteArray by reference; contentEquals makes
     * two instances holding identical bytes equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CachedChatPanelImageData

        if (imageUuid != other.imageUuid) return false
        if (!imageData.contentEquals(other.imageData)) return false
        if (cacheTimestamp != other.cacheTimestamp) return false
        if (ticketId != other.ticketId) return false
        if (messageId != other.messageId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageUuid.hashCode()
        result = 31 * result + imageData.contentHashCode()
        result = 31 * result + cacheTimestamp.hashCode()
        // A null id hashes as 0, which keeps equal objects hashing alike.
        result = 31 * result + (ticketId ?: 0)
        result = 31 * result + (messageId ?: 0)
        return result
    }
}
