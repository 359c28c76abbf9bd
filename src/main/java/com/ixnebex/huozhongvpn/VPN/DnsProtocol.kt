/*
 * Serializable holder for an optional list of raw JSON elements under setup, which defaults to
 * null when the key is absent.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class DnsProtocol(
    val setup: List<JsonElement>? = null
)
