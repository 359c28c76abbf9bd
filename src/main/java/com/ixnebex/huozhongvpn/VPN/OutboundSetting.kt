/*
 * Serializable outbound settings where every field defaults to null when absent, and vnext entries
 * stay as raw JSON elements.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class OutboundSetting(
    val vnext: List<JsonElement>? = null,
    val response: Response? = null,
    val nonIPQuery: String? = null,
    val domainStrategy: String? = null
)
