/*
 * Holds one connection record tying a user to a server, with its node, region, timing values and a
 * HistoryState status; dbId defaults to 0, so decoded input may leave it out.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.ui.Home.HistoryState
import kotlinx.serialization.Serializable

@Serializable
data class UserConnectionHistory(
    val dbId: Int = 0,
    val userId: String,
    val serverId: String,
    val nodeName: String,
    val regionName: String,
    val timeConnected: Long,
    val timeDisconnected: Long,
    val connectionTime: Long,
    val status: HistoryState,
)
