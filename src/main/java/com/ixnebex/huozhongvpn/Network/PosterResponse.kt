/*
 * Serializable poster record with body bytes, referral URL, referral code and poster identifier.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.ui.ByteArrayBase64Serializer
import kotlinx.serialization.Serializable

@Serializable
data class PosterResponse(
    @Serializable(with = ByteArrayBase64Serializer::class)
    val posterBody: ByteArray,
    val referralUrl: String,
    val referralCode: String,
    val posterId: String,
)
