/*
 * Serializable response setting whose type string must be present when decoding.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

@Serializable
data class Response(
    val type: String
)
