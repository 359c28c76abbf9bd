/*
 * Holds one kotlinx-serializable earning entry: its id, a masked referee username, points earned
 * and creation time.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class TierEarningHistory(
    val pointEarningId: Long,
    val maskedRefereeUsername: String,
    val pointsEarned: Long,
    val createdAt: Long
)
