/*
 * Describes one serializable routing rule: a required type and outboundTag, plus optional match
 * fields that default to null.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

/**
 * When decoding, type and outboundTag must be present; the other fields fall back to their
 * defaults when absent.
 */
@Serializable
data class RoutingRule(
    val id: String? = null,
    val type: String,
    val network: String? = null,
    val inboundTag: List<String>? = null,
    val outboundTag: String,
    val ip: List<String>? = null,
    val process: List<String>? = null,
    val domain: List<String>? = null,
    val enabled: Boolean? = null,
    val port: Int? = null,
)
