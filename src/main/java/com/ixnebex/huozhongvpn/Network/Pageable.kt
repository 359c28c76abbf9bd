/*
 * Serializable paging state: page number, page size, sort, item offset, and paged or unpaged
 * flags.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class Pageable(
    val pageNumber: Int,
    val pageSize: Int,
    val sort: com.ixnebex.huozhongvpn.Network.Sort,
    val offset: Int,
    val paged: Boolean,
    val unpaged: Boolean
)
