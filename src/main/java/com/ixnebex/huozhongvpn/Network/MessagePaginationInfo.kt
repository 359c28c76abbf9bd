/*
 * Serializable paging and loading state for a message list; defaults describe page 0 of 1, with no
 * elements and nothing loading.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class MessagePaginationInfo(
    val currentPage: Int = 0,
    val totalPages: Int = 1,
    val totalElements: Int = 0,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasLoadedMore: Boolean = false,
    val previousMessageCount: Int = 0
)
