package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Credit points the user would get back.
 */
@Serializable
data class RefundAmount(
    val refundAmount: Long = 0
)
