package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Location of an IP address; country is the Chinese country name.
 */
@Serializable
data class IpLocation(
    val country: String
)
