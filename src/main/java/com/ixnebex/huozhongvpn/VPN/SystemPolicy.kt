/*
 * Serializable policy with four flags for inbound and outbound uplink and downlink statistics, all
 * enabled by default.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

@Serializable
data class SystemPolicy(
    val statsInboundUplink: Boolean = true,
    val statsInboundDownlink: Boolean = true,
    val statsOutboundUplink: Boolean = true,
    val statsOutboundDownlink: Boolean = true
)
