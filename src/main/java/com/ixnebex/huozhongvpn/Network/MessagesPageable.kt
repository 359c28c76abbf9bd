/*
 * Serializable paging description: page number and size, offset, paged and unpaged flags, and
 * nested sort flags.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class MessagesPageable(
    val pageNumber: Int,
    val pageSize: Int,
    val sort: MessagesSort,
    val offset: Int,
    val paged: Boolean,
    val unpaged: Boolean
)
