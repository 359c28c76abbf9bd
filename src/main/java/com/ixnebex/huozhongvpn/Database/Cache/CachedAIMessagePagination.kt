/*
 * A Room entity that stores one paging record per chat ID: the next-page cursor, whether more data
 * exists, and the update time.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_ai_message_pagination")
data class CachedAIMessagePagination(
    @PrimaryKey
    val chatId: Int,           // 对应的群组聊天ID
    val nextCursor: String?,   // 下一页的游标
    val hasMore: Boolean,      // 是否还有更多数据
    val lastUpdated: Long      // 最后更新时间
)
