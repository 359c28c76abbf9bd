/*
 * Serializable wrapper that holds a single boolean enabled status flag.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class PaymentEnabled(
    val enabledStatus: Boolean
)
