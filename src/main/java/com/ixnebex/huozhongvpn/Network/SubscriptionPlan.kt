/*
 * Holds one subscription plan as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input lacking any key still decodes.
 */
@Serializable
data class SubscriptionPlan(
    val planId: Int? = null,
    val title: String? = null,
    val order: Int? = null,
    val price: Long? = null,
    val inflatedPrice: Long? = null,
    val gainedPoints: Long? = null,
    val duration: Int? = null,
    val role: String? = null,
    val numberOfDevices: Int? = null,
)
