/*
 * Wraps a single message string in a data class that kotlinx.serialization can encode and decode.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUsername(
    val message: String
)
