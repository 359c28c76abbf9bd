package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached Quick Message
 */
@Entity(tableName = "cached_quick_messages")
data class CachedQuickMessage(
    @PrimaryKey
    val quickMessageId: String,
    val quickMessageOrder: Int,                       // order of quick message
    val chineseMessage: String,                                // chinese message
    val englishMessage: String,                                // english message
    val cacheTimestamp: Long
)
