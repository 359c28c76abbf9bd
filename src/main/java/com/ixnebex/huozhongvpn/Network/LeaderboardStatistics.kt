package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * One entry of the referral leaderboard.
 */
@Serializable
data class LeaderboardStatistics(
    val userId: String,
    val username: String,
    val referralCount: Int
)
