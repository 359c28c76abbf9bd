/*
 * Serializable holder for a single blocked flag.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class DeviceBlocked(
    val blocked: Boolean
)
