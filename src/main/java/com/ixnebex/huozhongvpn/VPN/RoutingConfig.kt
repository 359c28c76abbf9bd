/*
 * Holds serializable routing settings: a domain strategy string and required rules.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

/**
 * When decoding, a missing domainStrategy takes the default; rules must be present.
 */
@Serializable
data class RoutingConfig(
    val domainStrategy: String = "IPIfNonMatch",
    val rules: List<RoutingRule>
)
