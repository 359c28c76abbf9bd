package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

/**
 * Inbound traffic sniffing: the protocols whose destination domain replaces the IP.
 */
@Serializable
data class SniffingConfig(
    val enabled: Boolean = true,
    val destOverride: List<String> = listOf("http", "tls"),
    val domainsExcluded: List<String> = emptyList()
)
