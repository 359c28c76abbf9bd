/*
 * Serializable access and refresh tokens plus expiry, encoded through InstantSerializer; each
 * field defaults to null when missing.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.InstantSerializer
import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class TokenData(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    @Serializable(with = InstantSerializer::class) val expiresAt: Instant? = null,
)
