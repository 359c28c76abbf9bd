/*
 * Carries a session URL with its transaction id as one serializable value.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses these property names as the serialized field names.
 */
@Serializable
data class PaymentResponse(
    val sessionUrl: String,
    val transactionId: String
)
