/*
 * Serializable trio of sort-state flags with no defaults, so decoding fails when JSON lacks any of
 * the three keys.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class Sort(
    val sorted: Boolean,
    val empty: Boolean,
    val unsorted: Boolean
)
