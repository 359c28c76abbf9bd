/*
 * Holds a poster URL with its referral URL, referral code and poster id.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class PosterResponseV2(
    val posterUrl: String,
    val referralUrl: String,
    val referralCode: String,
    val posterId: String,
)
