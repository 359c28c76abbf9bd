/*
 * Stores, for each ticket, a nullable paging cursor, whether more pages exist, and when that state
 * was last updated.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat_pagination_states")
data class CachedChatPanelMessagePagination(
    @PrimaryKey
    val ticketId: Int,
    val nextCursor: String?,
    val hasMore: Boolean,
    val lastUpdated: Long
)
