/*
 * Holds one referral code string as a kotlinx-serializable value.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class PromoCode(
    val referralCode: String
)
