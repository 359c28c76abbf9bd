/*
 * Serializable request that pairs a verification token with a message string.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class PasswordChangeRequest(
    val verificationToken: String,
    val message: String
)
