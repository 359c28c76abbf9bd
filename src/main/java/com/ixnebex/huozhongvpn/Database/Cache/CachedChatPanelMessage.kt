package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 缓存的聊天消息实体
 */
@Entity(tableName = "cached_chat_panel_messages")
data class CachedChatPanelMessage(
    @PrimaryKey val ticketMessageId: Int,
    val ticketId: Int,
    val senderType: String,
    val senderId: String,
    val senderUsername: String,
    val messageText: String,
    val createdAt: Long,
    val userReaction: String,
    val isFunctionCalled: Boolean,
    val functionStatus: String,
    val images: String,
    val cacheTimestamp: Long // 本地缓存时间戳
)
