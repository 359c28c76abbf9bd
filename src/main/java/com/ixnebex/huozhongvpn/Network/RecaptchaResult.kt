/*
 * Serializable reply carrying a validity flag, a message text and a token string.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class RecaptchaResult (
    val valid: Boolean,
    val message: String,
    val token: String
)
