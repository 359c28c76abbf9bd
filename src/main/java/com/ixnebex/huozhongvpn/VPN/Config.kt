/*
 * Models a top-level config with required inbound and outbound lists and optional sections, and
 * renders it as indented JSON.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The dns section is kept as a raw JsonElement, so it is written back unchanged.
 */
@Serializable
data class Config(
    val log: LogConfig? = null,
    val api: ApiConfig? = null,
    val dns: JsonElement? = null,
    val policy: Policy? = null,
    val stats: Stats? = null,
    val inbounds: List<Inbound>,
    val outbounds: List<Outbound>,
    val routing: RoutingConfig? = null
) {
    // Converts the config object to a pretty-printed JSON string
    fun toJsonString(): String {
        val json = Json {
            prettyPrint = true
            // With explicitNulls off, null defaults are still left out, so an omitted routing
            // section is absent rather than written as null.
            encodeDefaults = true
            explicitNulls = false // Ignore null values in output
        }
        return json.encodeToString(this)
    }
}
