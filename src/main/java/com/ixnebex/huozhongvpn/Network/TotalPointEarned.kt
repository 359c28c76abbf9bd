/*
 * Serializable wrapper around one Long count of total earned points.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class TotalPointEarned(
    val totalEarnedPoints: Long,
)
