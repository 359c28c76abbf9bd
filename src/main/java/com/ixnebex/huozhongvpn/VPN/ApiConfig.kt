/*
 * Serializable API settings where every field has a default and services defaults to StatsService.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

@Serializable
data class ApiConfig(
    val tag: String = "",
    val listen: String = "",
    val services: List<String> = listOf("StatsService")
)
