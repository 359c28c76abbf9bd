/*
 * Serializable page of CreateTicketResponse entries with paging metadata: totals, size, number,
 * and first, last and empty flags.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class TicketResponse(
    val content: List<CreateTicketResponse>,
    val totalElements: Int,
    val totalPages: Int,
    val last: Boolean,
    val size: Int,
    val number: Int,
    val first: Boolean,
    val empty: Boolean
)
