/*
 * Serializable value holding a single payment option name string.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class PaymentOption(
    val name: String,
)
