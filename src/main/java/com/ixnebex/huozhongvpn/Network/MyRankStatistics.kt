/*
 * Serializable record of one user's rank together with their referral count.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class MyRankStatistics(
    val userId: String,
    val username: String,
    val rank: Int,
    val referralCount: Int
)
