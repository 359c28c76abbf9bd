/*
 * Serializable record pairing a server ID with its IP, onward port and usability flag.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class FavNodesMapping(
    val serverId: String,
    val ip: String,
    val portToNextServer: Int,
    val isUsable: Boolean,
)
