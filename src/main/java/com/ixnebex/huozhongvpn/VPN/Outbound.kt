/*
 * Holds one outbound entry as a kotlinx-serializable data class, keeping nested sections as raw
 * JsonElement trees rather than typed models.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The nullable fields default to null, so decoding accepts input that has only tag and protocol.
 */
@Serializable
data class Outbound(
    val tag: String,
    val protocol: String,
    val settings: OutboundSetting? = null,
    val proxySettings: JsonElement? = null,
    val streamSettings: JsonElement? = null,
    val mux: JsonElement? = null,
    val sniffing: JsonElement? = null,
    val sendThrough: String? = null

)
