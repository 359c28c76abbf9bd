/*
 * Serializable device registration result; both device counts decode as null when the payload
 * omits them.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRegistration(
    val message: String,
    val limitExceeded: Boolean,
    val maxDevices: Int? = null,
    val currentDevices: Int? = null
)
