/*
 * Serializable holder for optional authentication tokens and their expiry instant, all defaulting
 * to null.
 */
package com.ixnebex.huozhongvpn.auth

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class TokenData(
    val idToken: String? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val expiresAt: Instant? = null
)
