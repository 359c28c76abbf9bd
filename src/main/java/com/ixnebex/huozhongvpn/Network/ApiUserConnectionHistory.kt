/*
 * Holds one connection-history entry for kotlinx.serialization, pairing server, node, region and
 * device labels with three Long time values and a HistoryState status.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.ui.Home.HistoryState

import kotlinx.serialization.Serializable

@Serializable
data class ApiUserConnectionHistory(
    val serverId: String,
    val nodeName: String,
    val regionName: String,
    val deviceType: String,
    val timeConnected: Long,
    val timeDisconnected: Long,
    val connectionTime: Long,
    val status: HistoryState
)
