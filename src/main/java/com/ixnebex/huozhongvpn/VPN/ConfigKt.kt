/*
 * Reads proxy configuration JSON and builds a DNS section for it. The extract functions decode
 * text into Config or Outbound, pick one inbound or the first vnext server address, and throw when
 * a required part is missing. getDnsConfig wraps a given server address in fixed DNS rules. The
 * functions share no state and need no call order.
 */
package com.ixnebex.huozhongvpn.VPN

import io.github.aakira.napier.Napier
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

fun extractHost(url: String): String{
    return url.removePrefix("http://")
        .removePrefix("https://")
        .split("/")[0]
        .split(":")[0]
}

fun extractInbound(configJson: String): Inbound {
    val config = Json.decodeFromString<Config>(configJson)


    // A socks inbound wins; otherwise the first inbound of any protocol is used, and only an empty
    // inbound list throws.
    val targetProtocols = listOf("socks")
    val mainInbound = config.inbounds.firstOrNull { it.protocol in targetProtocols }

    return mainInbound ?: config.inbounds.firstOrNull()
    ?: throw IllegalStateException("No Inbound Found.")
}

fun extractIpFromOutbound(outboundJson: String): String {
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }
    // Any failure here, including the IllegalStateExceptions thrown below, is logged and rethrown
    // as IllegalArgumentException.
    try {
        // Fix malformed JSON (remove extra backslashes if present)
        val cleanedJson = outboundJson.replace("\\n", "").replace("\\r", "").replace("\\\"", "\"").trim()
        val outbound = json.decodeFromString<Outbound>(cleanedJson)
        return outbound.settings?.vnext?.let { vnextList ->
            if (vnextList.isEmpty()) {
                throw IllegalStateException("Vnext list is empty in outbound.")
            }
            // Only the first vnext entry is read.
            val firstVnext = vnextList[0].jsonObject
            firstVnext["address"]?.jsonPrimitive?.content
                ?: throw IllegalStateException("No IP address found in vnext settings.")
        } ?: throw IllegalStateException("No vnext settings found in outbound.")
    } catch (e: Exception) {
        Napier.e("[extractIpFromOutbound] Error: ${e.message}", e)
        throw IllegalArgumentException("Failed to extract IP from outbound JSON: ${e.message}")
    }
}

fun extractOutboundIp(configJson: String): String {
    val config = Json.decodeFromString<Config>(configJson)


    // Only the outbound tagged proxy is read, and its errors surface unwrapped, unlike those of
    // extractIpFromOutbound.
    val targetOutbound = config.outbounds.firstOrNull { it.tag == "proxy" }
        ?: throw IllegalStateException("No Outbound with tag 'proxy' found.")


    return targetOutbound.settings?.vnext?.let { vnextList ->
        if (vnextList.isEmpty()) {
            throw IllegalStateException("Vnext list is empty in proxy outbound.")
        }
        val firstVnext = vnextList[0].jsonObject
        firstVnext["address"]?.jsonPrimitive?.content
            ?: throw IllegalStateException("No IP address found in vnext settings.")
    } ?: throw IllegalStateException("No vnext settings found in proxy outbound.")
}

fun getDnsConfig(isIos: Boolean, apiOutboundIp: String): JsonElement {

    return buildJsonObject {

        // Cấu hình danh sách servers
        putJsonArray("servers") {
            add(apiOutboundIp)
            add("8.8.8.8")
            add("1.1.1.1")
            add(buildJsonObject {
                put("address",apiOutboundIp)
                putJsonArray("domains") {
                    if (isIos) add("dlc:geolocation-!cn") else add("geosite:geolocation-!cn")
                }
            })
            add(buildJsonObject {
                put("address","223.5.5.5")
                putJsonArray("domains") {
                    if (isIos) add("dlc:cn") else add("geosite:cn")
                }
                putJsonArray("expectIPs") {
                    add("geoip:cn")
                }
            })
            add("119.29.29.29")
            add("114.114.114.114")
            add("localhost")
        }
        put("disableCache", false)
        put("queryStrategy", "UseIPv4")
        put("tag", "inner-dns")
    } // Trả về JsonElement
}

/**
 * Turns each backslash into a forward slash, so "a\b" gives "a/b".
 */
fun normalizeAppPath(path: String): String = path.replace("\\", "/")
