/*
 * Holds one user's paging cursor, more-pages flag and last update time.
 */
package com.ixnebex.huozhongvpn.Database.Cache

data class CachedAIChatPagination(
    val userId: String,
    val nextCursor: String?,
    val hasMore: Boolean,
    val lastUpdated: Long
)
