/*
 * Serializable status text and message; both fields are required when decoding.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmPasswordChange(
    val status: String,
    val message: String
)
