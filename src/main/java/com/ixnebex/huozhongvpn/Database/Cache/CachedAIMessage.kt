package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * AI助手消息缓存 Entity
 */
@Entity(tableName = "cached_ai_messages")
data class CachedAIMessage(
    @PrimaryKey
    val chatMessageId: Int,
    val chatId: Int,
    val senderType: String,
    val senderId: String,
    val senderUsername: String,
    val messageText: String,
    val createdAt: Long,
    val userReaction: String,
    val isFunctionCalled: Boolean,
    val functionStatus: String,
    val images: String,
    val cacheTimestamp: Long
)
