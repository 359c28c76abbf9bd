/*
 * Serializable fan and point counts, each split into total and today.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class TierMetrics(
    val totalFans: Long,
    val todayFans: Long,
    val totalPoints: Long,
    val todayPoints: Long,
)
