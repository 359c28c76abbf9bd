package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * IP-info record of the user's connection; org names the ISP.
 */
@Serializable
data class ISPDetails(
    val ip: String = "",
    val city: String = "",
    val region: String = "",
    val country: String = "",
    val loc: String = "",
    val org: String = "",
    val postal: String = "",
    val timezone: String = ""
)
