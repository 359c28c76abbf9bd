package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Clock

/**
 * 缓存的工单消息实体类
 */
@Entity(tableName = "cached_ticket_messages")
data class CachedTicketMessage(
    @PrimaryKey
    val messageId: String,
    val ticketId: String,
    val type: String,
    val data: String,
    val createdAt: Long,
    val isUserMessage: Boolean,
    val imageUrl: String? = null,
    val senderId: String,
    val isSystemNotice: Boolean = false,
    val cachedTime: Long = Clock.System.now().toEpochMilliseconds() // 毫秒时间戳
)
