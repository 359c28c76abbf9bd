/*
 * Serializable record of one referral, linking referrer and referee by user id and username;
 * appliedReferralCode may be null.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class ReferralData(
    val referralId: Int,
    val appliedReferralCode: AppliedReferralCode?,
    val referrerUserId: String,
    val refereeUserId: String,
    val referrerUsername: String,
    val refereeUsername: String,
    val timeApplied: Long
)
