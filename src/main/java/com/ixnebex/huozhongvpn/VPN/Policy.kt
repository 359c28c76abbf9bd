/*
 * Serializable policy wrapper holding an optional system policy, null by default.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

@Serializable
data class Policy(
    val system: SystemPolicy? = null
)
