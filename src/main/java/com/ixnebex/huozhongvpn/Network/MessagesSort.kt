/*
 * Serializable set of three sort-state flags nested inside MessagesPageable.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class MessagesSort(
    val sorted: Boolean,
    val empty: Boolean,
    val unsorted: Boolean
)
