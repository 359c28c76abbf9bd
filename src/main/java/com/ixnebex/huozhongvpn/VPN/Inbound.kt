/*
 * Serializable inbound listener entry that listens on loopback unless another address is given.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless port and protocol are present, since only they lack defaults.
 */
@Serializable
data class Inbound(
    val tag: String? = null,
    val port: Int,
    val listen: String = "127.0.0.1",
    val protocol: String,
    val sniffing: SniffingConfig? = null,
    val settings: InboundSettings? = null
)
