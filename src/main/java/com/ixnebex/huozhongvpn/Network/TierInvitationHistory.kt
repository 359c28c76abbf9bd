/*
 * Holds one kotlinx-serializable referral entry: its id, the referee's user id and masked
 * username, and creation time.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class TierInvitationHistory(
    val referralId: Long,
    val refereeUserId: String,
    val maskedRefereeUsername: String,
    val createdAt: Long
)
