package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * domainName has no default, so decoding fails when it is absent.
 */
@Serializable
data class Domain(
    val dbID: Int = 0,  // Make dbID optional with default value 0
    val domainName: String
)
