/*
 * Serializable record of an applied referral code with referrer, two code forms, three tier counts
 * and status; decoding fails if any field is missing.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AppliedReferralCode(
    val referralCodeId: Int,
    val referrerUserId: String,
    val displayReferralCode: String,
    val referralCode: String,
    val tier1Count: Int,
    val tier2Count: Int,
    val tier3Count: Int,
    val status: String
)
