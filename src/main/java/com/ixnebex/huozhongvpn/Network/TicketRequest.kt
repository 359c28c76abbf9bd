/*
 * Serializable ticket request pairing a title with device, OS and app version details.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class TicketRequest(
    val ticketTitle: String,
    val deviceModel: String,
    val deviceType: String,
    val deviceOS: String,
    val osVersion: String,
    val appVersion: String
)
