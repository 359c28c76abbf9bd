/*
 * Serializable record holding a payment status string and its transaction identifier.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class PaymentStatusResponse(
    val status: String,
    val transactionId: String
)
