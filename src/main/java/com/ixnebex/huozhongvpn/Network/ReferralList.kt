/*
 * Serializable summary of one referee: username, id and when the referral was applied.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class ReferralList(
    val refereeUsername: String,
    val refereeId: String,
    val timeApplied: Long,
)
