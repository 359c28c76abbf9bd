/*
 * Wraps one required message string that kotlinx.serialization can encode or decode.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoResponse (
    val message: String
)
