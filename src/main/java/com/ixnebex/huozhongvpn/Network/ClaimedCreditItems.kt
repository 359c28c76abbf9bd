/*
 * Holds one claimed credit redemption: its user, role and expiry timestamp, serializable with
 * kotlinx.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class ClaimedCreditItems(
    val redemptionId: Long,
    val userId: String,
    val role: String,
    val expiryDate: Long  // 时间戳
)
