/*
 * Serializable holder of two required strings, status and message.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AccountDeregistrationResponse(
    val status: String,
    val message: String
)
